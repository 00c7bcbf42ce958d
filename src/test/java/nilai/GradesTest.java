/*
 * Robolectric tests for the grade screens: extracurricular grades split into period tabs, an
 * extracurricular detail opened with notification extras, and a subject list whose row opens a
 * subject detail. Each test points the app at a MockWebServer through TestSupport.server and
 * TestSupport.student, builds the activity, then advances the main looper with idle or idleUntil
 * until the reply is shown. The shared CATS text is embedded in both the extracurricular reply and
 * the subject detail reply, so categoryToggles checks the same category rendering on both screens.
 */
package nilai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.NilaiEkstraFragment;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstra;
import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstraDetail;
import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapel;
import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapelDetail;
import com.lorririx.sekolah.welcome.ActivityMain;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class GradesTest {
    // One category of two scores against pass mark 70: 69 (red) and 70 (green).
    static final String CATS = "\"arr_kategori\":[{\"id_kategori\":\"K1\",\"kategori\":\"Sikap\",\"nilai_kategori\":70,"
            + "\"ketuntasan_kategori\":70,\"jumlah_penilaian\":2,\"rerata_kelas\":72,\"arr_penilaian\":["
            + "{\"id_penilaian\":\"N1\",\"penilaian\":\"Tugas\",\"keterangan\":\"-\",\"nilai\":69,\"bobot\":1,\"ketuntasan\":70,\"rerata_kelas\":70},"
            + "{\"id_penilaian\":\"N2\",\"penilaian\":\"Ujian\",\"keterangan\":\"-\",\"nilai\":70,\"bobot\":1,\"ketuntasan\":70,\"rerata_kelas\":70}]}]";
    /**
     * One extracurricular row scored 80 against a pass mark of 70, carrying the CATS categories as
     * its nested list.
     */
    static final String EXTRA = "{\"success\":true,\"arr_nilai\":[{\"id_ekstra\":\"E1\",\"ekstra\":\"Pramuka\","
            + "\"nama_pembina\":\"Pak Budi\",\"nilai_ekstra\":80,\"ketuntasan_ekstra\":70,\"jumlah_penilaian\":2,\"rerata_kelas\":75," + CATS + "}]}";

    /**
     * Runs before every test and fills ActivityMain's static period arrays. P2 is marked "Y",
     * which is why the tests expect the pager to open on index 1 and the first request to carry
     * id_periode=P2.
     */
    @Before
    public void periods() {
        ActivityMain.periodIds = new String[]{"P1", "P2"};
        ActivityMain.periodNames = new String[]{"Ganjil", "Genap"};
        ActivityMain.periodActive = new String[]{"N", "Y"};
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * findViewByPosition returns null for a position that has not been laid out, so callers idle
     * briefly before reading rows.
     */
    static View row(RecyclerView list, int i) {
        return list.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Casts every attached fragment, so any fragment other than NilaiEkstraFragment in the manager
     * throws ClassCastException. Returns null while no tab for that period exists yet.
     */
    static NilaiEkstraFragment tab(ActivityNilaiEkstra a, String period) {
        for (Object f : a.getSupportFragmentManager().getFragments()) {
            if (period.equals(((NilaiEkstraFragment) f).periodId)) return (NilaiEkstraFragment) f;
        }
        return null;
    }

    // Expands the first category of list, checks its scores' colours, collapses it again.
    static void categoryToggles(RecyclerView list) throws Exception {
        View cat = row(list, 0);
        RecyclerView scores = cat.findViewById(R.id.recyclerView);
        assertEquals("Sikap", text(cat, R.id.txt_kategori));
        // "2 Penilaian" comes from jumlah_penilaian 2 in CATS.
        assertEquals("2 Penilaian", text(cat, R.id.txt_penilaian));
        cat.findViewById(R.id.lyt_item).performClick();
        // The nested score list needs looper time to lay out before its rows can be found.
        TestSupport.idle(100);
        assertEquals(View.VISIBLE, scores.getVisibility());
        TextView below = row(scores, 0).findViewById(R.id.txt_nilai), equal = row(scores, 1).findViewById(R.id.txt_nilai);
        assertEquals("69", below.getText().toString());
        // Score 69 is below ketuntasan 70, so it is drawn red.
        assertEquals(ContextCompat.getColor(list.getContext(), R.color.red_500), below.getCurrentTextColor());
        // Score 70 equals the pass mark and is drawn green, so a score that equals the mark counts
        // as passing.
        assertEquals(ContextCompat.getColor(list.getContext(), R.color.green_500), equal.getCurrentTextColor());
        // A second click on the same header collapses the list at once, with no idling.
        cat.findViewById(R.id.lyt_item).performClick();
        assertEquals(View.GONE, scores.getVisibility());
    }

    @Test
    public void extraTabsLoadActiveAfterDelayOthersWhenShownAndRowsExpand() throws Exception {
        // Only nilai_ekstra/nilai is answered with EXTRA. Every other path gets the success:false
        // refusal.
        MockWebServer server = TestSupport.server("nilai_ekstra/nilai", EXTRA);
        TestSupport.student(server);
        ActivityNilaiEkstra a = Robolectric.buildActivity(ActivityNilaiEkstra.class).setup().get();
        assertEquals(2, a.tabLayout.getTabCount());
        assertEquals("Ganjil", a.tabLayout.getTabAt(0).getText().toString());
        assertEquals(1, a.viewPager.getCurrentItem());
        // After 400 ms of looper time the active tab has still sent nothing, so its load waits
        // longer than that.
        TestSupport.idle(400);
        assertEquals(0, server.getRequestCount());
        NilaiEkstraFragment f = tab(a, "P2");
        // idleUntil gives up after 200 steps of 50 ms. The asserts that follow then fail rather
        // than hang.
        TestSupport.idleUntil(() -> f.dataLayout.getVisibility() == View.VISIBLE);
        // takeRequest returns the oldest recorded request. Its form body names the period the tab
        // belongs to.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("id_periode=P2"));
        View extra = row(f.recyclerView, 0);
        assertEquals("Pramuka", text(extra, R.id.txt_ekstra));
        assertEquals("Pak Budi", text(extra, R.id.txt_pembina));
        assertEquals("80", text(extra, R.id.txt_nilai));
        categoryToggles(extra.findViewById(R.id.recyclerView));
        // Expanding and collapsing categories sends no request, so the count stays at one.
        assertEquals(1, server.getRequestCount());

        // P1's fragment loads only once its tab is selected.
        a.tabLayout.getTabAt(0).select();
        TestSupport.idleUntil(() -> tab(a, "P1").loaded);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("id_periode=P1"));

        // A reply without arr_nilai keeps the list and offers a retry; so does an error status.
        TestSupport.prefs().putString("URLNodeServer", TestSupport.server().url("/").toString());
        // A server started with no paths refuses every path, so this reply has no arr_nilai. The
        // fragment keeps its one item but swaps to the retry layout.
        f.loadData();
        TestSupport.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, f.items.size());
        assertEquals(View.VISIBLE, f.noConnectionLayout.getVisibility());
        assertEquals(View.GONE, f.dataLayout.getVisibility());
        // This server is given a single 500 response for the next load.
        MockWebServer failing = new MockWebServer();
        failing.enqueue(new MockResponse().setResponseCode(500));
        TestSupport.prefs().putString("URLNodeServer", failing.url("/").toString());
        tab(a, "P1").loadData();
        TestSupport.idleUntil(() -> tab(a, "P1").noConnectionLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab(a, "P1").dataLayout.getVisibility());
    }

    @Test
    public void extraFailureShowsRetryWhichReloadsEmptyShowsBlinkingLabel() throws Exception {
        // The server is started only so its URL can be stored, then shut down so the first load
        // fails to connect.
        MockWebServer down = TestSupport.server();
        TestSupport.student(down);
        down.shutdown();
        ActivityController<ActivityNilaiEkstra> c = Robolectric.buildActivity(ActivityNilaiEkstra.class).setup();
        NilaiEkstraFragment f = tab(c.get(), "P2");
        TestSupport.idleUntil(() -> f.noConnectionLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.dataLayout.getVisibility());

        // student rewrites URLNodeServer, so the retry goes to this new server, which answers with
        // an empty arr_nilai.
        TestSupport.student(TestSupport.server("nilai_ekstra/nilai", "{\"success\":true,\"arr_nilai\":[]}"));
        f.retryButton.performClick();
        TestSupport.idleUntil(() -> f.dataLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.noConnectionLayout.getVisibility());
        assertEquals(View.VISIBLE, f.noDataLabel.getVisibility());
        // A non-null animation on the label is what makes it blink.
        assertNotNull(f.noDataLabel.getAnimation());

        // Rebuilt (a rotation), the screen makes its tabs anew and loads again.
        ActivityNilaiEkstra b = c.recreate().get();
        // After recreate the old fragment references are stale, so the tab is looked up again in
        // the new activity.
        TestSupport.idleUntil(() -> tab(b, "P2").loaded);
        assertTrue(tab(b, "P2").isAdded());
    }

    @Test
    public void extraDetailFromNotificationShowsThatExtra() throws Exception {
        MockWebServer server = TestSupport.server("nilai_ekstra/ekstra", EXTRA);
        TestSupport.student(server);
        // The same extras a notification would carry: a period, an extracurricular and an
        // assessment.
        Intent i = new Intent(TestSupport.app(), ActivityNilaiEkstraDetail.class)
                .putExtra("id_periode", "P1").putExtra("id_ekstra", "E1").putExtra("id_penilaian", "N1");
        ActivityNilaiEkstraDetail a = Robolectric.buildActivity(ActivityNilaiEkstraDetail.class, i).setup().get();
        // extraGrades is static on the detail activity and fills once the reply is parsed.
        TestSupport.idleUntil(() -> ActivityNilaiEkstraDetail.extraGrades.size() == 1);
        String body = server.takeRequest().getBody().readUtf8();
        // id_siswa=S1 comes from the prefs that student() wrote.
        assertTrue(body.contains("id_periode=P1") && body.contains("id_ekstra=E1") && body.contains("id_siswa=S1"));
        TestSupport.idle(100);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals("Pramuka", text(row(list, 0), R.id.txt_ekstra));
    }

    @Test
    public void subjectListRowOpensDetailWithCategoriesAndScores() throws Exception {
        // Two paths: the subject list and the grades of one subject.
        MockWebServer server = TestSupport.server("nilai_mapel/mapel",
                "{\"success\":true,\"arr_data\":[{\"id\":\"M1\",\"judul\":\"Matematika\",\"keterangan\":\"Bu Ani\",\"tgl\":\"Nilai: 70\"}]}",
                "nilai_mapel/nilai", "{\"success\":true,\"mapel\":\"Matematika\",\"nilai_mapel\":70," + CATS + "}");
        TestSupport.student(server);
        ActivityNilaiMapel a = Robolectric.buildActivity(ActivityNilaiMapel.class).setup().get();
        TestSupport.idleUntil(() -> a.rows.size() == 1);
        // The list request uses the active period, P2.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("id_periode=P2"));
        TestSupport.idle(100);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals("Matematika", text(row(list, 0), R.id.txt_judul));
        row(list, 0).performClick();
        // Under Robolectric the click only records the intent. The detail is then built from that
        // intent, so it receives id_mapel M1.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("M1", next.getStringExtra("id_mapel"));

        ActivityNilaiMapelDetail d = Robolectric.buildActivity(ActivityNilaiMapelDetail.class, next).setup().get();
        TestSupport.idleUntil(() -> d.categories.size() == 1);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("id_mapel=M1"));
        // valueText shows nilai_mapel 70 from the detail reply.
        assertEquals("70", d.valueText.getText().toString());
        TestSupport.idle(100);
        categoryToggles(d.findViewById(R.id.recyclerView));
    }
}
