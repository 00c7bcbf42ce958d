package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import app.prefs.ConfigPrefs;

import com.lorririx.sekolah.welcome.ActivityMain;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.robolectric.RuntimeEnvironment;

/** What the tests share: a school server on MockWebServer, the session in prefs, and the main looper. */
public final class TestSupport {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static ConfigPrefs prefs() {
        return new ConfigPrefs(app());
    }

    /** A server answering each path ("welcome/home_siswa", ...) with its reply; other paths get a refusal. */
    public static MockWebServer server(String... pathsAndReplies) throws Exception {
        final Map<String, String> replies = new HashMap<>();
        for (int i = 0; i < pathsAndReplies.length; i += 2) {
            replies.put("/" + pathsAndReplies[i], pathsAndReplies[i + 1]);
        }
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String reply = replies.get(request.getPath());
                return new MockResponse().setBody(reply != null ? reply : "{\"success\": false, \"message\": \"unknown\"}");
            }
        });
        server.start();
        return server;
    }

    /** A student logged in against this server, as the home leaves it after a login. */
    public static void student(MockWebServer server) {
        ActivityMain.activityContext = app();
        ConfigPrefs prefs = prefs();
        prefs.putString("URLNodeServer", server.url("/").toString());
        prefs.putString("IDSiswa", "S1");
        prefs.putString("IDKelas", "7A");
        prefs.putString("ZonaWaktu", "WITA");
    }

    /** Runs the main looper, where the replies are delivered, until done holds (at most 10 s). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle(50);
        }
    }

    /** Lets ms pass on the main looper's clock, and a little real time for the server's threads. */
    public static void idle(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Thread.sleep(Math.min(ms, 50));
    }
}
