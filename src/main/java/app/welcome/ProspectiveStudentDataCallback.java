/*
 * Fills ActivityMain's home screen for a prospective student from one JSON reply. It writes the
 * server date into three text views, then checks the school account and the prospective-student
 * account in turn. An invalid account shows its message in a dialog and stops, with OK finishing
 * the activity, after a logout in the student case. For valid accounts it stores the time zone and
 * the student's name in prefs, rebuilds the gallery list, keeps the menu JSON, may show a splash
 * message, reveals the content and applies the menu. A network failure switches to the error view.
 */
package app.welcome;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.model.GalleryItem;
import app.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProspectiveStudentDataCallback implements Callback<String> {

    public final ActivityMain activity;
    public final ProgressDialog progressDialog;

    public ProspectiveStudentDataCallback(ActivityMain activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Dismissed before any parsing, so the spinner closes on every reply, including null
        // bodies and bad JSON.
        progressDialog.dismiss();
        AppLogger.logResponse(activity.logTag, ActivityMain.activityContext, response);

        String body = response.body();
        // Retrofit returns a null body for non-2xx replies; these return after the log with
        // neither the content view nor the error view switched.
        if (body == null) {
            return;
        }

        try {
            JSONObject jObj = new JSONObject(body);

            JSONObject oDate = jObj.getJSONObject("tgl_server");
            activity.dateText.setText(oDate.getString("tgl"));
            activity.dayText.setText(oDate.getString("hari"));
            activity.monthYearText.setText(oDate.getString("bln_tahun"));

            JSONObject oAkunSekolah = jObj.getJSONObject("akun_sekolah");
            // The return stops parsing here, so student data, gallery and menu keep whatever the
            // activity already held.
            if (!oAkunSekolah.getBoolean("valid")) {
                String msg = oAkunSekolah.getString("message");
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(ActivityMain.activityContext);
                dialogBuilder.setMessage(msg);
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                dialogBuilder.show();
                return;
            }

            JSONObject oSekolah = oAkunSekolah.getJSONObject("data_sekolah");
            String zonaWaktu = oSekolah.getString("zona_waktu");
            // Saved before the student check, so the time zone is kept even when the student
            // account turns out invalid.
            activity.prefs.putString("ZonaWaktu", zonaWaktu);

            JSONObject oCalonSiswa = jObj.getJSONObject("akun_calon_siswa");
            if (!oCalonSiswa.getBoolean("valid")) {
                String msg = oCalonSiswa.getString("message");
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(ActivityMain.activityContext);
                dialogBuilder.setMessage(msg);
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.logout();
                        activity.finish();
                    }
                });
                dialogBuilder.show();
                return;
            }

            JSONObject oSiswa = oCalonSiswa.getJSONObject("data_calon_siswa");

            activity.nameText.setText(oSiswa.getString("nama"));
            activity.classText.setText(oSiswa.getString("jalur"));
            activity.prefs.putString("NamaCalonSiswa", oSiswa.getString("nama"));

            JSONArray oListGallery = jObj.getJSONArray("arr_gallery");
            // Cleared before refilling, so a reload replaces the list rather than appending to it;
            // an empty arr_gallery leaves the list empty.
            activity.galleryItems.clear();

            for (int i = 0; i < oListGallery.length(); i++) {
                JSONObject oGallery = oListGallery.getJSONObject(i);
                activity.galleryItems.add(new GalleryItem(
                        oGallery.getString("judul"),
                        oGallery.getString("keterangan"),
                        oGallery.getString("image")
                ));
            }

            ActivityMain.refreshGallery(activity);

            activity.menuJson = jObj.getJSONObject("arr_menu");

            String msgSplash = jObj.getString("msg_splash");
            // An empty msg_splash means no message is shown.
            if (!msgSplash.equals("")) {
                ActivityMain.showSplashMessage(msgSplash);
            }

            // Reached only if every key above parsed; an earlier JSONException is only logged and
            // leaves both layouts as they were.
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.errorLayout.setVisibility(View.GONE);

            // applyMenu runs only after menuJson has been assigned from this reply.
            activity.applyMenu();

        } catch (JSONException e) {
            AppLogger.logJsonError(activity.logTag, ActivityMain.activityContext, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        // Unlike a bad response, a failed call switches the screen to its error view.
        activity.showErrorView();
        AppLogger.logFailure(activity.logTag, ActivityMain.activityContext, t);
    }
}
