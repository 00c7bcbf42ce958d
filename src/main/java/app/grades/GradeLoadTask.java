/*
 * Loads the extracurricular grades for one student, period and extra. It reads IDSiswa and
 * URLNodeServer from the "sp_sekolah" preferences and takes periodId and extraId from the detail
 * screen. It then builds a Retrofit service for that server, shows a blocking progress dialog and
 * enqueues getExtraList. GradeResponseHandler finishes the work when the call returns. Since run
 * creates and shows a ProgressDialog, it should run on the UI thread.
 */
package app.grades;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstraDetail;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.api.ExtraGradeApi;
import app.api.RetrofitClient;
import retrofit2.Call;
import retrofit2.Retrofit;

import java.util.HashMap;

public final class GradeLoadTask implements Runnable {
    public final ActivityNilaiEkstraDetail activity;

    public GradeLoadTask(ActivityNilaiEkstraDetail activity) { this.activity = activity; }

    @Override
    public void run() {
        SharedPreferences prefs = activity.activity.getSharedPreferences("sp_sekolah", Context.MODE_PRIVATE);

        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_siswa", prefs.getString("IDSiswa", ""));
        params.put("id_periode", activity.periodId);
        params.put("id_ekstra", activity.extraId);

        String url = prefs.getString("URLNodeServer", "");
        Retrofit retrofit = RetrofitClient.createRetrofit(activity.activity, url);
        // The dialog is neither cancelable nor indeterminate-toggled by the user; only
        // GradeResponseHandler dismisses it, on either outcome.
        ProgressDialog progressDialog = ProgressDialog.show(activity.activity, "", "Loading ... ", false, false);

        ExtraGradeApi api = retrofit.create(ExtraGradeApi.class);
        Call<String> call = api.getExtraList(params);
        call.enqueue(new GradeResponseHandler(activity, progressDialog));
    }
}
