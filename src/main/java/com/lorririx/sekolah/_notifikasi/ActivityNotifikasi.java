/*
 * Shows the notifications stored in the local SQLite table as a list, and lets the user select and
 * delete them from the toolbar menu. onCreate sets up the toolbar and a RecyclerView bound to the
 * static notifications list and empties that list. After one second, loadNotifications refills the
 * list from tbl_notifikasi, newest first. The toolbar, adapter, list and menu items are static so
 * static methods can reach them. setSelectionMode switches the menu between normal and selection
 * mode and needs the menu items that onCreateOptionsMenu assigns. Deletion goes through a
 * confirmation dialog whose positive listener receives this activity.
 */
package com.lorririx.sekolah._notifikasi;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;

import androidx.appcompat.app.AppCompatActivity;

import helper.CancelListener;
import helper.ConfirmDeleteListener;
import helper.DatabaseHelper;

import app.toast.ToastHelper;

import model.NotifItem;

import notifikasi.NotifAdapter;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

public class ActivityNotifikasi extends AppCompatActivity {

    /**
     * Set to this instance in onCreate, so the delayed Runnable and the dialog and toast calls can
     * refer to the activity.
     */
    public ActivityNotifikasi activity;

    /**
     * Select-all toggle state: each press of the select-all item flips it, and leaving selection
     * mode with back resets it to false.
     */
    public boolean allSelected = false;
    public static MaterialToolbar toolbar;

    public static NotifAdapter adapter;
    public static RecyclerView recyclerView;
    /**
     * Static, so it outlives this activity instance; onCreate and loadNotifications both clear it
     * before new rows go in.
     */
    public static ArrayList<NotifItem> notifications  = new ArrayList<>();

