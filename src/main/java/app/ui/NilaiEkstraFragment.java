/*
 * Shows one student's extracurricular grades for one period. loadData sends the api key, the
 * student id and the period through Retrofit, parses three nested arrays from the reply
 * (activities, then their categories, then each category's assessments) into ExtraGrade objects,
 * and lists them in a RecyclerView. onCreateView must run first, because it sets context, prefs,
 * the adapter and the layouts that loadData and its callbacks use. Loading starts from three
 * places: ReloadRunnable 500 ms after the view is built when autoLoad is true, setUserVisibleHint
 * until a response arrives, and the retry button.
 */
package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ExtraGradeApi;
import app.api.RetrofitClient;
import app.nilai.ExtraGradeAdapter;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.grades.data.CategoryData;
import app.grades.data.ExtraGrade;
import app.grades.data.GradeDetail;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.AppLogger;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.ConfigPrefs;

public final class NilaiEkstraFragment extends Fragment {
    /**
     * ReloadRunnable reads this 500 ms after onCreateView; only true triggers a load there.
     */
    public Boolean autoLoad;
    /**
     * Sent as id_periode on every request.
     */
    public String periodId;
    /**
     * It is built over the same items list, so filling items and then calling notifyDataSetChanged
     * refreshes the rows.
     */
    public ExtraGradeAdapter adapter;
    public LinearLayout dataLayout;
    public Context context;
    /**
     * Only onResponse sets this to true, and nothing shown here sets it back to false.
     */
    public boolean loaded = false;
    public LinearLayout noConnectionLayout;
    public TextView noDataLabel;
    public RecyclerView recyclerView;
    public Button retryButton;
    /**
     * Passed to every AppLogger call as the log label.
     */
    public String tag = "FragmentNilaiEkstra";
    /**
     * The adapter shares this list; it is cleared in onCreateView and again before each successful
     * parse fills it.
     */
    public ArrayList<ExtraGrade> items = new ArrayList<>();
    public ConfigPrefs prefs;

    public NilaiEkstraFragment(String periodId, Boolean autoLoad) {
        this.periodId = periodId;
        this.autoLoad = autoLoad;
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads when shown only if the view is set and no response has arrived yet. A failed call leaves
        // loaded false, so it retries next time.
        if (isVisibleToUser && getView() != null && !this.loaded) {
            loadData();
        }
    }

