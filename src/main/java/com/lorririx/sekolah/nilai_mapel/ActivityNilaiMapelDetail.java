/*
 * Shows one subject's grade for one period, broken into categories that each carry their
 * assessments. The period and subject ids come from the launching intent. loadData sends them with
 * the student id to the subject-grade call. The reader sets the subject name and overall value,
 * then rebuilds categories, the list CategoryAdapter was given at creation.
 */
package com.lorririx.sekolah.nilai_mapel;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.api.SubjectGradeApi;
import app.grades.data.CategoryData;
import app.grades.data.GradeDetail;
import app.list.ListLoader;
import app.nilai.CategoryAdapter;
import app.prefs.ConfigPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One subject's grade in one period: its categories, each with its assessments.
 */
public class ActivityNilaiMapelDetail extends AppCompatActivity {
    public String logTag = ActivityNilaiMapelDetail.class.getSimpleName();
    public ConfigPrefs prefs;
    public String periodId, subjectId, assessmentId;
    /**
     * Handed to CategoryAdapter in onCreate and afterwards only cleared and refilled, never
     * replaced, so the adapter keeps seeing this same list.
     */
    public ArrayList<CategoryData> categories = new ArrayList<>();
    public CategoryAdapter adapter;
    public TextView subjectText, valueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListLoader.setupToolbar(this, R.layout.activity_nilai_mapel_detail, R.string.grades_title_nilai_mapel);

        prefs = new ConfigPrefs(this);
        periodId = getIntent().getStringExtra("id_periode");
        subjectId = getIntent().getStringExtra("id_mapel");
        assessmentId = getIntent().getStringExtra("id_penilaian");

        subjectText = findViewById(R.id.txt_mapel);
        valueText = findViewById(R.id.txt_nilai_mapel);
        adapter = new CategoryAdapter(this, categories);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadData();
    }

    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_siswa", prefs.getString("IDSiswa"));
        params.put("id_periode", periodId);
        params.put("id_mapel", subjectId);
        ListLoader.fetch(this, logTag, ListLoader.api(this, SubjectGradeApi.class).getSubjectGrades(params), new ListLoader.JsonReader() {
            @Override
            public void read(JSONObject json) throws JSONException {
                // Read first, so a reply without arr_kategori throws before the texts or the list
                // change.
                JSONArray kategoriArray = json.getJSONArray("arr_kategori");
                // getString turns a number into text, so mapel and nilai_mapel may be numeric in
                // the reply.
                subjectText.setText(json.getString("mapel"));
                valueText.setText(json.getString("nilai_mapel"));
                categories.clear();
                for (int j = 0; j < kategoriArray.length(); j++) {
                    JSONObject kategori = kategoriArray.getJSONObject(j);
                    JSONArray penilaianArray = kategori.getJSONArray("arr_penilaian");
                    // A fresh list for each category, filled completely before its CategoryData is
                    // built.
                    ArrayList<GradeDetail> details = new ArrayList<>();
                    for (int k = 0; k < penilaianArray.length(); k++) {
                        JSONObject p = penilaianArray.getJSONObject(k);
                        // Each assessment needs all seven keys. getInt accepts a number or a
                        // numeric string and drops any fraction, so 87.5 becomes 87.
                        details.add(new GradeDetail(p.getString("id_penilaian"), p.getString("penilaian"),
                                p.getString("keterangan"), p.getInt("nilai"), p.getInt("bobot"),
                                p.getInt("ketuntasan"), p.getInt("rerata_kelas")));
                    }
                    // Built only after all its assessments parse, so a category never holds a
                    // partial list.
                    categories.add(new CategoryData(kategori.getString("kategori"), kategori.getInt("nilai_kategori"),
                            kategori.getInt("ketuntasan_kategori"), kategori.getInt("jumlah_penilaian"),
                            kategori.getInt("rerata_kelas"), details));
                }
                // One notify after the whole rebuild. A JSONException inside the loops skips it,
                // so the view is not redrawn with the partly rebuilt list.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
