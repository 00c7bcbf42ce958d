/*
 * Receives the outcome of the splash screen's multi-permission request. When every permission is
 * granted it waits the activity's splashDelay, then opens ActivityMain and finishes the splash.
 * Otherwise it toasts that all permissions are required and stays on the splash. Separately, if
 * any permission is permanently denied, it shows a dialog whose positive button is handled by
 * OpenSettingsClickListener.
 */
package app.welcome;

import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.sekolah.welcome.ActivitySplash;

import app.toast.ToastHelper;

import java.util.List;

public final class PermissionsCheckedListener implements MultiplePermissionsListener {

    public final ActivitySplash activity;

    public PermissionsCheckedListener(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                   PermissionToken token) {
        // Continuing at once, without showing any rationale, lets the request go on to the system
        // prompt.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            new Handler().postDelayed(() -> {
                activity.startActivity(new Intent(activity, ActivityMain.class));
                activity.finish();
            }, activity.splashDelay);
        } else {
            ToastHelper.errorToast(Toast.LENGTH_SHORT, activity.context, "ALL Permissions MUST granted").show();
        }

        // Checked apart from the grant branch, so a permanent denial produces both the toast above
        // and this dialog.
        if (report.isAnyPermissionPermanentlyDenied()) {
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity.context);

            dialogBuilder.setMessage("Aplikasi ini membutuhkan beberapa ijin agar dapat bekerja secara normal");

            dialogBuilder.setPositiveButton("BUKA Pengaturan", new OpenSettingsClickListener(activity));

            dialogBuilder.setNegativeButton("TIDAK", new NoOpDialogClickListener());

            dialogBuilder.show();
        }
    }
}
