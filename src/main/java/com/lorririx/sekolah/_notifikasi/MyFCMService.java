/*
 * Handles incoming Firebase Cloud Messaging data messages: sets per-section "new content" flags in
 * preferences, stores some messages in SQLite and posts a system notification. onMessageReceived
 * reads eleven string fields from the data payload and sets flags through markCommunicationFlag or
 * markMenuFlag. For nine message ids it also saves a row through saveNotification, into the table
 * the notification list screen reads. It then calls showNotification, which can download an image
 * and maps the id to a type number. The context and preferences fields are set at the start of
 * onMessageReceived and onNewToken, and the helper methods depend on that.
 */
package com.lorririx.sekolah._notifikasi;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.prefs.ConfigPrefs;

import helper.DatabaseHelper;
import helper.NotificationBuilder;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;


import org.json.JSONException;
import org.json.JSONObject;

public class MyFCMService extends FirebaseMessagingService {

    /**
     * Assigned at the start of onMessageReceived and onNewToken; saveNotification,
     * showNotification and the mark methods use these fields, so they must not run earlier.
     */
    public ConfigPrefs preferences;
    public String logTag = "MyFCMService";
    public Context context;

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(logTag, "Message Received From: " + remoteMessage.getFrom());
        context = getApplicationContext();
        preferences = new ConfigPrefs(context);

