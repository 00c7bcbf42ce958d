/*
 * Lists the subject attendance recap of the student's class. loadRekap sends the student params
 * plus the class id and passes a reader to ListLoader.fetch. The reader clears the container,
 * calls addRow once per element of arr_rekap, and shows the no-data label only when the array is
 * empty. addRow inflates one row and fills in the subject, the teacher and six totals. It keeps
 * the ids and the date range in final locals that the row's click listener copies into the web
 * viewer intent.
 */
package com.lorririx.sekolah.presensi_mapel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.api.SubjectAttendanceApi;
import app.list.ListLoader;
import app.prefs.ConfigPrefs;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._viewer.ActivityWebViewer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The subject attendance recap: one row per subject with its H/I/S/A/TM/PM counts; a row opens
 * its detail in the web viewer.
 */
public class ActivityPresensiMapelRekap extends AppCompatActivity {
    public Context context;
    public String logTag = ActivityPresensiMapelRekap.class.getSimpleName();
    public ConfigPrefs prefs;
    public LinearLayout listLayout;
    public TextView noDataLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        prefs = new ConfigPrefs(this);
        ListLoader.setupToolbar(this, R.layout.activity_presensi_mapel_rekap, "Rekap Presensi Mapel");
        listLayout = findViewById(R.id.lyt_list);
        noDataLabel = findViewById(R.id.lbl_no_data);
        loadRekap();
    }

    public void loadRekap() {
        HashMap<String, String> params = ListLoader.studentParams(context);
        params.put("id_kelas", prefs.getString("IDKelas"));
        SubjectAttendanceApi api = ListLoader.api(context, SubjectAttendanceApi.class);
        // When no api is available, no request is sent and the list keeps whatever it showed
        // before.
        if (api == null) {
            return;
        }
        ListLoader.fetch(context, logTag, api.getSubjectAttendanceRecap(params), new ListLoader.JsonReader() {
            @Override
            public void read(JSONObject json) throws JSONException {
                JSONArray rows = json.getJSONArray("arr_rekap");
                // Clearing before adding makes a second load replace the rows rather than append
                // to them.
                listLayout.removeAllViews();
                // A JSONException thrown by addRow partway leaves the rows added so far and skips
                // the label update below.
                for (int i = 0; i < rows.length(); i++) {
                    addRow(rows.getJSONObject(i));
                }
                // For example, an empty arr_rekap makes the label VISIBLE, and three rows make it
                // GONE.
                noDataLabel.setVisibility(rows.length() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Adds one recap row; a missing key throws before the row is added.
     */
    public void addRow(JSONObject o) throws JSONException {
        // These values are final so the anonymous click listener below can capture them for this
        // row.
        final String idMapel = o.getString("id_mapel");
        final String idGtk = o.getString("id_gtk");
        final String startDate = o.getString("tgl_presensi_awal");
        final String endDate = o.getString("tgl_presensi_akhir");
        // Inflating with the container as parent but attachToRoot false gives the row the
        // container's layout params, while attaching is left to addView at the end.
        View row = LayoutInflater.from(context).inflate(R.layout.adapter_presensi_mapel_rekap, listLayout, false);
        ((TextView) row.findViewById(R.id.lbl_mapel)).setText(o.getString("mapel"));
        // A teacher equal to the text "null", which is how a JSON null comes back from getString,
        // is shown as an empty label.
        String teacher = o.getString("nama_gtk");
        ((TextView) row.findViewById(R.id.lbl_gtk)).setText(teacher.equals("null") ? "" : teacher);
        ((TextView) row.findViewById(R.id.total_H)).setText("H : " + o.getString("total_H"));
        ((TextView) row.findViewById(R.id.total_I)).setText("I : " + o.getString("total_I"));
        ((TextView) row.findViewById(R.id.total_S)).setText("S : " + o.getString("total_S"));
        ((TextView) row.findViewById(R.id.total_A)).setText("A : " + o.getString("total_A"));
        ((TextView) row.findViewById(R.id.total_TM)).setText("TM : " + o.getString("total_TM"));
        ((TextView) row.findViewById(R.id.total_PM)).setText("PM : " + o.getString("total_PM"));
        row.findViewById(R.id.lyt_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row opens the viewer in mapel_rekap_detail mode with only its own subject,
                // teacher and date range.
                Intent intent = new Intent(context, ActivityWebViewer.class);
                intent.putExtra("jenis_data", "mapel_rekap_detail");
                intent.putExtra("id_mapel", idMapel);
                intent.putExtra("id_gtk", idGtk);
                intent.putExtra("tgl_presensi_awal", startDate);
                intent.putExtra("tgl_presensi_akhir", endDate);
                startActivity(intent);
            }
        });
        listLayout.addView(row);
    }
}
