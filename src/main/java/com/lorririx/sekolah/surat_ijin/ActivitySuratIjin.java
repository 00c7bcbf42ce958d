/*
 * Lists the student's leave letters and reloads the list when a newly submitted letter comes back.
 * onCreate builds the list through ListLoader.setup and wires two buttons. The new-letter button
 * starts ActivitySuratIjinAjuan for a result under REQUEST_AJUAN. The recap button opens the web
 * viewer with jenis_data rekap_ijin. loadData asks LeaveLetterApi for the student's letters and
 * lets ListLoader.load put them into the adapter that setup returned.
 */
package com.lorririx.sekolah.surat_ijin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._viewer.ActivityWebViewer;

import app.api.LeaveLetterApi;
import app.list.ListLoader;
import app.list.RowAdapter;

/**
 * The student's leave letters, with buttons for a new letter and for the recap.
 */
public class ActivitySuratIjin extends AppCompatActivity {
    /**
     * The request code matched in onActivityResult. A result under any other code does not reload
     * the list.
     */
    public static final int REQUEST_AJUAN = 1;
    public String logTag = ActivitySuratIjin.class.getSimpleName();
    public RowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = ListLoader.setup(this, R.layout.activity_surat_ijin, R.string.lists_title_surat_ijin);
        findViewById(R.id.btn_ajukan_ijin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ActivitySuratIjin.this, ActivitySuratIjinAjuan.class), REQUEST_AJUAN);
            }
        });
        findViewById(R.id.btn_rekap_ijin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivitySuratIjin.this, ActivityWebViewer.class);
                intent.putExtra("jenis_data", "rekap_ijin");
                startActivity(intent);
            }
        });
        loadData();
    }

    public void loadData() {
        // Uses the adapter returned by setup in onCreate, so it must not run before that
        // assignment.
        ListLoader.load(this, logTag, ListLoader.api(this, LeaveLetterApi.class).getLeaves(ListLoader.studentParams(this)), adapter);
    }

    // A letter sent from ActivitySuratIjinAjuan comes back as RESULT_OK and is listed.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the form returns RESULT_CANCELED, so the list is not reloaded.
        if (requestCode == REQUEST_AJUAN && resultCode == RESULT_OK) {
            loadData();
        }
    }
}
