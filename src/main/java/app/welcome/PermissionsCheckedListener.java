package app.welcome;

import android.os.Handler;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lorririx.sekolah.welcome.ActivitySplash;

import app.toast.ToastHelper;

import java.util.List;

/**
 * Continues past the splash only when every requested permission is granted.
 */
public final class PermissionsCheckedListener implements MultiplePermissionsListener {

    public final ActivitySplash activity;

    public PermissionsCheckedListener(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                   PermissionToken token) {
        // No rationale is shown, and the request continues at once.
        token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            new Handler().postDelayed(new androidx.activity.b_2(2, activity), activity.splashDelay);
        } else {
            ToastHelper.errorToast(0, activity.context, "ALL Permissions MUST granted").show();
        }

        // Checked independently of the grant result, so a permanently denied permission shows both
        // the toast and the settings dialog.
        if (report.isAnyPermissionPermanentlyDenied()) {
            o4.b_2 dialogBuilder = new o4.b_2(activity.context);

            dialogBuilder.a.f = "Aplikasi ini membutuhkan beberapa ijin agar dapat bekerja secara normal";

            dialogBuilder.d("BUKA Pengaturan", new OpenSettingsClickListener(activity));

            dialogBuilder.c(new NoOpDialogClickListener2());

            dialogBuilder.b();
        }
    }
}
