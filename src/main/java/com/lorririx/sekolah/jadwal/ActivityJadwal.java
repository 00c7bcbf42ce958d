/*
 * Shows the class schedule. The student's parameters from ListLoader get the class id from
 * ConfigPrefs added, and the schedule call's reply fills the adapter that setup returned.
 */
package com.lorririx.sekolah.jadwal;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorririx.manjeneponto.R;

import app.api.StudentApi;
import app.list.ListLoader;
import app.list.RowAdapter;
import app.prefs.ConfigPrefs;

import java.util.HashMap;

/**
 * The class schedule of the student's class.
 */
public class ActivityJadwal extends AppCompatActivity {
    public String logTag = ActivityJadwal.class.getSimpleName();
    public RowAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = ListLoader.setup(this, R.layout.activity_lists, R.string.lists_title_jadwal);
        HashMap<String, String> params = ListLoader.studentParams(this);
        // The key is IDKelas as stored in ConfigPrefs, and the server receives it as id_kelas.
        params.put("id_kelas", new ConfigPrefs(this).getString("IDKelas"));
        ListLoader.load(this, logTag, ListLoader.api(this, StudentApi.class).getSchedule(params), adapter);
    }
}
