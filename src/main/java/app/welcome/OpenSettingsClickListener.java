/*
 * Handles a dialog button by opening the system app-details settings screen for this app. The
 * screen is addressed by a package: URI built from the activity's package name, and both the
 * dialog and the pressed button are ignored.
 */
package app.welcome;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lorririx.sekolah.welcome.ActivitySplash;

/** Opens this app's page in the system settings, where its permissions can be granted. */
public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final ActivitySplash activity;

    public OpenSettingsClickListener(ActivitySplash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
