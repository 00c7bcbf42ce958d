package com.lorririx.sekolah.presensi_kelas;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.nilai.ActionClickListener;
import app.presensi.PresensiFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorririx.manjeneponto.R;

/**
 * Class attendance: hosts PresensiFragment; the toolbar's refresh button reloads it.
 */
public class ActivityPresensiKelas extends AppCompatActivity {
    // Request code of this screen; ActionClickListener reads it.
    public static int requestCode = 0;
    public PresensiFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presensi_kelas);
        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Presensi Kelas");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        findViewById(R.id.btn_refresh).setOnClickListener(new ActionClickListener(1, this));
        fragment = new PresensiFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.presensi_container, fragment).commit();
    }

    public void refresh() {
        fragment.loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
