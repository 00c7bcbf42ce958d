package com.lorririx.sekolah.nilai_ekstra;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;

import app.grades.GradeLoadTask;
import app.grades.data.ExtraGrade;
import app.list.ListLoader;
import app.nilai.ExtraGradeAdapter;

import java.util.ArrayList;

/**
 * The grades of one extracurricular in one period (opened from a notification); GradeLoadTask
 * fetches them into extraGrades.
 */
public class ActivityNilaiEkstraDetail extends AppCompatActivity {
    public static ArrayList<ExtraGrade> extraGrades = new ArrayList<>();
    public ActivityNilaiEkstraDetail activity;
    public String periodId;
    public String extraId;
    public String logTag = ActivityNilaiEkstraDetail.class.getSimpleName();
    public ExtraGradeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListLoader.setupToolbar(this, R.layout.activity_nilai_ekstra_detail, R.string.grades_title_nilai_ekstra);
        activity = this;

        periodId = getIntent().getStringExtra("id_periode");
        extraId = getIntent().getStringExtra("id_ekstra");

        // The list is static: drop the grades of a previously opened extracurricular.
        extraGrades.clear();
        adapter = new ExtraGradeAdapter(this, extraGrades);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Posted so the progress dialog shows once the window is up.
        new Handler().post(new GradeLoadTask(this));
    }
}
