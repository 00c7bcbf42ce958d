/*
 * Handles the server's reply to a login request whose body arrives as a raw JSON string. Every
 * outcome first dismisses the progress dialog and logs under the "Login Dialog" tag, and a null
 * body stops there. A true "success" closes the shared login dialog on ActivityMain, stores
 * "id_siswa" under "IDSiswa" in the prefs, shows a toast, and sets "Reload_home" half a second
 * later. A false one toasts the server's message and bounces both input fields, and a transport
 * failure only dismisses and logs.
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

import retrofit2.Response;

import app.util.AppLogger;
import app.prefs.ConfigPrefs;
import app.toast.ToastHelper;

import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResponseCallback implements Callback<String> {

    public final ProgressDialog progressDialog;
    public final Context context;
    public final ConfigPrefs prefs;
    public final EditText username;
    public final EditText password;

    public LoginResponseCallback(ProgressDialog progressDialog, Context context, ConfigPrefs prefs,
                                 EditText username, EditText password) {
        this.progressDialog = progressDialog;
        this.context = context;
        this.prefs = prefs;
        this.username = username;
        this.password = password;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Dismissed before any parsing, so the spinner closes on every reply, including null
        // bodies and bad JSON.
        progressDialog.dismiss();
        AppLogger.logResponse("Login Dialog", context, response);

        String body = response.body();
        // Retrofit returns a null body for non-2xx replies, so those end after the log with no
        // toast.
        if (body == null) {
            return;
        }

        try {
            JSONObject jObj = new JSONObject(body);
            // A missing "success", "id_siswa" or "message" key throws JSONException, which is only
            // logged, so the user sees no toast.
            if (jObj.getBoolean("success")) {
                ActivityMain.loginDialog.dismiss();

                String idSiswa = jObj.getString("id_siswa");
                prefs.putString("IDSiswa", idSiswa);

                ToastHelper.successToast(context, "Login Sukses").show();

                // The flag is written on a 500 ms delay, so a reader checking it right after this
                // callback still sees the old value.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefs.putBoolean("Reload_home", true);
                    }
                }, 500);
            } else {
                String message = jObj.getString("message");

                ToastHelper.errorToast(Toast.LENGTH_SHORT, context, message).show();
                // Each field bounces for 500 ms and the bounce repeats once; the field text is not
                // read here.
                YoYo.with(Techniques.Bounce)
                        .duration(500)
                        .repeat(1)
                        .playOn(username);
                YoYo.with(Techniques.Bounce)
                        .duration(500)
                        .repeat(1)
                        .playOn(password);
            }
        } catch (JSONException e) {
            AppLogger.logJsonError("Login Dialog", context, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        AppLogger.logFailure("Login Dialog", context, t);
    }
}
