package app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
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

/**
 * Lists extra grades for one period. Data loads on first visibility, or after a 500 ms delay when
 * autoLoad is true.
 */
public final class NilaiEkstraFragment extends Fragment {
    public Boolean autoLoad;
    public String periodId;
    public ExtraGradeAdapter adapter;
    public LinearLayout dataLayout;
    public Context context;
    public boolean loaded = false;
    public LinearLayout noConnectionLayout;
    public TextView noDataLabel;
    public RecyclerView recyclerView;
    public Button retryButton;
    public String tag = "FragmentNilaiEkstra";
    public ArrayList<ExtraGrade> items = new ArrayList();
    public ConfigPrefs prefs;

    public NilaiEkstraFragment(String str, Boolean bool) {
        this.periodId = str;
        this.autoLoad = bool;
    }

    @Override
    public final void setUserVisibleHint(boolean z) {
        super.setUserVisibleHint(z);
        // Loads when shown only if the view is set and no response has arrived yet. A failed call leaves
        // loaded false, so it retries next time.
        if (z && getView() != null && !this.loaded) {
            loadData();
        }
    }

    /**
     * Each call shows a non-cancelable progress dialog; both callbacks dismiss it first.
     */
    public final void loadData() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("api_key", ActivityMain.getEncryptedApiKey());
        hashMap.put("id_siswa", this.prefs.getString("IDSiswa"));
        hashMap.put("id_periode", this.periodId);
        Retrofit createRetrofit = RetrofitClient.createRetrofit(this.context, this.prefs.getString("URLNodeServer"));
        ProgressDialog show = ProgressDialog.show(this.context, "", "Loading ... ", false, false);
        createRetrofit.create(ExtraGradeApi.class).getExtraGrades(hashMap).enqueue(new Callback<String>() {
            @Override
            public final void onFailure(Call<String> call, Throwable th) {
                show.dismiss();
                NilaiEkstraFragment.this.dataLayout.setVisibility(8);
                NilaiEkstraFragment.this.noConnectionLayout.setVisibility(0);
                AppLogger.logFailure(NilaiEkstraFragment.this.tag, NilaiEkstraFragment.this.context, th);
            }

            @Override
            public final void onResponse(Call<String> call, Response<String> response) {
                // Set before parsing, so a null body or a JSON error still counts as loaded and setUserVisibleHint
                // will not fetch again.
                NilaiEkstraFragment.this.loaded = true;
                show.dismiss();
                AppLogger.logResponse(NilaiEkstraFragment.this.tag, NilaiEkstraFragment.this.context, response);
                String body = response.body();
                // A null body leaves the retry layout shown, as after a failed call.
                NilaiEkstraFragment.this.dataLayout.setVisibility(8);
                NilaiEkstraFragment.this.noConnectionLayout.setVisibility(0);
                if (body != null) {
                    try {
                        JSONObject jSONObject = new JSONObject(body);
                        JSONArray jSONArray = jSONObject.getJSONArray("arr_nilai");
                        // The old list is cleared only after arr_nilai is found, so a missing
                        // array keeps the previous items.
                        NilaiEkstraFragment.this.items.clear();
                        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                            JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                            JSONArray jSONArray2 = jSONObject2.getJSONArray("arr_kategori");
                            ArrayList arrayList = new ArrayList();
                            for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                                JSONObject jSONObject3 = jSONArray2.getJSONObject(i3);
                                JSONArray jSONArray3 = jSONObject3.getJSONArray("arr_penilaian");
                                ArrayList arrayList2 = new ArrayList();
                                for (int i = 0; i < jSONArray3.length(); i++) {
                                    JSONObject jSONObject4 = jSONArray3.getJSONObject(i);
                                    // Every field is required; a missing key or non-integer value
                                    // throws JSONException and stops the parse.
                                    arrayList2.add(new GradeDetail(jSONObject4.getString("id_penilaian"), jSONObject4.getString("penilaian"), jSONObject4.getString("keterangan"), Integer.valueOf(jSONObject4.getInt("nilai")), Integer.valueOf(jSONObject4.getInt("bobot")), Integer.valueOf(jSONObject4.getInt("ketuntasan")), Integer.valueOf(jSONObject4.getInt("rerata_kelas"))));
                                }
                                jSONObject3.getString("id_kategori");
                                arrayList.add(new CategoryData(jSONObject3.getString("kategori"), Integer.valueOf(jSONObject3.getInt("nilai_kategori")), Integer.valueOf(jSONObject3.getInt("ketuntasan_kategori")), Integer.valueOf(jSONObject3.getInt("jumlah_penilaian")), Integer.valueOf(jSONObject3.getInt("rerata_kelas")), arrayList2));
                            }
                            ArrayList arrayList3 = NilaiEkstraFragment.this.items;
                            jSONObject2.getString("id_ekstra");
                            arrayList3.add(new ExtraGrade(jSONObject2.getString("ekstra"), jSONObject2.getString("nama_pembina"), Integer.valueOf(jSONObject2.getInt("nilai_ekstra")), Integer.valueOf(jSONObject2.getInt("ketuntasan_ekstra")), Integer.valueOf(jSONObject2.getInt("jumlah_penilaian")), Integer.valueOf(jSONObject2.getInt("rerata_kelas")), arrayList));
                        }
                        NilaiEkstraFragment.this.adapter.notifyDataSetChanged();
                        // An empty arr_nilai shows the blinking no-data label inside the data
                        // layout instead of an empty list.
                        if (NilaiEkstraFragment.this.items.size() == 0) {
                            NilaiEkstraFragment.this.noDataLabel.setVisibility(0);
                            TextView label = NilaiEkstraFragment.this.noDataLabel;
                            Animation loadAnimation = AnimationUtils.loadAnimation(NilaiEkstraFragment.this.context, com.lorririx.manjeneponto.R.anim.blink_no_data);
                            label.setAnimation(loadAnimation);
                        } else {
                            NilaiEkstraFragment.this.noDataLabel.setVisibility(8);
                            NilaiEkstraFragment.this.noDataLabel.setAnimation(null);
                        }
                        // The data layout is shown after any parse that completes, including an
                        // empty one.
                        NilaiEkstraFragment.this.dataLayout.setVisibility(0);
                        NilaiEkstraFragment.this.noConnectionLayout.setVisibility(8);
                    } catch (JSONException e) {
                        // On a JSON error the dialog is already gone, but both layouts keep their
                        // visibility set above, which shows the retry layout.
                        JSONException jSONException = e;
                        NilaiEkstraFragment nilaiEkstraFragment = NilaiEkstraFragment.this;
                        AppLogger.logJsonError(nilaiEkstraFragment.tag, nilaiEkstraFragment.context, jSONException);
                    }
                }
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(com.lorririx.manjeneponto.R.layout.fragment_nilai_ekstra, viewGroup, false);
        // context and prefs are set here, so loadData must not run before this method.
        Context ctx = getContext();
        this.context = ctx;
        this.prefs = new ConfigPrefs(ctx);
        this.noDataLabel = (TextView) inflate.findViewById(com.lorririx.manjeneponto.R.id.lbl_no_data);
        this.adapter = new ExtraGradeAdapter(ctx, this.items);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ctx);
        this.recyclerView = (RecyclerView) inflate.findViewById(com.lorririx.manjeneponto.R.id.recyclerView);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.items.clear();
        this.dataLayout = (LinearLayout) inflate.findViewById(com.lorririx.manjeneponto.R.id.lyt_data_available);
        this.noConnectionLayout = (LinearLayout) inflate.findViewById(com.lorririx.manjeneponto.R.id.lyt_no_connection);
        this.retryButton = (Button) inflate.findViewById(com.lorririx.manjeneponto.R.id.btn_coba_lagi);
        // Both layouts stay hidden until a callback decides which one to show.
        this.dataLayout.setVisibility(8);
        this.noConnectionLayout.setVisibility(8);
        this.retryButton.setOnClickListener(new ClickHandler(0, this));
        // This Handler posts on the current thread's looper; ReloadRunnable still checks autoLoad.
        new Handler().postDelayed(new ReloadRunnable(this), 500);
        return inflate;
    }
}
