/*
 * Receives the result of a Firebase token request and stores the token in ActivityMain's prefs
 * under FCMToken. On success the new token always overwrites the stored one. On failure it logs
 * the exception and only acts when no token is stored.
 */
package app.welcome;

import android.util.Log;
import android.widget.Toast;

import com.lorririx.sekolah.welcome.ActivityMain;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import app.toast.ToastHelper;

public final class FcmTokenListener implements OnCompleteListener<String> {
    public final ActivityMain main;

    public FcmTokenListener(ActivityMain main) { this.main = main; }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.d(main.logTag, "getInstanceId failed", task.getException());
            // An existing stored token is kept on failure. Only an empty FCMToken triggers the
            // toast and the fixed value dummy_token, so later reads of FCMToken are non-empty.
            if (main.prefs.getString("FCMToken").equals("")) {
                ToastHelper.normalToast(Toast.LENGTH_SHORT, main.instance, "ID Notifikasi DEVICE Tidak Tersedia").show();
                main.prefs.putString("FCMToken", "dummy_token");
            }
        } else {
            String token = task.getResult();
            main.prefs.putString("FCMToken", token);
            Log.d(main.logTag, "TOKEN received", task.getException());
        }
    }
}
