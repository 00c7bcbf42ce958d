/*
 * Tests the web viewer activity, which each test starts with a jenis_data extra against a
 * MockWebServer or an address that refuses connections. For each page type it checks the path and
 * form fields posted and that the returned HTML is shown. It also checks that images and
 * attachments save into Downloads under a free name and open through a content URI, that failed
 * writes and failed loads show their hints or error page, and that the file chooser returns the
 * picked URI or null. school() resets the static ActivityMain fields and the stored preferences
 * before every test, and TestSupport.student redirects requests to a given server.
 */
package viewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.welcome.ActivityMain;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class WebViewerTest {
    /**
     * A successful reply whose image fields are empty and whose lampiran is "-". The first test
     * shows that this keeps the file download button hidden.
     */
    static final String PAGE = "{\"success\":true,\"str_html\":\"<p>Halo</p>\",\"image\":\"\",\"image_title\":\"\",\"lampiran\":\"-\",\"lampiran_title\":\"\"}";

    /**
     * The activity reads these static fields and preferences, so they are set fresh before each
     * test. The node address points at port 1 on loopback, where nothing is expected to listen, so
     * tests that do not redirect to a server see a failed connection.
     */
    @Before
    public void school() {
        ActivityMain.schoolId = "SK1";
        ActivityMain.activityContext = TestSupport.app();
        TestSupport.prefs().putString("IDCalonSiswa", "C1");
        TestSupport.prefs().putString("URLNodeServer", "http://127.0.0.1:1/");
    }

    /**
     * Extras come as key, value pairs. After setup the looper is idled so that work the activity
     * posts on start runs before the caller asserts.
     */
    static ActivityWebViewer open(String... extras) throws Exception {
        Intent i = new Intent(TestSupport.app(), ActivityWebViewer.class);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        ActivityWebViewer v = Robolectric.buildActivity(ActivityWebViewer.class, i).setup().get();
        TestSupport.idle(600);
        return v;
    }

    /**
     * Waits until the web view has been given HTML through loadDataWithBaseURL, then returns that
     * HTML.
     */
    static String page(ActivityWebViewer v) throws Exception {
        TestSupport.idleUntil(() -> shadowOf(v.webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(v.webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Reads the text from the custom toast layout, which the plain toast text accessor would not
     * see.
     */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    @Test
    public void everyPageSendsItsFieldsAndShowsTheReply() throws Exception {
        // Each entry is the jenis_data value, then the path it must post to, then the form fields
        // the body must carry besides api_key.
        String[] cases = {
            "kaldik kaldik id_sekolah", "profil_siswa profil_siswa id_kelas id_siswa",
            "kenaikan_kelas kenaikan_kelas id_sekolah id_siswa", "kelulusan_siswa kelulusan_siswa id_sekolah id_siswa",
            "ekstra_rekap_detail presensi_ekstra/rekap_detail id_sekolah id_siswa id_ekstra tgl_presensi_awal tgl_presensi_akhir",
            "mapel_rekap_detail presensi_mapel/rekap_detail id_sekolah id_siswa id_kelas id_mapel id_gtk tgl_presensi_awal tgl_presensi_akhir",
            "info_sekolah info_sekolah/detail id_info", "surat_pemberitahuan surat_pemberitahuan/detail id_siswa id_surat zona_waktu",
            "rekap_ijin surat_ijin/rekap id_sekolah id_siswa", "ppdb_pengumuman ppdb_pengumuman id_sekolah id_calon_siswa",
            "ppdb_info ppdb_info id_sekolah id_calon_siswa", "ppdb_status ppdb_status id_sekolah id_calon_siswa"};
        // Every request gets PAGE whatever its path, so the path is checked on the recorded
        // request instead.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            public MockResponse dispatch(RecordedRequest r) {
                return new MockResponse().setBody(PAGE);
            }
        });
        TestSupport.student(server);
        // values maps each field to the value it must decode to. id_sekolah matches the schoolId
        // set in school(), and id_calon_siswa matches the stored IDCalonSiswa; id_kelas comes from
        // none of the extras.
        Map<String, String> values = new HashMap<>();
        String[] given = {"id_sekolah", "SK1", "id_siswa", "S1", "id_kelas", "7A", "id_calon_siswa", "C1", "id_ekstra", "E1",
                "id_mapel", "M1", "id_gtk", "G1", "tgl_presensi_awal", "2024-01-01", "tgl_presensi_akhir", "2024-01-31",
                "id_info", "I1", "id_surat", "N1", "zona_waktu", "WITA", "api_key", ActivityMain.getEncryptedApiKey()};
        for (int k = 0; k < given.length; k += 2) values.put(given[k], given[k + 1]);
        for (String c : cases) {
            String[] w = c.split(" ");
            // Every case gets the same full set of extras. Because the sent field set must equal
            // the expected one, fields a page type does not use must not be forwarded.
            ActivityWebViewer v = open("jenis_data", w[0], "id_siswa", "S1", "id_ekstra", "E1", "id_mapel", "M1", "id_gtk", "G1",
                    "tgl_presensi_awal", "2024-01-01", "tgl_presensi_akhir", "2024-01-31", "id_info", "I1", "id_surat", "N1", "zona_waktu", "WITA");
            // takeRequest blocks until the next request arrives, and each activity opened makes
            // one, so requests pair up with cases in order.
            RecordedRequest r = server.takeRequest();
            assertEquals(c, "/" + w[1], r.getPath());
            TreeSet<String> sent = new TreeSet<>();
            // The body is parsed as form encoding: pairs split on '&', then key and value on '=',
            // and the value is URL-decoded before comparison.
            for (String f : r.getBody().readUtf8().split("&")) {
                String[] kv = f.split("=");
                sent.add(kv[0]);
                assertEquals(c, values.get(kv[0]), URLDecoder.decode(kv[1], "UTF-8"));
            }
            // Expected fields are the case's entries after the path, plus api_key, which every
            // page sends.
            TreeSet<String> want = new TreeSet<>(Arrays.asList(w).subList(2, w.length));
            want.add("api_key");
            assertEquals(c, want, sent);
            assertTrue(c, page(v).contains("<p>Halo</p>"));
            assertEquals(View.GONE, v.downloadFileButton.getVisibility());
        }
    }

    /**
     * Swaps the empty image fields and the "-" lampiran for files/ paths and matching titles, so
     * both download buttons have something to fetch.
     */
    static String reply(String image, String lampiran) {
        return PAGE.replace("\"image\":\"\",\"image_title\":\"\"", "\"image\":\"files/" + image + "\",\"image_title\":\"" + image + "\"")
                .replace("\"lampiran\":\"-\",\"lampiran_title\":\"\"", "\"lampiran\":\"files/" + lampiran + "\",\"lampiran_title\":\"" + lampiran + "\"");
    }

    /**
     * Presses the latest dialog's positive button, then idles briefly so its handler runs.
     */
    static void yes() throws Exception {
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        TestSupport.idle(10);
    }

    @Test
    public void downloadsSaveUnderAFreeNameAndOpen() throws Exception {
        // Serves the detail reply plus both files' bodies under their files/ paths.
        TestSupport.student(TestSupport.server("info_sekolah/detail", reply("foto.png", "surat.pdf"),
                "files/foto.png", "GAMBAR", "files/surat.pdf", "LAMPIRAN"));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // As on a device, Downloads lies inside external storage, which FileProvider's external-path serves.
        ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
        // foto.png, foto_1.png and foto_2.png already exist, so the free name the download must
        // pick is foto_3.png.
        Files.write(new File(dir, "foto.png").toPath(), new byte[1]);
        Files.write(new File(dir, "foto_1.png").toPath(), new byte[1]);
        Files.write(new File(dir, "foto_2.png").toPath(), new byte[1]);
        ActivityWebViewer v = open("jenis_data", "info_sekolah", "id_info", "I1");
        assertTrue(page(v).contains("<p>Halo</p>"));
        assertEquals("Info Sekolah", v.titleText.getText().toString());

        v.downloadImageButton.performClick();
        yes();
        // The save runs off the click, so the test waits for the status line to report it.
        TestSupport.idleUntil(() -> v.statusText.getText().toString().startsWith("File telah tersimpan"));
        assertEquals("GAMBAR", new String(Files.readAllBytes(new File(dir, "foto_3.png").toPath())));
        assertTrue(v.statusText.getText().toString().endsWith("buka \"foto_3.png\""));
        // Tapping the status line asks for confirmation. Confirming starts ACTION_VIEW on a
        // content URI for the saved name under external/Download.
        v.statusText.performClick();
        yes();
        Intent view = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://com.lorririx.manjeneponto.fileprovider/external/Download/foto_3.png", view.getData().toString());

        // No surat.pdf exists yet, so the attachment keeps its own name.
        v.downloadFileButton.performClick();
        yes();
        TestSupport.idleUntil(() -> v.statusText.getText().toString().contains("surat.pdf\""));
        // The file is deleted before it is opened, so the open must fail and show its toast.
        assertTrue(new File(dir, "surat.pdf").delete());
        v.statusText.performClick();
        yes();
        assertEquals("Gagal membuka File", toast());
    }

    @Test
    public void aFailedWriteShowsThePermissionHint() throws Exception {
        // With a parent-directory step in the image name, the save fails here, and the status must
        // carry the failure word and the storage-permission hint.
        TestSupport.student(TestSupport.server("info_sekolah/detail", reply("../foto.png", "-")));
        ActivityWebViewer v = open("jenis_data", "info_sekolah", "id_info", "I1");
        page(v);
        v.downloadImageButton.performClick();
        yes();
        TestSupport.idleUntil(() -> v.statusText.getText().toString().contains("GAGAL"));
        assertTrue(v.statusText.getText().toString().contains("Izin -> Penyimpanan"));
    }

    @Test
    public void ppdbLoadsItsUrlAndBadIntentsToast() throws Exception {
        // The ppdb page loads url_ppdb directly rather than posting form fields, and btn_close
        // finishes the activity.
        ActivityWebViewer v = open("jenis_data", "ppdb", "url_ppdb", "http://127.0.0.1:1/ppdb");
        assertEquals("http://127.0.0.1:1/ppdb", shadowOf(v.webView).getLastLoadedUrl());
        assertEquals("PPDB", v.titleText.getText().toString());
        v.findViewById(R.id.btn_close).performClick();
        assertTrue(v.isFinishing());

        // An unknown jenis_data only toasts and leaves the activity open. An intent with no extras
        // at all toasts and finishes it.
        v = open("jenis_data", "lain");
        assertEquals("inValid Jenis Request", toast());
        assertFalse(v.isFinishing());
        v = Robolectric.buildActivity(ActivityWebViewer.class).setup().get();
        TestSupport.idle(600);
        assertEquals("Undefine Ekstra Intent", toast());
        assertTrue(v.isFinishing());
    }

    @Test
    public void failuresShowTheConnectionErrorPage() throws Exception {
        // kaldik posts to the unreachable node from school(), so the connection error page must be
        // shown.
        ActivityWebViewer v = open("jenis_data", "kaldik");
        assertTrue(page(v).contains("Koneksi anda terganggu"));
        // Each file the page links from android_asset is among the app's assets.
        Matcher linked = Pattern.compile("file:///android_asset/([^\"]+)").matcher(page(v));
        int found = 0;
        // Each asset linked from the error page is opened and closed, so a missing asset fails the
        // test with an IOException. The page must link exactly three.
        for (; linked.find(); found++) v.getAssets().open(linked.group(1)).close();
        assertEquals(3, found);

        // On a page, a link no web page can show goes to another app, then the error page; so does a page error,
        // but not a failed image.
        v = open("jenis_data", "ppdb", "url_ppdb", "http://127.0.0.1:1/ppdb");
        // An https link stays in the web view, while a tel: link is handed to another app as an
        // activity with that URI.
        WebViewClient client = shadowOf(v.webView).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(v.webView, "https://x.id/"));
        assertTrue(client.shouldOverrideUrlLoading(v.webView, "tel:0411"));
        assertEquals("tel:0411", shadowOf(v).getNextStartedActivity().getDataString());
        TestSupport.idle(2000);
        assertFalse(page(v).contains("Koneksi"));
        for (boolean mainFrame : new boolean[]{false, true}) {
            // The proxy answers getUrl with an image URL and every other call with mainFrame, so
            // isForMainFrame decides the case.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                    WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse("http://127.0.0.1:1/x.png") : mainFrame);
            client.onReceivedError(v.webView, request, new WebResourceError() {
                public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
                public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
            });
            // Only a main-frame error replaces the page with the connection error page. A failed
            // sub-resource leaves it as it was.
            assertEquals(mainFrame, page(v).contains("Koneksi anda terganggu"));
        }
    }

    /** Robolectric has no WebView provider behind parseResult; this answers as the platform's does. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class PlatformFileChooserParams {
        /**
         * Returns a one-element array holding the result's URI when the result is OK and has data,
         * and null otherwise.
         */
        @Implementation
        public static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[]{data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = PlatformFileChooserParams.class)
    public void fileChooserHandsThePickOrNullBackToThePage() throws Exception {
        ActivityWebViewer v = open("jenis_data", "lain");
        List<Object> got = new ArrayList<>();
        WebChromeClient chrome = shadowOf(v.webView).getWebChromeClient();
        // A chooser started while another is still pending makes the first callback receive null,
        // which is why got starts with null. Each chooser is started for a result with request
        // code 100.
        assertTrue(chrome.onShowFileChooser(v.webView, got::add, null));
        assertTrue(chrome.onShowFileChooser(v.webView, got::add, null));
        Intent chooser = shadowOf(v).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(100, shadowOf(v).getNextStartedActivityForResult().requestCode);
        // The OK result hands the chosen URI, as an array, to the callback still waiting.
        shadowOf(v).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://x/1")));
        // A third chooser, cancelled, gives its callback null, bringing the count to three.
        chrome.onShowFileChooser(v.webView, got::add, null);
        shadowOf(v).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(3, got.size());
        assertNull(got.get(0));
        assertArrayEquals(new Uri[]{Uri.parse("content://x/1")}, (Uri[]) got.get(1));
        assertNull(got.get(2));
    }
}
