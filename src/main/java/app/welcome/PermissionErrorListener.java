/*
 * Reports a permission-request error from the Dexter library as a short error toast on the splash
 * activity's context, with the error's toString() appended directly to the message text.
 */
package app.welcome;

import android.widget.Toast;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.lorririx.sekolah.welcome.ActivitySplash;

import app.toast.ToastHelper;

public final class PermissionErrorListener implements PermissionRequestErrorListener {

    public final ActivitySplash activity;

    public PermissionErrorListener(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onError(DexterError error) {
        ToastHelper.errorToast(Toast.LENGTH_SHORT, activity.context, "Error Permission Request" + error.toString()).show();
    }
}
