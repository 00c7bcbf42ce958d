/*
 * Lists the school's info items and remembers which ones were opened. The adapter gets this
 * activity as its click listener and read mark, and isRead answers from tbl_info_sekolah.
 * onRowClick records a new id, redraws and opens the web viewer for it. Nothing loads in onCreate:
 * each onResume posts InfoSekolahRefreshTask, and refresh runs the request itself.
 */
package com.lorririx.sekolah.info_sekolah;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._viewer.ActivityWebViewer;

import app.api.SchoolInfoApi;
import app.infosekolah.InfoSekolahDbHelper;
import app.infosekolah.InfoSekolahRefreshTask;
import app.infosekolah.SwitchClickListener;
import app.list.ListLoader;
import app.list.ListRow;
import app.list.RowAdapter;

/**
 * School info list; opened rows are recorded in tbl_info_sekolah and show as read.
 */
public class ActivityInfoSekolah extends AppCompatActivity implements RowAdapter.Listener, RowAdapter.ReadMark {
    public String logTag = ActivityInfoSekolah.class.getSimpleName();
    public RowAdapter adapter;
    public InfoSekolahDbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new InfoSekolahDbHelper(this);
        adapter = ListLoader.setup(this, R.layout.activity_lists_refresh, R.string.lists_title_info_sekolah);
        adapter.listener = this;
        adapter.readMark = this;
        findViewById(R.id.btn_refresh).setOnClickListener(new SwitchClickListener(0, this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted rather than run inline, so it executes after onResume returns. It is posted on
        // every resume, including returns from the web viewer.
        new Handler(Looper.getMainLooper()).post(new InfoSekolahRefreshTask(this));
    }

    public void refresh() {
        ListLoader.load(this, logTag, ListLoader.api(this, SchoolInfoApi.class).getSchoolInfo(ListLoader.studentParams(this)), adapter);
    }

    @Override
    public boolean isRead(String id) {
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("SELECT id_info FROM tbl_info_sekolah WHERE id_info = ?", new String[]{id});
        // One or more matching rows both count as read.
        boolean read = cursor.getCount() > 0;
        cursor.close();
        return read;
    }

    @Override
    public void onRowClick(ListRow row) {
        // The check keeps each id stored once, and the redraw is needed only when a new id was
        // stored.
        if (!isRead(row.id)) {
            dbHelper.getWritableDatabase().execSQL("INSERT INTO tbl_info_sekolah (id_info) VALUES (?)", new Object[]{row.id});
            adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(this, ActivityWebViewer.class);
        intent.putExtra("jenis_data", "info_sekolah");
        intent.putExtra("id_info", row.id);
        startActivity(intent);
    }
}
