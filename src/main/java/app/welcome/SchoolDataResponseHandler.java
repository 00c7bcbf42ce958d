/*
 * Handles the school-data reply that fills ActivityMain's home screen. In order, it sets the
 * server date texts and checks the school account's valid flag, stopping the app on an invalid
 * account. It then stores the PPDB URL, resets login state and rebuilds the gallery. Next it
 * applies the menu JSON and may show a splash message. The content view appears only when all of
 * this parses. A null body, a parse error or a network failure all dismiss the progress dialog and
 * show the error view.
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

public final class SchoolDataResponseHandler implements Callback<String> {
    public final ActivityMain main;
    public final ProgressDialog dialog;

    public SchoolDataResponseHandler(ActivityMain main, ProgressDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        dialog.dismiss();
        AppLogger.logResponse(main.logTag, main.instance, response);
        // An error status shows the error view, as a failed call does.
        if (response.body() == null) {
            main.showErrorView();
            return;
        }

        try {
            JSONObject json = new JSONObject(response.body());

            // The date texts are set first, so they stay updated even if a later key is missing
            // and the error view replaces the content.
            JSONObject jDate = json.getJSONObject("tgl_server");
            main.dateText.setText(jDate.getString("tgl"));
            main.dayText.setText(jDate.getString("hari"));
            main.monthYearText.setText(jDate.getString("bln_tahun"));

            JSONObject jActivation = json.getJSONObject("akun_sekolah");
            Boolean checkActivation = jActivation.getBoolean("valid");
            // An invalid account shows the server message in a dialog whose OK finishes
            // ActivityMain. The early return skips all later steps, so the content view is never
            // made visible.
            if (!checkActivation) {
                String message = jActivation.getString("message");
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(main.instance);
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        main.finish();
                    }
                });
                builder.show();
                return;
            }

            JSONObject jData = jActivation.getJSONObject("data_sekolah");
            // ppdbUrl is static on ActivityMain, so the value is shared across instances of the
            // screen.
            ActivityMain.ppdbUrl = jData.getString("url_ppdb");

            JSONArray jlistGallery = json.getJSONArray("arr_gallery");

            // Both stored names and the login state are reset on each successful load, and the
            // status text is set back to Belum Login.
            ActivityMain.loggedStudentName = "";
            ActivityMain.loggedProspectName = "";
            ActivityMain.clearLoginState();
            main.loginStatusText.setText("Belum Login");
            main.nameText.setText("");

            // The gallery is replaced, not appended, before refreshGallery builds from it.
            main.galleryItems.clear();
            for (int i = 0; i < jlistGallery.length(); i++) {
                JSONObject item = jlistGallery.getJSONObject(i);
                GalleryItem galleryItem = new GalleryItem(
                    item.getString("judul"),
                    item.getString("keterangan"),
                    item.getString("image")
                );
                main.galleryItems.add(galleryItem);
            }
            // Called after the list is fully rebuilt, so the gallery views read the new items
            // only.
            ActivityMain.refreshGallery(main);

            main.menuJson = json.getJSONObject("arr_menu");
            // menuJson is assigned before applyMenu so that the call sees this response's menu.
            main.applyMenu();

            String msg_splash = json.getString("msg_splash");
            // An empty msg_splash means no splash message; a missing key throws and shows the
            // error view.
            if (!msg_splash.equals("")) {
                ActivityMain.showSplashMessage(msg_splash);
            }

            // Reached only when every step above parsed; a JSONException earlier shows the error
            // layout instead, with some views possibly already updated.
            main.contentLayout.setVisibility(View.VISIBLE);
            main.errorLayout.setVisibility(View.GONE);
        } catch (JSONException e) {
            AppLogger.logJsonError(main.logTag, main.instance, e);
            // Any parse error, including a missing key in a later step, ends on the error view
            // even if earlier views were already updated.
            main.showErrorView();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        dialog.dismiss();
        // The error view is shown before logging, as in the other failure paths.
        main.showErrorView();
        AppLogger.logFailure(main.logTag, main.instance, t);
    }
}
