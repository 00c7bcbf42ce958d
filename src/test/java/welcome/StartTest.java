/*
 * Checks the launch path with storage access already granted. The splash waits its delay, starts
 * the home activity and finishes. The home then shows its error view and retry button when the
 * gate URL, read from the preference key URLGate, cannot be reached or answers with HTTP 500. Each
 * gate value is written before the activity that reads it is built.
 */
package welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;
import com.lorririx.sekolah.welcome.ActivitySplash;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheHomeWhichShowsItsErrorViewWithoutAServer() throws Exception {
        // Granting both permissions up front skips the permission screen, so the splash goes
        // straight to its timed hand-off.
        shadowOf(TestSupport.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Nothing listens on this gate.
        TestSupport.prefs().putString("URLGate", "http://127.0.0.1:1/");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // Idling for the splash's own delay lets its delayed start of the home activity run.
        TestSupport.idle(splash.splashDelay);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        // The gate call ends asynchronously, so the test idles until the error view appears
        // instead of checking at once.
        TestSupport.idleUntil(() -> main.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.errorLayout.getVisibility());
        assertEquals(View.GONE, main.contentLayout.getVisibility());
        assertTrue(main.findViewById(R.id.btn_retry).isShown());

        // So does a gate that answers with an error status.
        MockWebServer failing = new MockWebServer();
        failing.enqueue(new MockResponse().setResponseCode(500));
        TestSupport.prefs().putString("URLGate", failing.url("/").toString());
        // Built without the splash intent; it sees the failing gate because the preference was
        // changed first.
        ActivityMain again = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TestSupport.idleUntil(() -> again.errorLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.errorLayout.getVisibility());
    }
}
