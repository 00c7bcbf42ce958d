/*
 * Lists the notice letters for the student and opens a tapped one in the web viewer. onCreate
 * builds the list with ListLoader.setup, registers itself as the adapter's row listener, wires the
 * refresh button to a ClickHandler, and loads. reloadData fetches through NoticeLetterApi with the
 * student params and lets ListLoader.load fill the adapter.
 */
package com.lorririx.sekolah.surat_pemberitahuan;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._viewer.ActivityWebViewer;

import app.api.NoticeLetterApi;
import app.list.ListLoader;
import app.list.ListRow;
import app.list.RowAdapter;
import app.prefs.ConfigPrefs;
import app.ui.ClickHandler;

/**
 * The school's notice letters to the student's parents; a row opens the letter in the viewer.
 */
public class ActivitySuratPemberitahuan extends AppCompatActivity implements RowAdapter.Listener {
    public String logTag = ActivitySuratPemberitahuan.class.getSimpleName();
    public RowAdapter adapter;
    public ConfigPrefs prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new ConfigPrefs(this);
        adapter = ListLoader.setup(this, R.layout.activity_lists_refresh, R.string.lists_title_surat_pemberitahuan);
        // This assignment is what connects row taps to onRowClick below.
        adapter.listener = this;
        findViewById(R.id.btn_refresh).setOnClickListener(new ClickHandler(1, this));
        reloadData();
    }

    public void reloadData() {
        ListLoader.load(this, logTag, ListLoader.api(this, NoticeLetterApi.class).getNoticeLetter(ListLoader.studentParams(this)), adapter);
    }

    @Override
    public void onRowClick(ListRow row) {
        Intent intent = new Intent(this, ActivityWebViewer.class);
        intent.putExtra("jenis_data", "surat_pemberitahuan");
        // The row's id picks the letter. The student id and time zone are read from prefs at tap
        // time, so they reflect the session stored at that moment.
        intent.putExtra("id_surat", row.id);
        intent.putExtra("id_siswa", prefs.getString("IDSiswa"));
        intent.putExtra("zona_waktu", prefs.getString("ZonaWaktu"));
        startActivity(intent);
    }
}
