package com.lorririx.sekolah.nilai_mapel;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.api.RetrofitClient;
import app.api.SubjectGradeApi;
import app.grades.data.CategoryData;
import app.grades.data.GradeDetail;
import app.nilai.CategoryAdapter;
import app.prefs.ConfigPrefs;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One subject's grade in one period: its categories, each with its assessments.
 */
public class ActivityNilaiMapelDetail extends AppCompatActivity {
    public String logTag = ActivityNilaiMapelDetail.class.getSimpleName();
    public ConfigPrefs prefs;
    public String periodId, subjectId, assessmentId;
    public ArrayList<CategoryData> categories = new ArrayList<>();
    public CategoryAdapter adapter;
    public TextView subjectText, valueText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_mapel_detail);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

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

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading ... ", false, false);
        RetrofitClient.createRetrofit(this, prefs.getString("URLNodeServer"))
                .create(SubjectGradeApi.class).getSubjectGrades(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                AppLogger.logResponse(logTag, ActivityNilaiMapelDetail.this, response);
                if (response.body() == null) return;
                try {
                    JSONObject json = new JSONObject(response.body());
                    JSONArray kategoriArray = json.getJSONArray("arr_kategori");
                    subjectText.setText(json.getString("mapel"));
                    valueText.setText(json.getString("nilai_mapel"));
                    categories.clear();
                    for (int j = 0; j < kategoriArray.length(); j++) {
                        JSONObject kategori = kategoriArray.getJSONObject(j);
                        JSONArray penilaianArray = kategori.getJSONArray("arr_penilaian");
                        ArrayList<GradeDetail> details = new ArrayList<>();
                        for (int k = 0; k < penilaianArray.length(); k++) {
                            JSONObject p = penilaianArray.getJSONObject(k);
                            details.add(new GradeDetail(p.getString("id_penilaian"), p.getString("penilaian"),
                                    p.getString("keterangan"), p.getInt("nilai"), p.getInt("bobot"),
                                    p.getInt("ketuntasan"), p.getInt("rerata_kelas")));
                        }
                        categories.add(new CategoryData(kategori.getString("kategori"), kategori.getInt("nilai_kategori"),
                                kategori.getInt("ketuntasan_kategori"), kategori.getInt("jumlah_penilaian"),
                                kategori.getInt("rerata_kelas"), details));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    AppLogger.logJsonError(logTag, ActivityNilaiMapelDetail.this, e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                AppLogger.logFailure(logTag, ActivityNilaiMapelDetail.this, t);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
