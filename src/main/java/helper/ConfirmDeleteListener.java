/*
 * Runs when the dialog button it is attached to is clicked. It opens a writable database through
 * DatabaseHelper, deletes each checked item of the static ActivityNotifikasi.notifications list,
 * closes the database and only then reloads, so the reload reads the table after the deletions.
 */
package helper;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;

import model.NotifItem;

/**
 * Deletes the checked rows from tbl_notifikasi, matched on the same four fields that mark a row
 * read, then reloads the list.
 */
public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    public final ActivityNotifikasi activity;

    public ConfirmDeleteListener(ActivityNotifikasi activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
        for (NotifItem item : ActivityNotifikasi.notifications) {
            if (item.checked) {
                // Values are bound as arguments rather than spliced into the SQL; every stored row
                // sharing all four values is deleted, duplicates included.
                db.execSQL("DELETE FROM tbl_notifikasi WHERE tgl_db = ? AND tgl_notif = ? " +
                                "AND tgl_notif_indo = ? AND notif_id = ?",
                        new Object[]{item.tglDb, item.tglNotif, item.tglNotifIndo, item.notifId});
            }
        }
        db.close();
        ActivityNotifikasi.loadNotifications(activity);
    }
}
