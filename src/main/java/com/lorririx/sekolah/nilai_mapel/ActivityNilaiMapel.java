package com.lorririx.sekolah.nilai_mapel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.api.RetrofitClient;
import app.api.SubjectGradeApi;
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
 * The subjects of the active period; a row opens that subject's grades.
 */
public class ActivityNilaiMapel extends AppCompatActivity {
    public String logTag = ActivityNilaiMapel.class.getSimpleName();
    public ConfigPrefs prefs;
    public String periodId = "";
    // Each row: id (id_mapel), judul, keterangan, tgl.
    public ArrayList<JSONObject> rows = new ArrayList<>();
    public SubjectAdapter adapter;
    public TextView noDataLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nilai_mapel);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        prefs = new ConfigPrefs(this);
        for (int i = 0; i < ActivityMain.periodIds.length; i++) {
            if ("Y".equals(ActivityMain.periodActive[i])) {
                periodId = ActivityMain.periodIds[i];
            }
        }

        noDataLabel = findViewById(R.id.lbl_no_data);
        adapter = new SubjectAdapter();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadData();
    }

    public void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_siswa", prefs.getString("IDSiswa"));
        params.put("id_kelas", prefs.getString("IDKelas"));
        params.put("id_periode", periodId);

        final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading ... ", false, false);
        RetrofitClient.createRetrofit(this, prefs.getString("URLNodeServer"))
                .create(SubjectGradeApi.class).getSubjectList(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressDialog.dismiss();
                AppLogger.logResponse(logTag, ActivityNilaiMapel.this, response);
                if (response.body() == null) return;
                try {
                    JSONArray data = new JSONObject(response.body()).getJSONArray("arr_data");
                    rows.clear();
                    for (int i = 0; i < data.length(); i++) {
                        rows.add(data.getJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                    noDataLabel.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    AppLogger.logJsonError(logTag, ActivityNilaiMapel.this, e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressDialog.dismiss();
                AppLogger.logFailure(logTag, ActivityNilaiMapel.this, t);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    public final class SubjectAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ActivityNilaiMapel.this).inflate(R.layout.adapter_nilai_mapel, parent, false);
            return new RecyclerView.ViewHolder(v) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            final JSONObject row = rows.get(pos);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.txt_judul)).setText(row.optString("judul"));
            ((TextView) v.findViewById(R.id.txt_keterangan)).setText(row.optString("keterangan"));
            ((TextView) v.findViewById(R.id.txt_tgl)).setText(row.optString("tgl"));
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ActivityNilaiMapel.this, ActivityNilaiMapelDetail.class);
                    intent.putExtra("id_periode", periodId);
                    intent.putExtra("id_mapel", row.optString("id"));
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