    /**
     * The three menu items stay null until onCreateOptionsMenu runs, and setSelectionMode
     * dereferences all of them.
     */
    public static MenuItem selectAllItem;
    public static MenuItem deleteItem;
    public static MenuItem settingItem;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifikasi);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Notifikasi");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Both gradient stops use the same ActivityMain.themeColor, so the toolbar gets a solid
        // fill in that colour.
        GradientDrawable gradient = new GradientDrawable(
                GradientDrawable.Orientation.BL_TR,
                new int[]{ActivityMain.themeColor, ActivityMain.themeColor});
        toolbar.setBackground(gradient);
        activity = this;

        // The adapter gets the shared notifications list. Later code refills that list and then
        // calls adapter.notifyDataSetChanged().
        adapter = new NotifAdapter(ActivityNotifikasi.this, notifications);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // Drops rows left in the static list by an earlier visit, so the screen starts empty
        // during the one-second wait.
        notifications.clear();
        adapter.notifyDataSetChanged();
        // The no-argument Handler posts to the current thread's looper, here the main thread.
        // loadNotifications ends by calling setSelectionMode, so the menu items must already be
        // assigned when this runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadNotifications(activity);
            }
        }, 1000);

    }

    /**
     * Reads every row into a temporary list, closes the cursor and helper, then copies the rows
     * into the shared list. Column indexes follow the SELECT order, from 0 for tgl_db to 11 for
     * terbaca.
     */
    public static void loadNotifications(ActivityNotifikasi a){
        notifications.clear();
        SQLiteOpenHelper databaseHelper = new DatabaseHelper(a);
        SQLiteDatabase db = databaseHelper.getReadableDatabase();

        Cursor c;
        String query = "SELECT tgl_db, tgl_notif, tgl_notif_indo, notif_id, notif_title, notif_desc, " +
                       "param_1, param_2, param_3, param_4, param_5, terbaca " +
                       "FROM tbl_notifikasi ORDER BY tgl_notif DESC";
        c = db.rawQuery(query, null);
        c.moveToFirst();
        ArrayList<NotifItem> daftar_notif = new ArrayList<NotifItem>();
        // Each index is visited with moveToPosition; a table with no rows leaves the list empty.
        for (int i = 0; i < c.getCount(); ++i) {
            c.moveToPosition(i);
            // Only the value 1 counts as read; 0 or any other value gives an unread item.
            int terbaca = c.getInt(11);
            boolean is_read = terbaca == 1;

            NotifItem item = new NotifItem(c.getString(0), c.getString(1), c.getString(2),
                                           c.getString(3), c.getString(4), c.getString(5),
                                           c.getString(6), c.getString(7), c.getString(8),
                                           c.getString(9), c.getString(10), is_read);
            daftar_notif.add(item);
        }
        c.close();
        databaseHelper.close();
        for(int i = 0; i < daftar_notif.size(); i++){
            notifications.add(daftar_notif.get(i));
        }
        // Each reload puts the toolbar back in normal mode, which also applies after a delete.
        setSelectionMode(Boolean.FALSE);
        adapter.notifyDataSetChanged();

    }

    /**
     * Passing true shows select-all and delete, hides settings and sets the title "Pilih
     * Notifikasi"; false does the reverse. The boxed Boolean is unboxed here, so null would throw.
     */
    public static void setSelectionMode(Boolean select){
        selectAllItem.setVisible(select);
        deleteItem.setVisible(select);
        settingItem.setVisible(!select);
        if(select){
            toolbar.setTitle("Pilih Notifikasi");
        }else{
            toolbar.setTitle("Notifikasi");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notifikasi, menu);
        selectAllItem =  menu.findItem(R.id.nav_select_all);
        deleteItem = menu.findItem(R.id.nav_delete);
        settingItem = menu.findItem(R.id.nav_setting);
        // The menu always starts in normal mode.
        setSelectionMode(Boolean.FALSE);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // A visible select-all item means selection mode is on. In that case back leaves
                // selection mode, hides and unchecks the checkboxes and resets select-all instead
                // of closing the screen.
                if (selectAllItem.isVisible()) {
                    setSelectionMode(Boolean.FALSE);
                    allSelected = false;
                    for (int i = 0; i < notifications.size(); i++) {
                        notifications.get(i).selectable = false;
                        notifications.get(i).checked = false;
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                return true;
            }
            case R.id.nav_select_all: {
                // The first press sets true and checks every selectable item; a second press
                // unchecks them again.
                allSelected = !allSelected;
                for(int i = 0; i < notifications.size(); i++){
                    if(notifications.get(i).selectable){
                        notifications.get(i).checked = allSelected;
                    }
                }
                adapter.notifyDataSetChanged();
                if(allSelected){
                    // The count is the size of the whole list, not the number of checked items.
                    // With 5 notifications the title reads "5 Notifikasi terpilih".
                    Integer total_notif = notifications.size();
                    toolbar.setTitle(total_notif + " Notifikasi terpilih");
                } else {
                    toolbar.setTitle("0 Notifikasi terpilih");
                }
                return true;
            }
            case R.id.nav_delete: {
                // Counts the checked items; the confirmation dialog opens only when at least one
                // is checked.
                Integer total_notif = 0;
                for(int i = 0; i < notifications.size(); i++){
                    if(notifications.get(i).checked){
                        total_notif++;
                    }
                }
                if(total_notif > 0){
                    MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity);
                    dialog.setMessage("Delete " + total_notif.toString() + " notifikasi ?");
                    dialog.setPositiveButton("YA", new ConfirmDeleteListener(this));
                    dialog.setNegativeButton("TIDAK", new CancelListener());
                    dialog.show();
                } else {
                    ToastHelper.normalToast(Toast.LENGTH_LONG, activity, "Tidak ada Notifikasi terpilih").show();
                }
                return true;
            }
            case R.id.nav_setting: {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                // On API 26 and up the settings screen reads EXTRA_APP_PACKAGE. Older versions get
                // the "app_package" and "app_uid" extras instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                } else {
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                }
                startActivity(intent);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

}
