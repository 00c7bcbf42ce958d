/*
 * Handles the logout reply. On success it shows a toast, calls ActivityMain.logout and hides the
 * session layout and badge. On a server refusal it shows the returned message. Every path first
 * dismisses the progress dialog that LogoutConfirmListener opened.
 */
package app.welcome;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.lorririx.sekolah.welcome.ActivityMain;

import app.toast.ToastHelper;
import app.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogoutResponseHandler implements Callback<String> {
    public final ActivityMain main;
    public final ProgressDialog dialog;

    public LogoutResponseHandler(ActivityMain main, ProgressDialog dialog) {
        this.main = main;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        dialog.dismiss();
        AppLogger.logResponse(main.logTag, main.instance, response);
        // A null body only logs; login state and session views stay as they were.
        if (response.body() == null) return;

        try {
            JSONObject json = new JSONObject(response.body());
            if (json.getBoolean("success")) {
                ToastHelper.successToast(main.instance, "Logout Sukses").show();
                // Local logout happens only after the server reports success, so a refused or
                // unparsable reply keeps the user logged in on the device.
                main.logout();
                main.sessionLayout.setVisibility(View.GONE);
                main.sessionBadge.setVisibility(View.GONE);
            } else {
                String message = json.getString("message");
                // A missing message key here throws and is only logged, so no toast appears.
                ToastHelper.errorToast(Toast.LENGTH_SHORT, main.instance, message).show();
            }
        } catch (JSONException e) {
            AppLogger.logJsonError(main.logTag, main.instance, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        dialog.dismiss();
        AppLogger.logFailure(main.logTag, main.instance, t);
    }
}