        // Nothing is parsed unless the data payload has at least one entry.
        if (remoteMessage.getData().size() > 0) {
            Log.d(logTag, "Message data payload: " + remoteMessage.getData());

            JSONObject notif_data;
            // These defaults are overwritten below. If any expected key is missing, getString
            // throws JSONException before any flag is set, so nothing is flagged, stored or shown
            // and only the error is logged.
            String notif_id = "";
            String notif_title = "";
            String notif_desc = "";
            String tgl_notif = "";
            String tgl_notif_indo = "";
            String param_1 = "";
            String param_2 = "";
            String param_3 = "";
            String param_4 = "";
            String param_5 = "";
            String notif_img = "";

            // get data from notification
            try {
                // The payload map holds only strings, so every getString below returns the raw
                // string value.
                notif_data = new JSONObject(remoteMessage.getData());

                notif_id      = notif_data.getString("notif_id");
                notif_title   = notif_data.getString("notif_title");
                notif_desc    = notif_data.getString("notif_desc");
                tgl_notif     = notif_data.getString("tgl_notif");
                tgl_notif_indo= notif_data.getString("tgl_notif_indo");
                param_1       = notif_data.getString("param_1");
                param_2       = notif_data.getString("param_2");
                param_3       = notif_data.getString("param_3");
                param_4       = notif_data.getString("param_4");
                param_5       = notif_data.getString("param_5");
                // The "notif_image" key must be present even when no image is sent;
                // showNotification treats any value shorter than 3 characters as no image.
                notif_img     = notif_data.getString("notif_image");

                boolean is_communication_menu = false;
                // The three communication ids go to markCommunicationFlag. Every other id,
                // including unknown ones, goes to markMenuFlag, which sets Reload_menu even when
                // no case matches.
                if(notif_id.equals("info_sekolah") || notif_id.equals("surat_pemberitahuan") || notif_id.equals("kritik_saran")){
                    is_communication_menu = true;
                    markCommunicationFlag(notif_id);
                }
                if(!is_communication_menu) markMenuFlag(notif_id);

                // Only these nine ids are stored and raise the notification-icon flags. For
                // example, "jadwal", "surat_ijin", "ppdb" and the communication ids get flags and
                // a system notification but no stored row.
                if(notif_id.equals("presensi_kelas") || notif_id.equals("presensi_mapel") || notif_id.equals("presensi_ekstra") ||
                   notif_id.equals("nilai_mapel")    || notif_id.equals("nilai_ekstra") || notif_id.equals("catatan_poin") ||
                   notif_id.equals("catatan_pembayaran") || notif_id.equals("kenaikan_kelas") || notif_id.equals("kelulusan_siswa")){

                    preferences.putBoolean("adaNotif_icon_notif", Boolean.TRUE);
                    preferences.putBoolean("Reload_icon_notif", Boolean.TRUE);

                    saveNotification(notif_id, notif_title, notif_desc, tgl_notif, tgl_notif_indo, param_1, param_2, param_3, param_4, param_5);
                }
                // Runs for every message that parsed, whether or not it was stored.
                showNotification(notif_id, notif_title, notif_desc, notif_img);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d(logTag, "ERROR EXTRACT DATA : " + e.getMessage());
            }
        }
    }

    /**
     * Builds an INSERT statement from string literals, doubling each single quote inside a value:
     * a title of Kelas 7'A becomes 'Kelas 7''A'. tgl_db is the current time formatted yyyy-MM-dd
     * HH:mm:ss in the default locale, passed through DatabaseHelper.convertDate. terbaca is stored
     * as 0, which loadNotifications reads as unread. Any failure is only logged, and the helper is
     * closed in both cases.
     */
    public final void saveNotification(String notif_id, String notif_title, String notif_desc, String tgl_notif, String tgl_notif_indo,
                                  String param_1, String param_2, String param_3, String param_4, String param_5){
        SQLiteOpenHelper daftar_notif = new DatabaseHelper(context);

        try {
            SQLiteDatabase db_notif = daftar_notif.getWritableDatabase();
            String query = "INSERT INTO tbl_notifikasi " +
                    "(tgl_db, tgl_notif, tgl_notif_indo, notif_id, notif_title, notif_desc, param_1, param_2, param_3, param_4, param_5, terbaca ) VALUES " +
                    "('" + DatabaseHelper.convertDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime())) + "', " +
                    "'" + tgl_notif.replace("'", "''") + "', " +
                    "'" + tgl_notif_indo.replace("'", "''") + "', " +
                    "'" + notif_id.replace("'", "''") + "', " +
                    "'" + notif_title.replace("'", "''") + "', " +
                    "'" + notif_desc.replace("'", "''") + "', " +
                    "'" + param_1.replace("'", "''") + "', " +
                    "'" + param_2.replace("'", "''") + "', " +
                    "'" + param_3.replace("'", "''") + "', " +
                    "'" + param_4.replace("'", "''") + "', " +
                    "'" + param_5.replace("'", "''") + "', " +
                    "'0')";
            db_notif.execSQL(query);
            Log.d("PIESA_APP", query);
        } catch (Exception e) {
            Log.d("PIESA_APP", "ERROR : " + e.getMessage());
        }
        daftar_notif.close();
    }

    /**
     * The image is fetched only when notif_img has at least 3 characters, and the value is used as
     * a URL. A bad URL, a network error or a failed decode is logged and leaves bigPicture null;
     * BitmapFactory.decodeStream also returns null for data that is not an image. The download
     * blocks the calling thread.
     */
    public final void showNotification(String notif_type, String notif_title, String notif_desc, String notif_img){
        NotificationBuilder notificationBuilder = new NotificationBuilder();
        // Tapping the notification always opens ActivityMain, whatever the type.
        Intent intent = new Intent(MyFCMService.this, ActivityMain.class);
        Bitmap bigPicture = null;
        // Stays 0 for ids the switch does not list; for example, "nilai_mapel" gives 8 and "ppdb"
        // gives 15.
        int notif_type_pos = 0;
        if (notif_img.length() >= 3) {
            try {
                URL url = new URL(notif_img);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                bigPicture = BitmapFactory.decodeStream(input);
                input.close();
                connection.disconnect();
                Log.d(logTag, "Img Loaded");

            } catch (Exception e) {
                e.printStackTrace();
                Log.d(logTag, "Img NOT Loaded");
            }
        }
        switch (notif_type){
            case "info_sekolah": notif_type_pos = 1; break;
            case "surat_pemberitahuan": notif_type_pos = 2; break;
            case "kritik_saran": notif_type_pos = 3; break;

            case "presensi_kelas": notif_type_pos = 4; break;
            case "presensi_mapel": notif_type_pos = 5; break;
            case "presensi_ekstra": notif_type_pos = 6; break;
            case "surat_ijin": notif_type_pos = 7; break;
            case "nilai_mapel": notif_type_pos = 8; break;
            case "nilai_ekstra": notif_type_pos = 9; break;
            case "jadwal": notif_type_pos = 10; break;
            case "catatan_poin": notif_type_pos = 11; break;
            case "catatan_pembayaran": notif_type_pos = 12; break;
            case "kenaikan_kelas": notif_type_pos = 13; break;
            case "kelulusan_siswa": notif_type_pos = 14; break;
            case "ppdb": notif_type_pos = 15; break;
        }
        notificationBuilder.show(
             context, intent, notif_title, notif_desc, bigPicture, notif_type_pos);
    }

    @Override
    public final void onNewToken(String token) {
        Log.d(logTag, "New TOKEN received");
        context = getApplicationContext();
        preferences = new ConfigPrefs(context);
        // Each new token overwrites the previous value stored under "FCMToken".
        preferences.putString("FCMToken", token);
    }

    /**
     * Sets the flag for the given communication id and always sets Reload_komunikasi, even for an
     * id outside the three cases.
     */
    public final void markCommunicationFlag(String notif_id){
        switch (notif_id) {
            case "info_sekolah": preferences.putBoolean("adaNotif_info_sekolah", Boolean.TRUE); break;
            case "surat_pemberitahuan": preferences.putBoolean("adaNotif_surat_pemberitahuan", Boolean.TRUE); break;
            case "kritik_saran": preferences.putBoolean("adaNotif_kritik_saran", Boolean.TRUE); break;
        }
        preferences.putBoolean("Reload_komunikasi", Boolean.TRUE);
    }

    public final void markMenuFlag(String notif_id){
        switch (notif_id) {
            case "presensi_kelas": preferences.putBoolean("adaNotif_presensi_kelas", Boolean.TRUE); break;
            case "presensi_mapel": preferences.putBoolean("adaNotif_presensi_mapel", Boolean.TRUE); break;
            case "presensi_ekstra": preferences.putBoolean("adaNotif_presensi_ekstra", Boolean.TRUE); break;
            case "surat_ijin": preferences.putBoolean("adaNotif_surat_ijin", Boolean.TRUE); break;
            case "nilai_mapel": preferences.putBoolean("adaNotif_nilai_mapel", Boolean.TRUE); break;
            case "nilai_ekstra": preferences.putBoolean("adaNotif_nilai_ekstra", Boolean.TRUE); break;
            case "jadwal": preferences.putBoolean("adaNotif_jadwal", Boolean.TRUE); break;
            case "catatan_poin": preferences.putBoolean("adaNotif_catatan_poin", Boolean.TRUE); break;
            case "catatan_pembayaran": preferences.putBoolean("adaNotif_catatan_pembayaran", Boolean.TRUE); break;
            case "kenaikan_kelas": preferences.putBoolean("adaNotif_kenaikan_kelas", Boolean.TRUE); break;
            case "kelulusan_siswa": preferences.putBoolean("adaNotif_kelulusan_siswa", Boolean.TRUE); break;
            case "ppdb": preferences.putBoolean("adaNotif_ppdb", Boolean.TRUE); break;
        }
        preferences.putBoolean("Reload_menu", Boolean.TRUE);
    }
}
