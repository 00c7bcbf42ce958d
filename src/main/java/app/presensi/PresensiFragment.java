/*
 * Loads the class attendance for one date and fills a plain LinearLayout with one inflated row per
 * entry, switching between the data view and the no-connection view by result. onCreateView fixes
 * the date and wires the views and the retry button. onViewCreated then calls loadData, which
 * builds the student request with the class id and date. It shows a blocking loading dialog while
 * the call runs and rebuilds the list from the reply. A missing API client, an empty body,
 * unparsable JSON or a failed call each end in showError.
 */
package app.presensi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.api.ClassAttendanceApi;
import app.infosekolah.SwitchClickListener;
import app.list.ListLoader;
import app.prefs.ConfigPrefs;
import app.presensiview.PresensiDayItem;
import app.util.AppLogger;
import app.util.DateUtil;

import com.lorririx.manjeneponto.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import util.StringHelper;

/**
 * The class attendance for one date (the activity's `tgl_presensi` extra, else today), one row per
 * arr_presensi entry; a failed load shows the no-connection view with its retry button.
 */
public final class PresensiFragment extends Fragment {
    public String tag = "PresensiFragment";
    public Context context;
    public ConfigPrefs prefs;
    public String date;
    public View dataLayout;
    public View noConnectionLayout;
    public LinearLayout listLayout;
    public TextView dateText;
    public TextView noDataLabel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_presensi_kelas, container, false);
        context = getContext();
        prefs = new ConfigPrefs(context);
        // Read from the hosting activity's intent, so every instance of this fragment in that
        // activity shows the same date.
        date = getActivity().getIntent().getStringExtra("tgl_presensi");
        if (date == null || date.equals("")) {
            // Formatted in the device's default locale and time zone as four-digit year, two-digit
            // month and two-digit day; the same string is sent as tgl_presensi and passed to
            // DateUtil for display.
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        dataLayout = view.findViewById(R.id.lyt_data);
        noConnectionLayout = view.findViewById(R.id.lyt_no_connection);
        listLayout = view.findViewById(R.id.lyt_list);
        dateText = view.findViewById(R.id.lbl_tgl);
        noDataLabel = view.findViewById(R.id.lbl_no_data);
        dateText.setText(DateUtil.formatForDisplay(date));
        view.findViewById(R.id.btn_retry).setOnClickListener(new SwitchClickListener(1, this));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    // The retry button of the no-connection view.
    public void handleClick() {
        loadData();
    }

    public void loadData() {
        HashMap<String, String> params = ListLoader.studentParams(context);
        // An absent IDKelas setting sends an empty string, since ConfigPrefs.getString returns ""
        // for a missing key.
        params.put("id_kelas", prefs.getString("IDKelas"));
        params.put("tgl_presensi", date);
        ClassAttendanceApi api = ListLoader.api(context, ClassAttendanceApi.class);
        // Checked before the dialog is shown, so this early exit leaves no dialog open.
        if (api == null) {
            showError();
            return;
        }
        final ProgressDialog dialog = ProgressDialog.show(context, "", "Loading ... ", false, false);
        api.getClassAttendance(params).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed first on every outcome, so no path below leaves the blocking dialog
                // up.
                dialog.dismiss();
                AppLogger.logResponse(tag, context, response);
                String body = response.body();
                if (body == null) {
                    showError();
                    return;
                }
                try {
                    JSONArray rows = new JSONObject(body).getJSONArray("arr_presensi");
                    // Cleared only once arr_presensi has parsed, so a reply without it keeps the
                    // previous rows. A bad entry further on still leaves the list partly filled
                    // before showError hides it.
                    listLayout.removeAllViews();
                    for (int i = 0; i < rows.length(); i++) {
                        addRow(rows.getJSONObject(i));
                    }
                    // An empty array still counts as success: the data view is shown with the
                    // no-data label and no rows.
                    noDataLabel.setVisibility(rows.length() == 0 ? View.VISIBLE : View.GONE);
                    dataLayout.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    AppLogger.logJsonError(tag, context, e);
                    showError();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                AppLogger.logFailure(tag, context, t);
                showError();
            }
        });
    }

    public void showError() {
        dataLayout.setVisibility(View.GONE);
        noConnectionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Adds one attendance row; a missing key throws before the row is added.
     */
    public void addRow(JSONObject o) throws JSONException {
        // The background is chosen through PresensiDayItem.statusBackground, so the same codes
        // colour class and subject attendance, and any other code gets the neutral background.
        String status = o.getString("presensi");
        View row = LayoutInflater.from(context).inflate(R.layout.adapter_presensi_kelas, listLayout, false);
        row.findViewById(R.id.lyt_bg_presensi).setBackground(ContextCompat.getDrawable(context, PresensiDayItem.statusBackground(status)));
        ((TextView) row.findViewById(R.id.lbl_presensi)).setText(status);
        ((TextView) row.findViewById(R.id.lbl_presensi_ket)).setText(StringHelper.getStatusNote(status));
        ((TextView) row.findViewById(R.id.lbl_tgl_presensi)).setText(o.getString("tgl_presensi_indo"));
        ((TextView) row.findViewById(R.id.lbl_jam)).setText("Masuk " + o.getString("jam_masuk") + "  Pulang " + o.getString("jam_pulang"));
        ((TextView) row.findViewById(R.id.lbl_keterangan)).setText(o.getString("keterangan"));
        listLayout.addView(row);
    }
}
