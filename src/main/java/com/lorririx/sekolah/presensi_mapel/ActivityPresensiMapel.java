/*
 * Shows a student's per-subject attendance for a chosen date. onCreate first works out
 * selectedDate and shows it, then wires the date picker and recap buttons to listeners that
 * receive this activity. Last, it calls loadPresensi, which builds the request from the student
 * params, the class id and the date. It hands the reply to PresensiResponseCallback together with
 * a blocking progress dialog. The public fields are the state those listeners and the callback can
 * reach through the activity reference. selectedDate must be set before loadPresensi reads it.
 */
package com.lorririx.sekolah.presensi_mapel;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.api.SubjectAttendanceApi;
import app.presensimapel.DatePickerClickListener;
import app.presensimapel.PresensiResponseCallback;
import app.presensimapel.RekapClickListener;
import app.list.ListLoader;
import app.pager.PresensiPagerAdapter;
import app.prefs.ConfigPrefs;
import app.util.DateUtil;

import com.google.android.material.tabs.TabLayout;
import com.lorririx.manjeneponto.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Subject attendance: one tab per day around the selected date (the `tgl_presensi` extra, else
 * today), a date picker and a recap button.
 */
public class ActivityPresensiMapel extends AppCompatActivity {
    public Context context;
    public String logTag = ActivityPresensiMapel.class.getSimpleName();
    public String selectedDate;
    public ConfigPrefs prefs;
    public TextView dateText;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public PresensiPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = new ConfigPrefs(this);
        ListLoader.setupToolbar(this, R.layout.activity_presensi_mapel, "Presensi Mapel");

        selectedDate = getIntent().getStringExtra("tgl_presensi");
        // A missing or empty extra falls back to the device's current date, written as four-digit
        // year, two-digit month and two-digit day joined by dashes, the same form the request
        // sends.
        if (selectedDate == null || selectedDate.equals("")) {
            selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        dateText = findViewById(R.id.lbl_tgl_presensi);
        dateText.setText(DateUtil.formatForDisplay(selectedDate));
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
        findViewById(R.id.btn_tgl).setOnClickListener(new DatePickerClickListener(this));
        findViewById(R.id.btn_rekap).setOnClickListener(new RekapClickListener(this));
        loadPresensi(this);
    }

    /**
     * Requests the days around selectedDate; PresensiResponseCallback fills the pager.
     */
    public static void loadPresensi(ActivityPresensiMapel a) {
        // Everything is read from the passed activity, so its context, prefs and selectedDate must
        // already be set. A changed date only takes effect when this runs again.
        HashMap<String, String> params = ListLoader.studentParams(a.context);
        params.put("id_kelas", a.prefs.getString("IDKelas"));
        params.put("tgl_presensi", a.selectedDate);
        SubjectAttendanceApi api = ListLoader.api(a.context, SubjectAttendanceApi.class);
        // RetrofitClient has already shown its toast.
        if (api == null) {
            return;
        }
        // The dialog is created only after the null check, so a missing api leaves no dialog open.
        // It is neither cancelable nor indeterminate-cancelable and is handed to the callback with
        // the call.
        ProgressDialog dialog = ProgressDialog.show(a.context, "", "Loading ... ", false, false);
        api.getSubjectAttendance(params).enqueue(new PresensiResponseCallback(a, dialog));
    }
}
