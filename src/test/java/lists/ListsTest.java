/*
 * Drives list and form screens under Robolectric against a MockWebServer. open builds a server
 * from path and reply pairs, runs the shared student setup and builds the activity; the helpers
 * then read the titles the RecyclerView shows. Each test taps buttons or rows and checks the
 * intent started, the request the server recorded, the error or toast shown, or the reload that
 * follows.
 */
package lists;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;
import com.lorririx.sekolah.catatan_poin.ActivityCatatanPoin;
import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;
import com.lorririx.sekolah.jadwal.ActivityJadwal;
import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.sekolah.surat_ijin.ActivitySuratIjin;
import com.lorririx.sekolah.surat_ijin.ActivitySuratIjinAjuan;
import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;

import java.io.File;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Replaced on each open, so after a second open the assertions see only the newest server.
     */
    MockWebServer server;

    // A list reply whose rows (ids 1, 2, ...) carry these titles.
    static String rows(String... judul) {
        // Example: rows("A", "B") gives
        // {"success":true,"arr_data":[{"id":"1","judul":"A"},{"id":"2","judul":"B"}]}. Titles go
        // in unescaped, so they must not contain quotes or backslashes.
        StringBuilder s = new StringBuilder("{\"success\":true,\"arr_data\":[");
        for (int i = 0; i < judul.length; i++) {
            s.append(i > 0 ? "," : "").append("{\"id\":\"").append(i + 1).append("\",\"judul\":\"").append(judul[i]).append("\"}");
        }
        return s + "]}";
    }

    // The title view of row i, once the list shows it.
    static TextView judul(Activity a, int i) throws Exception {
        RecyclerView list = a.findViewById(R.id.list_rows);
        // Replies arrive asynchronously, so this waits until row i is laid out. getChildAt counts
        // laid-out children, which match adapter positions only while the list is unscrolled.
        idleUntil(() -> list.getChildCount() > i);
        return list.getChildAt(i).findViewById(R.id.txt_row_judul);
    }

    static String text(Activity a, int i) throws Exception {
        return judul(a, i).getText().toString();
    }

    static String toast() {
        // Reads the text view of the custom toast layout; it throws if no toast has been shown
        // yet.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    <T extends Activity> T open(Class<T> c, String... pathsAndReplies) throws Exception {
        server = server(pathsAndReplies);
        student(server);
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(c).setup().get();
    }

    @Test
    public void infoRowOpensViewerAndShowsAsRead() throws Exception {
        ActivityInfoSekolah a = open(ActivityInfoSekolah.class, "info_sekolah/info", rows("Libur", "Rapat"));
        assertEquals("Libur", text(a, 0));
        // The first recorded request is the list load.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("id_siswa=S1"));
        ((View) judul(a, 0).getParent()).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals("info_sekolah", viewer.getStringExtra("jenis_data"));
        assertEquals("1", viewer.getStringExtra("id_info"));
        // The row object shown before the refresh is kept, so a different object at position 0
        // proves that the refreshed reply replaced the list.
        Object shown = a.adapter.rows.get(0);
        a.findViewById(R.id.btn_refresh).performClick();
        idleUntil(() -> a.adapter.rows.get(0) != shown);
        // Lets the rows rebind before their colours are read: the opened row 0 is expected in
        // gray_400 and the unopened row 1 in normalColor.
        idle(100);
        assertEquals(ContextCompat.getColor(a, R.color.gray_400), judul(a, 0).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.normalColor), judul(a, 1).getCurrentTextColor());
    }

    @Test
    public void noticeRowOpensViewerWithStudentAndZone() throws Exception {
        ActivitySuratPemberitahuan a = open(ActivitySuratPemberitahuan.class, "surat_pemberitahuan/surat", rows("Rapat"));
        ((View) judul(a, 0).getParent()).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        assertEquals("surat_pemberitahuan", viewer.getStringExtra("jenis_data"));
        assertEquals("1", viewer.getStringExtra("id_surat"));
        assertEquals("S1", viewer.getStringExtra("id_siswa"));
        assertEquals("WITA", viewer.getStringExtra("zona_waktu"));
        a.findViewById(R.id.btn_refresh).performClick();
        // The refresh is expected to send a second request.
        idleUntil(() -> server.getRequestCount() == 2);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void leaveListButtonsOpenFormAndRecapAndSentLetterReloads() throws Exception {
        ActivitySuratIjin a = open(ActivitySuratIjin.class, "surat_ijin/ijin", rows("Ijin Senin"));
        assertEquals("Ijin Senin", text(a, 0));
        a.findViewById(R.id.btn_rekap_ijin).performClick();
        assertEquals("rekap_ijin", shadowOf(a).getNextStartedActivity().getStringExtra("jenis_data"));
        a.findViewById(R.id.btn_ajukan_ijin).performClick();
        // Unlike the recap button, the form is started for a result.
        Intent form = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ActivitySuratIjinAjuan.class.getName(), form.getComponent().getClassName());
        // Feeding RESULT_OK back is expected to reload the list, which shows up as the second
        // request.
        shadowOf(a).receiveResult(form, Activity.RESULT_OK, null);
        idleUntil(() -> server.getRequestCount() == 2);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void leaveFormRefusesGapsThenUploadsPhotoAsMultipart() throws Exception {
        ActivitySuratIjinAjuan a = open(ActivitySuratIjinAjuan.class, "surat_ijin/simpan", "{\"success\":true,\"message\":\"Tersimpan\"}");
        a.findViewById(R.id.btn_kirim_ijin).performClick();
        // With the date empty, the form marks the date field instead of sending anything.
        assertNotNull(a.tglIjin.getError());
        a.tglIjin.setText("2024-05-02");
        a.keterangan.setText("Sakit");
        a.findViewById(R.id.btn_kirim_ijin).performClick();
        // With a date and a note but no photo, only a toast appears and no request reaches the
        // server.
        assertEquals("Pilih Foto Ijin", toast());
        assertEquals(0, server.getRequestCount());

        a.findViewById(R.id.btn_pilih_foto).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(a.getFilesDir(), "p.jpg");
        // A 5000-byte file, 4 characters × 1250, stands as the picked photo.
        Files.writeString(photo.toPath(), "FOTO".repeat(1250));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        a.findViewById(R.id.btn_kirim_ijin).performClick();
        // Blocks until the upload reaches the server; the screen is then awaited to finish with
        // RESULT_OK.
        RecordedRequest sent = server.takeRequest();
        idleUntil(a::isFinishing);
        assertTrue(sent.getHeader("Content-Type").startsWith("multipart/form-data"));
        String body = sent.getBody().readUtf8();
        assertTrue(body.contains("name=\"foto_ijin\"") && body.contains("FOTO".repeat(1250)));
        assertTrue(body.contains("2024-05-02") && body.contains("Sakit") && body.contains("S1"));
        // The last message the progress dialog held, which stays readable after the dialog is
        // dismissed.
        assertEquals("Uploading 81% ...", shadowOf(a.progressDialog).getMessage().toString());
        assertFalse(a.progressDialog.isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void chatRefusesEmptyMessageAndShowsSentOne() throws Exception {
        // Without a dispatcher, MockWebServer hands out queued replies in order whatever the path:
        // the first list, the send reply, then the reloaded list holding the new message.
        server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(rows("Halo")));
        server.enqueue(new MockResponse().setBody("{\"success\":true,\"message\":\"Terkirim\"}"));
        server.enqueue(new MockResponse().setBody(rows("Halo", "Pesan baru")));
        student(server);
        ActivityKritikSaran a = Robolectric.buildActivity(ActivityKritikSaran.class).setup().get();
        assertEquals("Halo", text(a, 0));
        a.findViewById(R.id.btn_kirim_kritik_saran).performClick();
        assertNotNull(a.input.getError());
        a.input.setText("Pesan baru");
        a.findViewById(R.id.btn_kirim_kritik_saran).performClick();
        // Row 1 appears only once the reload has taken the third reply.
        assertEquals("Pesan baru", text(a, 1));
        // Skips the initial list request so the next one is the send.
        server.takeRequest();
        RecordedRequest sent = server.takeRequest();
        assertEquals("/kritik_saran/simpan", sent.getPath());
        // The form body encodes the space as %20.
        assertTrue(sent.getBody().readUtf8().contains("kritik_saran=Pesan%20baru"));
        assertEquals("", a.input.getText().toString());
    }

    @Test
    public void scheduleAndNotesListTheirRowsAndARefusalToasts() throws Exception {
        // All three path and reply pairs share one server, which the two screens built below also
        // use.
        Activity jadwal = open(ActivityJadwal.class, "jadwal", rows("Senin 07:30"), "catatan_poin/catatan", rows("Terlambat"),
                "catatan_pembayaran/catatan", rows("SPP"));
        assertEquals("Senin 07:30", text(jadwal, 0));
        assertTrue(server.takeRequest().getBody().readUtf8().contains("id_kelas=7A"));
        assertEquals("Terlambat", text(Robolectric.buildActivity(ActivityCatatanPoin.class).setup().get(), 0));
        assertEquals("SPP", text(Robolectric.buildActivity(ActivityCatatanPembayaran.class).setup().get(), 0));
        // Opened against a server given no replies, the screen is expected to show a toast reading
        // "unknown".
        open(ActivityCatatanPoin.class);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("unknown", toast());
    }
}
