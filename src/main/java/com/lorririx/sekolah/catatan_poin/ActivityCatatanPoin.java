/*
 * Fills a plain list screen with the student's point notes. The adapter returned by
 * ListLoader.setup is the one load fills from the point-notes call made with the student's
 * parameters, so setup must run first.
 */
package com.lorririx.sekolah.catatan_poin;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorririx.manjeneponto.R;

import app.api.PointNoteApi;
import app.list.ListLoader;
import app.list.RowAdapter;

/**
 * The student's point notes.
 */
public class ActivityCatatanPoin extends AppCompatActivity {
    public String logTag = ActivityCatatanPoin.class.getSimpleName();
    public RowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = ListLoader.setup(this, R.layout.activity_lists, R.string.lists_title_catatan_poin);
        ListLoader.load(this, logTag, ListLoader.api(this, PointNoteApi.class).getPointNotes(ListLoader.studentParams(this)), adapter);
    }
}
