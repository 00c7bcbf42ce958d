/*
 * Lists the subjects of the active period and opens one subject's grades on tap. onCreate picks
 * the period marked "Y" in ActivityMain's period arrays. loadData then sends the student, class
 * and period ids to the subject-list call, and the reader copies arr_data into rows.
 * SubjectAdapter reads rows directly, and each bound row starts ActivityNilaiMapelDetail with the
 * period and the row's id.
 */
package com.lorririx.sekolah.nilai_mapel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.api.SubjectGradeApi;
import app.list.ListLoader;
import app.prefs.ConfigPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The subjects of the active period; a row opens that subject's grades.
 */
public class ActivityNilaiMapel extends AppCompatActivity {
    public String logTag = ActivityNilaiMapel.class.getSimpleName();
    public ConfigPrefs prefs;
    /**
     * Stays "" when no period is marked active, and that empty value is then sent as id_periode.
     */
    public String periodId = "";
    // Each row: id (id_mapel), judul, keterangan, tgl.
    public ArrayList<JSONObject> rows = new ArrayList<>();
    public SubjectAdapter adapter;
    public TextView noDataLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListLoader.setupToolbar(this, R.layout.activity_nilai_mapel, R.string.grades_title_nilai_mapel);

        prefs = new ConfigPrefs(this);
        // When several periods are marked "Y" the last one wins, because the loop does not stop at
        // the first.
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
        ListLoader.fetch(this, logTag, ListLoader.api(this, SubjectGradeApi.class).getSubjectList(params), new ListLoader.JsonReader() {
            @Override
            public void read(JSONObject json) throws JSONException {
                // Read before rows is cleared, so a reply without arr_data throws and leaves the
                // previous rows on screen.
                JSONArray data = json.getJSONArray("arr_data");
                rows.clear();
                for (int i = 0; i < data.length(); i++) {
                    rows.add(data.getJSONObject(i));
                }
                adapter.notifyDataSetChanged();
                // Set only when a reply parses to this point, so a reply that throws earlier
                // leaves the label as it was.
                noDataLabel.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Holds no data of its own: its count and rows come from the activity's rows list, so every
     * change to that list must be followed by a notify on this adapter.
     */
    public final class SubjectAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(ActivityNilaiMapel.this).inflate(R.layout.adapter_nilai_mapel, parent, false);
            // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the
            // inflated row.
            return new RecyclerView.ViewHolder(v) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // Final so the click listener keeps this position's row. Holders are recycled, so the
            // listener is set again on each bind.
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
                    // optString gives "" for a missing id. No id_penilaian is put, so the detail
                    // screen's copy of it is null when opened from here.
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
