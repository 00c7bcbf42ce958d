/*
 * Creates the local SQLite database at version 1 with a single table of one nullable text column.
 * onCreate runs only when the database does not exist yet, and onUpgrade is empty, so a version
 * bump changes no schema.
 */
package app.infosekolah;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class InfoSekolahDbHelper extends SQLiteOpenHelper {
    public InfoSekolahDbHelper(final Context context) {
        super(context, "db_ixveren.db", null, 1);
    }

    public final void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_info_sekolah (id_info TEXT null);");
        Log.d("Database", "onCreate: CREATE TABLE tbl_info_sekolah (id_info TEXT null);");
    }

    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    }
}
