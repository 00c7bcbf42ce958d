/*
 * Confirms logout. It sends the api key, the logged-in student or prospect id and the FCM token to
 * the node server. Whichever logout endpoint matches the login state is enqueued, and
 * LogoutResponseHandler handles the reply. Login state is checked twice, once to fill params and
 * once to pick the endpoint.
 */
package app.welcome;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.Toast;

import com.lorririx.sekolah.welcome.ActivityMain;

import app.api.RetrofitClient;
import app.api.WelcomeApi;
import app.toast.ToastHelper;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Retrofit;

public final class LogoutConfirmListener implements DialogInterface.OnClickListener {
    public final ActivityMain main;

    public LogoutConfirmListener(ActivityMain main) { this.main = main; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        // When both checks pass, both ids go into the same params map.
        if (main.isStudentLoggedIn(main.instance)) {
            params.put("id_siswa", main.prefs.getString("IDSiswa"));
        }
        if (main.isProspectLoggedIn(main.instance)) {
            params.put("id_calon_siswa", main.prefs.getString("IDCalonSiswa"));
        }
        // The stored FCMToken is always sent, whichever account type is logging out.
        params.put("notif_token", main.prefs.getString("FCMToken"));

        String url = main.prefs.getString("URLNodeServer");
        Retrofit retrofit = RetrofitClient.createRetrofit(main.instance, url);
        // The progress dialog is shown before the endpoint is chosen.
        ProgressDialog progressDialog = ProgressDialog.show(main.instance, "", "Loading ... ", false, false);

        Call<String> call = null;
        if (main.isStudentLoggedIn(main.instance)) {
            WelcomeApi api = retrofit.create(WelcomeApi.class);
            call = api.logoutStudent(params);
        }
        // Checked after the student branch, so if both logins are active, the prospect logout call
        // replaces the student one.
        if (main.isProspectLoggedIn(main.instance)) {
            WelcomeApi api = retrofit.create(WelcomeApi.class);
            call = api.logoutProspectiveStudent(params);
        }

        // call stays null only when neither login check passed; then an error toast is shown
        // instead of a request.
        if (call == null) {
            ToastHelper.errorToast(Toast.LENGTH_SHORT, main.instance, "No CONNECTION").show();
        } else {
            call.enqueue(new LogoutResponseHandler(main, progressDialog));
        }
    }
}
