/*
 * Shows the class attendance list by creating a PresensiFragment in onCreate and placing it in
 * presensi_container. refresh() reaches that fragment through the field, so onCreate must have run
 * before the refresh button can call it.
 */
package com.lorririx.sekolah.presensi_kelas;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.list.ListLoader;
import app.nilai.ActionClickListener;
import app.presensi.PresensiFragment;

import com.lorririx.manjeneponto.R;

/**
 * Class attendance: hosts PresensiFragment; the toolbar's refresh button reloads it.
 */
public class ActivityPresensiKelas extends AppCompatActivity {
    public PresensiFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListLoader.setupToolbar(this, R.layout.activity_presensi_kelas, "Presensi Kelas");
        findViewById(R.id.btn_refresh).setOnClickListener(new ActionClickListener(1, this));
        fragment = new PresensiFragment();
        // replace() clears anything already in the container, so a second onCreate leaves only the
        // new fragment, and the field points at that one.
        getSupportFragmentManager().beginTransaction().replace(R.id.presensi_container, fragment).commit();
    }

    public void refresh() {
        fragment.loadData();
    }
}
