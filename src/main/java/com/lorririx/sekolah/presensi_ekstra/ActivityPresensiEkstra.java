/*
 * Shows extracurricular attendance rows and, beneath them, a recap for each extracurricular.
 * loadData sends two independent requests with the same parameters. The attendance call fills
 * attendances under a progress dialog, and the recap call fills rekaps without one. Each reply is
 * logged through AppLogger, parsed into its own list and pushed to its own adapter, and the two
 * may answer in either order.
 */
package com.lorririx.sekolah.presensi_ekstra;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ExtraAttendanceApi;
import app.list.ListLoader;
import app.util.AppLogger;

import com.lorririx.manjeneponto.R;

import ekstra.EkstraPresensiAdapter;
import ekstra.EkstraRekapAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import model.EkstraAttendance;
import model.EkstraRekap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extracurricular attendance: the attendance rows and, below them, the recap per extracurricular.
 */
public class ActivityPresensiEkstra extends AppCompatActivity {
    /**
     * Set to this at the start of onCreate so the callbacks can pass the activity wherever a
     * Context is needed.
     */
    public Context context;
    public String logTag = ActivityPresensiEkstra.class.getSimpleName();
    public ArrayList<EkstraAttendance> attendances = new ArrayList<>();
    public ArrayList<EkstraRekap> rekaps = new ArrayList<>();
    public EkstraPresensiAdapter presensiAdapter;
    public EkstraRekapAdapter rekapAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        ListLoader.setupToolbar(this, R.layout.activity_presensi_ekstra, "Presensi Ekstra");

        presensiAdapter = new EkstraPresensiAdapter(this, attendances);
        RecyclerView presensiList = findViewById(R.id.rv_presensi);
        presensiList.setLayoutManager(new LinearLayoutManager(this));
        presensiList.setNestedScrollingEnabled(false);
        presensiList.setAdapter(presensiAdapter);
        rekapAdapter = new EkstraRekapAdapter(this, rekaps);
        RecyclerView rekapList = findViewById(R.id.rv_rekap);
        rekapList.setLayoutManager(new LinearLayoutManager(this));
        rekapList.setNestedScrollingEnabled(false);
        rekapList.setAdapter(rekapAdapter);
        loadData();
    }

    public void loadData() {
        HashMap<String, String> params = ListLoader.studentParams(context);
        // A notification names its date; opened from the menu, the server shows the current rows.
        String date = getIntent().getStringExtra("tgl_presensi");
        // A null or empty extra adds no tgl_presensi; a given date goes to both requests.
        if (date != null && !date.equals("")) {
            params.put("tgl_presensi", date);
        }
        ExtraAttendanceApi api = ListLoader.api(context, ExtraAttendanceApi.class);
        // A null client means no dialog and neither request.
        if (api == null) {
            return;
        }
        // Only the attendance request dismisses it; the recap reply neither waits for it nor
        // touches it.
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Loading ... ", false, false);
        api.getExtraAttendance(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed first, so the dialog closes on every reply, error codes included.
                dialog.dismiss();
                AppLogger.logResponse(logTag, context, response);
                String body = response.body();
                // Error replies carry no body here, and the list and adapter are then left as they
                // were.
                if (body == null) {
                    return;
                }
                try {
                    JSONArray rows = new JSONObject(body).getJSONArray("arr_presensi");
                    // Cleared only once arr_presensi is found, so a reply without it keeps the old
                    // rows.
                    attendances.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject o = rows.getJSONObject(i);
                        attendances.add(new EkstraAttendance(o.getString("ekstra"), o.getString("nama_gtk"), o.getString("jam_mulai"), o.getString("jam_selesai"), o.getString("presensi"), o.getString("materi")));
                    }
                } catch (JSONException e) {
                    AppLogger.logJsonError(logTag, context, e);
                }
                // Outside the try, so it also runs after a JSON error and shows whatever rows were
                // added before it.
                presensiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failure also closes the dialog, so it cannot stay up without a reply.
                dialog.dismiss();
                AppLogger.logFailure(logTag, context, t);
            }
        });
        // Enqueued right after the first call, without waiting for it to answer.
        api.getExtraAttendanceRecap(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppLogger.logResponse(logTag, context, response);
                String body = response.body();
                if (body == null) {
                    return;
                }
                try {
                    JSONArray rows = new JSONObject(body).getJSONArray("arr_rekap");
                    // Follows the same clear-after-lookup order as the attendance list, keyed on
                    // arr_rekap.
                    rekaps.clear();
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject o = rows.getJSONObject(i);
                        // Each total must be an int or a numeric string; one missing key ends the
                        // loop through the catch.
                        rekaps.add(new EkstraRekap(o.getString("id_ekstra"), o.getString("ekstra"), o.getString("nama_gtk"), o.getString("tgl_presensi_awal"), o.getString("tgl_presensi_akhir"), o.getInt("total_H"), o.getInt("total_I"), o.getInt("total_S"), o.getInt("total_A"), o.getInt("total_TM"), o.getInt("total_PM")));
                    }
                } catch (JSONException e) {
                    AppLogger.logJsonError(logTag, context, e);
                }
                // Runs after a JSON error too, like the attendance notify.
                rekapAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // There is no dialog to close here, so a failure only logs and shows the toast.
                AppLogger.logFailure(logTag, context, t);
            }
        });
    }
}
