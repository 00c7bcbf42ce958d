/*
 * Handles the app version check that starts ActivityMain's loading chain. When version_app.valid
 * is false, a dialog shows the server message and OK finishes the activity. When it is true, the
 * node server URL and the server date are saved to prefs and loadSchoolData starts the next
 * request. A non-empty message is also shown as a long error toast in both cases.
 */
package app.welcome;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.toast.ToastHelper;
import app.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionCheckResponseHandler implements Callback<String> {
    public final ActivityMain main;
    public final ProgressDialog dialog;

    public VersionCheckResponseHandler(ActivityMain main, ProgressDialog dialog) {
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
            // valid and message are both read before branching, so a reply that lacks message
            // fails parsing even when valid is true.
            JSONObject json = new JSONObject(response.body());
            JSONObject jActivation = json.getJSONObject("version_app");
            Boolean checkMessage = jActivation.getBoolean("valid");
            String message = jActivation.getString("message");

            // No return follows this dialog, so the toast below is still shown with the same
            // message.
            if (!checkMessage) {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(main.instance);
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        main.finish();
                    }
                });
                builder.show();
            }

            // The toast appears whenever the message is non-empty, including on a valid version,
            // so a server notice can be shown without blocking startup.
            if (message.length() > 0) {
                ToastHelper.errorToast(Toast.LENGTH_LONG, main.instance, message).show();
            }

            // Prefs are updated before loadSchoolData is called, so a read of URLNodeServer during
            // that load sees the value just received.
            if (checkMessage) {
                String server_node = json.getString("server_node");
                main.prefs.putString("URLNodeServer", server_node);
                // TglURLNodeServer records main.serverDate next to the stored URL, so the node URL
                // and the date it was saved stay paired.
                main.prefs.putString("TglURLNodeServer", main.serverDate);
                main.loadSchoolData();
            }
        } catch (JSONException e) {
            AppLogger.logJsonError(main.logTag, main.instance, e);
            // A parse error stops the chain here: loadSchoolData is not called and the error view
            // is shown.
            main.showErrorView();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        dialog.dismiss();
        // A network failure switches to the error view, as an error status or a parse error does.
        main.showErrorView();
        AppLogger.logFailure(main.logTag, main.instance, t);
    }
}
