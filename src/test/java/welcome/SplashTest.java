/*
 * Drives the splash screen's storage-permission request under Robolectric. Two splash launches in
 * a row collide into a request-error toast. A refusal that may be asked again only shows a toast.
 * A permanent refusal shows a dialog whose confirmation opens the app's details settings. The
 * refuse helper plays the user's side of each request.
 */
package welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.lorririx.sekolah.welcome.ActivitySplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /** Answers Dexter's permission screen, which the splash opened, with a refusal. */
    static void refuse(boolean mayAskAgain) throws Exception {
        // The rationale flag is how a plain refusal is told apart from a permanent one: false
        // after a refusal is what Android reports when the user chose not to be asked again.
        for (String p : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}) {
            shadowOf(TestSupport.app().getPackageManager()).setShouldShowRequestPermissionRationale(p, mayAskAgain);
        }
        // The splash started a separate permission activity, so that activity is rebuilt from the
        // started intent in order to answer its request.
        Intent i = shadowOf(TestSupport.app()).getNextStartedActivity();
        Activity dexter = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        ShadowActivity.PermissionsRequest r = shadowOf(dexter).getLastRequestedPermission();
        // Each of the two requested permissions is answered with -1,
        // PackageManager.PERMISSION_DENIED.
        dexter.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        TestSupport.idle(10);
    }

    @Test
    public void refusedPermissionsToastAndPermanentlyRefusedOnesOfferTheSettings() throws Exception {
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // A second request while the first waits is a request error.
        Robolectric.buildActivity(ActivitySplash.class).setup();
        assertTrue(HomeTest.toast().startsWith("Error Permission Request"));

        refuse(true);
        assertEquals("ALL Permissions MUST granted", HomeTest.toast());
        // A refusal that may still be asked again gets no settings dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // A new splash is built here because its reference is needed to read the settings intent
        // it starts.
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        refuse(false);
        // Confirming the dialog is what fires the settings intent read below.
        HomeTest.ok();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + splash.getPackageName(), settings.getDataString());
    }
}