    /**
     * Each call shows its own progress dialog and enqueues a fresh request; the UI changes happen
     * only in the callbacks.
     */
    public final void loadData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_siswa", this.prefs.getString("IDSiswa"));
        params.put("id_periode", this.periodId);
        // A new Retrofit instance is built on each call, with its base URL taken from the stored
        // URLNodeServer setting.
        Retrofit retrofit = RetrofitClient.createRetrofit(this.context, this.prefs.getString("URLNodeServer"));
        // cancelable is false, so the user cannot close the dialog; only the callbacks dismiss it.
        ProgressDialog dialog = ProgressDialog.show(this.context, "", "Loading ... ", false, false);
        retrofit.create(ExtraGradeApi.class).getExtraGrades(params).enqueue(new Callback<String>() {
            @Override
            public final void onFailure(Call<String> call, Throwable t) {
                // loaded stays false after this, so the next setUserVisibleHint or a retry click
                // fetches again.
                dialog.dismiss();
                dataLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                AppLogger.logFailure(tag, context, t);
            }

            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                // Set before parsing, so a null body or a JSON error still counts as loaded and setUserVisibleHint
                // will not fetch again.
                loaded = true;
                dialog.dismiss();
                AppLogger.logResponse(tag, context, response);
                // Retrofit returns a null body for a non-2xx response, which leaves the retry
                // layout set above in place.
                String body = response.body();
                // A null body leaves the retry layout shown, as after a failed call.
                dataLayout.setVisibility(View.GONE);
                noConnectionLayout.setVisibility(View.VISIBLE);
                if (body != null) {
                    try {
                        JSONObject json = new JSONObject(body);
                        JSONArray extraArray = json.getJSONArray("arr_nilai");
                        // The list is cleared only after arr_nilai is found, so a reply without it
                        // keeps the previous entries.
                        items.clear();
                        for (int i = 0; i < extraArray.length(); i++) {
                            JSONObject extra = extraArray.getJSONObject(i);
                            JSONArray categoryArray = extra.getJSONArray("arr_kategori");
                            ArrayList<CategoryData> categories = new ArrayList<>();
                            for (int j = 0; j < categoryArray.length(); j++) {
                                JSONObject category = categoryArray.getJSONObject(j);
                                JSONArray gradeArray = category.getJSONArray("arr_penilaian");
                                ArrayList<GradeDetail> grades = new ArrayList<>();
                                for (int k = 0; k < gradeArray.length(); k++) {
                                    JSONObject grade = gradeArray.getJSONObject(k);
                                    // Every key here is required; a missing or non-integer value
                                    // throws JSONException, which ends the whole parse instead of
                                    // skipping one entry.
                                    grades.add(new GradeDetail(grade.getString("id_penilaian"), grade.getString("penilaian"), grade.getString("keterangan"), grade.getInt("nilai"), grade.getInt("bobot"), grade.getInt("ketuntasan"), grade.getInt("rerata_kelas")));
                                }
                                // A missing id_kategori throws JSONException here and ends the
                                // whole parse.
                                category.getString("id_kategori");
                                categories.add(new CategoryData(category.getString("kategori"), category.getInt("nilai_kategori"), category.getInt("ketuntasan_kategori"), category.getInt("jumlah_penilaian"), category.getInt("rerata_kelas"), grades));
                            }
                            // In the same way, a missing id_ekstra aborts the parse.
                            extra.getString("id_ekstra");
                            items.add(new ExtraGrade(extra.getString("ekstra"), extra.getString("nama_pembina"), extra.getInt("nilai_ekstra"), extra.getInt("ketuntasan_ekstra"), extra.getInt("jumlah_penilaian"), extra.getInt("rerata_kelas"), categories));
                        }
                        // The adapter is notified once, after the full list is built.
                        adapter.notifyDataSetChanged();
                        // An empty arr_nilai still counts as success: the data layout appears with
                        // only the blinking no-data label.
                        if (items.size() == 0) {
                            noDataLabel.setVisibility(View.VISIBLE);
                            noDataLabel.setAnimation(AnimationUtils.loadAnimation(context, R.anim.blink_no_data));
                        } else {
                            noDataLabel.setVisibility(View.GONE);
                            noDataLabel.setAnimation(null);
                        }
                        // This point is reached only when parsing finishes, and it swaps the retry
                        // layout for the data.
                        dataLayout.setVisibility(View.VISIBLE);
                        noConnectionLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        // On a JSON error the dialog is already gone, but both layouts keep their
                        // visibility set above, which shows the retry layout.
                        AppLogger.logJsonError(tag, context, e);
                    }
                }
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nilai_ekstra, container, false);
        this.context = getContext();
        this.prefs = new ConfigPrefs(context);
        this.noDataLabel = view.findViewById(R.id.lbl_no_data);
        this.adapter = new ExtraGradeAdapter(context, this.items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // Clears items left from an earlier view, so a recreated view starts empty until the next
        // load.
        this.items.clear();
        this.dataLayout = view.findViewById(R.id.lyt_data_available);
        this.noConnectionLayout = view.findViewById(R.id.lyt_no_connection);
        this.retryButton = view.findViewById(R.id.btn_coba_lagi);
        // Both layouts are hidden until the first response or failure decides which one to show.
        this.dataLayout.setVisibility(View.GONE);
        this.noConnectionLayout.setVisibility(View.GONE);
        // Kind 0 makes the click call loadData on this fragment.
        this.retryButton.setOnClickListener(new ClickHandler(0, this));
        // Handler() binds to the current thread's Looper; after 500 ms ReloadRunnable loads only
        // when autoLoad is true.
        new Handler().postDelayed(new ReloadRunnable(this), 500);
        return view;
    }
}
