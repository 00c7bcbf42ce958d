/*
 * Turns the getExtraList reply into the detail screen's grade list. The reply is a three-level
 * JSON tree: arr_nilai holds extras, each with arr_kategori categories, each with arr_penilaian
 * assessments. These become ExtraGrade, CategoryData and GradeDetail objects. The results replace
 * the contents of the static ActivityNilaiEkstraDetail.extraGrades list that the screen's adapter
 * shows, and the adapter is then told to redraw. Each outcome first dismisses the progress dialog
 * passed in by GradeLoadTask.
 */
package app.grades;

import android.app.ProgressDialog;

import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstraDetail;

import app.grades.data.CategoryData;
import app.grades.data.ExtraGrade;
import app.grades.data.GradeDetail;
import app.util.AppLogger;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GradeResponseHandler implements Callback<String> {
    public final ActivityNilaiEkstraDetail activity;
    public final ProgressDialog dialog;

    public GradeResponseHandler(ActivityNilaiEkstraDetail activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // The dialog is dismissed before any check, so an empty body, a parse error or a network
        // failure never leave it on screen.
        dialog.dismiss();
        AppLogger.logResponse(activity.logTag, activity.activity, response);
        // A null body, for example from a non-2xx status, leaves the current list and adapter
        // untouched after logging.
        if (response.body() == null) return;

        try {
            JSONObject json = new JSONObject(response.body());
            JSONArray jsonArray = json.getJSONArray("arr_nilai");

            // The static list is cleared before parsing. If a JSONException stops the loop
            // partway, the list keeps only the extras added so far, and the adapter is not
            // notified of them.
            ActivityNilaiEkstraDetail.extraGrades.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                ArrayList<CategoryData> categoryList = new ArrayList<>();
                JSONArray kategoriArray = item.getJSONArray("arr_kategori");

                // Categories are built bottom-up. Each category's assessment list is filled before
                // the CategoryData that wraps it, and each extra's categories before its
                // ExtraGrade.
                for (int j = 0; j < kategoriArray.length(); j++) {
                    JSONObject jItem2 = kategoriArray.getJSONObject(j);
                    ArrayList<GradeDetail> detailList = new ArrayList<>();
                    JSONArray detailArray = jItem2.getJSONArray("arr_penilaian");

                    for (int k = 0; k < detailArray.length(); k++) {
                        JSONObject jItem3 = detailArray.getJSONObject(k);
                        GradeDetail detail = new GradeDetail(
                            jItem3.getString("id_penilaian"),
                            jItem3.getString("penilaian"),
                            jItem3.getString("keterangan"),
                            jItem3.getInt("nilai"),
                            jItem3.getInt("bobot"),
                            jItem3.getInt("ketuntasan"),
                            jItem3.getInt("rerata_kelas")
                        );
                        detailList.add(detail);
                    }

                    // The value is discarded, but getString still throws JSONException when
                    // id_kategori is absent, which aborts the whole parse.
                    jItem2.getString("id_kategori");
                    CategoryData cat = new CategoryData(
                        jItem2.getString("kategori"),
                        jItem2.getInt("nilai_kategori"),
                        jItem2.getInt("ketuntasan_kategori"),
                        jItem2.getInt("jumlah_penilaian"),
                        jItem2.getInt("rerata_kelas"),
                        detailList
                    );
                    categoryList.add(cat);
                }

                // As with id_kategori, a missing id_ekstra throws and ends parsing even though the
                // value is not kept.
                item.getString("id_ekstra");
                ExtraGrade extra = new ExtraGrade(
                    item.getString("ekstra"),
                    item.getString("nama_pembina"),
                    item.getInt("nilai_ekstra"),
                    item.getInt("ketuntasan_ekstra"),
                    item.getInt("jumlah_penilaian"),
                    item.getInt("rerata_kelas"),
                    categoryList
                );
                ActivityNilaiEkstraDetail.extraGrades.add(extra);
            }
            // Reached only when every item parsed. Retrofit on Android delivers callbacks on the
            // main thread, so the adapter can be notified directly here.
            activity.adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            AppLogger.logJsonError(activity.logTag, activity.activity, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        // A transport failure only dismisses the dialog and logs it; extraGrades keeps its
        // previous contents.
        dialog.dismiss();
        AppLogger.logFailure(activity.logTag, activity.activity, t);
    }
}
