package helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The local notification store: one table, tbl_notifikasi, with the columns ActivityNotifikasi
 * reads. terbaca is 1 once the row has been opened.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "db_notifikasi";
    public static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE tbl_notifikasi (" +
                "tgl_db TEXT, tgl_notif TEXT, tgl_notif_indo TEXT, notif_id TEXT, notif_title TEXT, " +
                "notif_desc TEXT, param_1 TEXT, param_2 TEXT, param_3 TEXT, param_4 TEXT, param_5 TEXT, " +
                "terbaca INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS tbl_notifikasi");
        onCreate(db);
    }

    // Doubles single quotes so the value stays inside an SQL string literal: it's -> it''s.
    public static String escape(String s) {
        return s.replace("'", "''");
    }

    // Re-writes a "yyyy-MM-dd HH:mm:ss" time in the same pattern; a value that doesn't parse is
    // returned unchanged.
    public static String convertDate(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.format(format.parse(s));
        } catch (ParseException e) {
            return s;
        }
    }
}
