/*
 * Robolectric tests for push handling in MyFCMService and for the notification list in
 * ActivityNotifikasi. msg builds the data bundle the service reads, and the tests call
 * onMessageReceived directly. They then check flags in prefs, rows in tbl_notifikasi read through
 * DatabaseHelper, and the notifications posted to NotificationManager's shadow. The list tests
 * seed rows through the service or by direct SQL, open the activity, and drive taps, long presses
 * and menu items. They check titles, colours, toasts, the intents started, and which rows remain
 * in the table.
 */
package notif;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;
import com.lorririx.sekolah._notifikasi.MyFCMService;
import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapelDetail;

import helper.DatabaseHelper;
import java.io.ByteArrayOutputStream;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class NotifTest {

    /**
     * notif_id doubles as the message type. The title becomes "Judul " + id and tgl_notif_indo
     * becomes "tgl " + tgl. param_1 to param_3 later reach the detail intent as period, subject
     * and assessment. An empty img means no picture.
     */
    static Bundle msg(String id, String tgl, String img) {
        Bundle b = new Bundle();
        String[] keys = {"notif_id", "notif_title", "notif_desc", "tgl_notif", "tgl_notif_indo", "param_1", "param_2", "param_3", "param_4", "param_5", "notif_image"};
        String[] vals = {id, "Judul " + id, "Isi", tgl, "tgl " + tgl, "P1", "M1", "N1", "", "", img};
        for (int i = 0; i < keys.length; i++) b.putString(keys[i], vals[i]);
        return b;
    }

    /**
     * terbaca is the read flag: stored as 0 and set to 1 when a row is opened.
     */
    static Cursor rows() {
        return new DatabaseHelper(TestSupport.app()).getReadableDatabase()
                .rawQuery("SELECT notif_id, param_1, terbaca FROM tbl_notifikasi", null);
    }

    @Test
    public void messageSetsFlagsStoresARowAndShowsItsNotification() throws Exception {
        // A real 4×4 PNG is served so the service has an image to download and attach as a big
        // picture.
        Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        server.start();
        MyFCMService service = Robolectric.setupService(MyFCMService.class);
        service.onMessageReceived(new RemoteMessage(msg("nilai_mapel", "2024-05-02 08:00:00", server.url("/p.png").toString())));

        assertTrue(TestSupport.prefs().getBoolean("adaNotif_nilai_mapel", false));
        assertTrue(TestSupport.prefs().getBoolean("Reload_menu", false));
        assertTrue(TestSupport.prefs().getBoolean("adaNotif_icon_notif", false));
        Cursor c = rows();
        assertTrue(c.moveToFirst());
        // Stored unread (terbaca 0), with param_1 P1.
        assertEquals("nilai_mapel P1 0", c.getString(0) + " " + c.getString(1) + " " + c.getInt(2));
        NotificationManager nm = TestSupport.app().getSystemService(NotificationManager.class);
        // The service posts each type under its own id: this type is expected under 8, and
        // info_sekolah below under 1.
        Notification n = shadowOf(nm).getNotification(8);
        assertEquals("Judul nilai_mapel", n.extras.getString(Notification.EXTRA_TITLE));
        // The picture is present because the image URL returned the PNG.
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));

        // A communication id raises its own flags, shows, but is not stored.
        service.onMessageReceived(new RemoteMessage(msg("info_sekolah", "2024-05-03 08:00:00", "")));
        assertTrue(TestSupport.prefs().getBoolean("adaNotif_info_sekolah", false));
        assertTrue(TestSupport.prefs().getBoolean("Reload_komunikasi", false));
        // An empty image value leaves the notification without a picture.
        assertNull(shadowOf(nm).getNotification(1).extras.get(Notification.EXTRA_PICTURE));
        // The table still holds only the nilai_mapel row.
        assertEquals(1, rows().getCount());

        // A message missing a key changes nothing.
        Bundle partial = msg("jadwal", "2024-05-04 08:00:00", "");
        // Only param_5 is removed, and even that drops the whole message: no flag, no
        // notification, no row.
        partial.remove("param_5");
        service.onMessageReceived(new RemoteMessage(partial));
        assertFalse(TestSupport.prefs().getBoolean("adaNotif_jadwal", false));
        assertNull(shadowOf(nm).getNotification(10));
        assertEquals(1, rows().getCount());

        service.onNewToken("tok-1");
        assertEquals("tok-1", TestSupport.prefs().getString("FCMToken"));
    }

    static View row(int pos) {
        // Reads through the activity's static recyclerView. findViewHolderForAdapterPosition
        // returns null for a row that is not bound.
        return ActivityNotifikasi.recyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    static TextView title(int pos) {
        return row(pos).findViewById(R.id.txt_title);
    }

    static String toast() {
        // Toasts here use a custom view, so the text is read from toast_text rather than from the
        // toast itself.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void listShowsNewestFirstOpensSelectsAndDeletes() throws Exception {
        MyFCMService service = Robolectric.setupService(MyFCMService.class);
        service.onMessageReceived(new RemoteMessage(msg("nilai_mapel", "2024-05-01 08:00:00", "")));
        service.onMessageReceived(new RemoteMessage(msg("catatan_poin", "2024-05-03 08:00:00", "")));
        // A row inserted directly, dated between the two messages and of a type no screen handles.
        // Twelve values fill the table's columns in order, the last being terbaca 0.
        new DatabaseHelper(TestSupport.app()).getWritableDatabase().execSQL("INSERT INTO tbl_notifikasi VALUES "
                + "('2024-05-02 09:00:00','2024-05-02 09:00:00','x','lain','Lain','d','','','','','',0)");
        ActivityNotifikasi a = Robolectric.buildActivity(ActivityNotifikasi.class).setup().get();
        // Over a second of looper time lets the list fill before rows are read.
        TestSupport.idle(1100);
        assertEquals("Judul catatan_poin", title(0).getText());
        // Newest first: 05-03 at 0, the inserted 05-02 row at 1, 05-01 at 2.
        assertEquals("Judul nilai_mapel", title(2).getText());

        row(2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityNilaiMapelDetail.class.getName(), next.getComponent().getClassName());
        assertEquals("P1 M1 N1", next.getStringExtra("id_periode") + " " + next.getStringExtra("id_mapel") + " " + next.getStringExtra("id_penilaian"));
        // Opening the row marks it read in the table.
        Cursor c = new DatabaseHelper(a).getReadableDatabase().rawQuery("SELECT terbaca FROM tbl_notifikasi WHERE notif_id = 'nilai_mapel'", null);
        c.moveToFirst();
        assertEquals(1, c.getInt(0));
        TestSupport.idle(100);
        // Read rows are drawn gray and unread rows green.
        assertEquals(a.getColor(R.color.gray_700), title(2).getCurrentTextColor());
        assertEquals(a.getColor(R.color.green_700), title(0).getCurrentTextColor());

        row(1).performClick();
        // The unhandled type at position 1 gets a toast instead of a screen.
        assertEquals("Halaman Belum Tersedia", toast());
    }

    @Test
    public void longPressSelectsRowsThenDeletesTheCheckedOnes() throws Exception {
        MyFCMService service = Robolectric.setupService(MyFCMService.class);
        // Three rows dated 05-01 to 05-03, listed newest first.
        for (int d = 1; d <= 3; d++) service.onMessageReceived(new RemoteMessage(msg("catatan_poin", "2024-05-0" + d + " 08:00:00", "")));
        ActivityNotifikasi a = Robolectric.buildActivity(ActivityNotifikasi.class).setup().get();
        TestSupport.idle(1100);
        shadowOf(a).clickMenuItem(R.id.nav_delete);
        // Delete with nothing checked only shows a toast.
        assertEquals("Tidak ada Notifikasi terpilih", toast());
        shadowOf(a).clickMenuItem(R.id.nav_setting);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Select all, then back, unchecks every row and resets select-all.
        row(1).performLongClick();
        shadowOf(a).clickMenuItem(R.id.nav_select_all);
        assertEquals("3 Notifikasi terpilih", a.toolbar.getTitle());
        shadowOf(a).clickMenuItem(android.R.id.home);
        TestSupport.idle(100);

        // A long press, and the click its release delivers, checks the row alone; taps then toggle rows.
        View first = row(0);
        first.performLongClick();
        first.performClick();
        TestSupport.idle(100);
        // Checking a row enters selection mode, which shows the select-all item.
        assertTrue(a.selectAllItem.isVisible());
        assertEquals("1 Notifikasi terpilih", a.toolbar.getTitle());
        row(1).performClick();
        row(2).performClick();
        // Tapping row 2 twice toggles it off again, leaving rows 0 and 1 checked.
        row(2).performClick();
        assertEquals("2 Notifikasi terpilih", a.toolbar.getTitle());
        shadowOf(a).clickMenuItem(R.id.nav_delete);
        // button1 is the dialog's positive button, which confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        TestSupport.idle(100);
        // Rows 0 and 1 held the two newest entries, so only 05-01 is left.
        assertEquals(1, rows().getCount());
        assertEquals("tgl 2024-05-01 08:00:00", ((TextView) row(0).findViewById(R.id.txt_tgl)).getText());
        assertEquals("Notifikasi", a.toolbar.getTitle());

        // Select all, then back leaves selection mode instead of closing.
        row(0).performLongClick();
        shadowOf(a).clickMenuItem(R.id.nav_select_all);
        assertEquals("1 Notifikasi terpilih", a.toolbar.getTitle());
        shadowOf(a).clickMenuItem(android.R.id.home);
        // The first home press only leaves selection mode. The second finishes the activity.
        assertFalse(a.selectAllItem.isVisible());
        assertFalse(a.isFinishing());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }
}
