/*
 * Handles the server reply to a prospective-student login sent from the login dialog. On success
 * it closes the static login dialog and saves id_calon_siswa as IDCalonSiswa in the ConfigPrefs
 * session. It shows a success toast and later sets Reload_home. On a rejected login it shows the
 * server's message and animates the input field. Every path first dismisses the progress dialog,
 * and logs under the fixed tag "Login Dialog".
 */
package app.welcome;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.prefs.ConfigPrefs;
import app.toast.ToastHelper;
import app.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseHandler implements Callback<String> {
    public final ProgressDialog dialog;
    public final Context context;
    public final ConfigPrefs session;
    public final EditText inputField;

    public LoginResponseHandler(ProgressDialog dialog, Context context, ConfigPrefs session, EditText inputField) {
        this.dialog = dialog;
        this.context = context;
        this.session = session;
        this.inputField = inputField;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Dismissed first so the dialog closes on every outcome, including a null body or
        // malformed JSON.
        dialog.dismiss();
        AppLogger.logResponse("Login Dialog", context, response);
        if (response.body() == null) return;

        try {
            JSONObject json = new JSONObject(response.body());
            // A missing success key throws JSONException and is only logged. The login dialog then
            // stays open with no toast.
            if (json.getBoolean("success")) {
                ActivityMain.loginDialog.dismiss();
                String id = json.getString("id_calon_siswa");
                // IDCalonSiswa is written before the delayed Reload_home flag, so whatever reacts
                // to the flag can already read the new id.
                session.putString("IDCalonSiswa", id);
                ToastHelper.successToast(context, "Login Sukses").show();

                // Flag the home screen for reload after a short delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs 500 ms after the response. new Handler() binds to the calling
                        // thread's Looper, and Retrofit delivers Android callbacks on the main
                        // thread, so this posts to the main thread.
                        session.putBoolean("Reload_home", true);
                    }
                }, 500);
            } else {
                String message = json.getString("message");
                ToastHelper.errorToast(Toast.LENGTH_SHORT, context, message).show();
                // A bounce on the input field marks the rejected entry; the login dialog stays
                // open so the user can retry.
                YoYo.with(Techniques.Bounce).duration(500).repeat(1).playOn(inputField);
            }
        } catch (JSONException e) {
            AppLogger.logJsonError("Login Dialog", context, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        dialog.dismiss();
        AppLogger.logFailure("Login Dialog", context, t);
    }
}
