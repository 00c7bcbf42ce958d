package welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;
import com.lorririx.sekolah._viewer.ActivityImageViewer;
import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;
import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;
import com.lorririx.sekolah.welcome.ActivityIntro;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.menu.MenuAdapter;
import app.menu.MenuClickListener;
import app.model.OptionItem;
import app.welcome.FcmTokenListener;

import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Three menu_* flags are true, so the school home must show three menu items. The btn_* flags
     * decide which home buttons are visible.
     */
    static final String MENU = "{'menu_presensi_kelas':true,'menu_ppdb':true,'menu_kaldik':true,'menu_jadwal':false,"
            + "'btn_notifikasi':true,'btn_kritik_saran':true,'btn_info_sekolah':true,'btn_surat_pemberitahuan':false}";

    /** One home reply that serves the school, student and applicant paths alike. */
    static String home(String menu) {
        // ket_ijin and keterangan are empty here, which keeps the permit and calendar notes
        // hidden. The logout test fills them to make both appear.
        return "{'success':true,'tgl_server':{'tgl':'5','hari':'Senin','bln_tahun':'Mei 2025'},'akun_sekolah':{'valid':true,"
                + "'message':'','data_sekolah':{'url_ppdb':'http://ppdb/','zona_waktu':'WITA','tgl_kbm_awal':'','tgl_kbm_akhir':''}},"
                + "'akun_siswa':{'valid':true,'message':'','data_siswa':{'nama':'Budi','id_kelas':'7A','kelas':'VII A','ket_ijin':'',"
                + "'foto_ijin':''}},'akun_calon_siswa':{'valid':true,'message':'','data_calon_siswa':{'nama':'Ani','jalur':'Zonasi'}},"
                + "'data_kaldik':{'keterangan':'','kode_warna':'','kelas_libur':''},'arr_periode_kbm':[],'arr_bulan_kbm':[],"
                + "'arr_gallery':[{'judul':'Lomba','keterangan':'Juara','image':''}],'arr_menu':" + menu + ",'msg_splash':''}";
    }

    static final ArrayList<ActivityMain> opened = new ArrayList<>();

    /** A node answering the school and student homes, and the more paths given. */
    static MockWebServer node(String... more) throws Exception {
        // Arguments come as path, body pairs, starting with the two homes. Any extra pairs are
        // appended after them.
        ArrayList<String> all = new ArrayList<>(Arrays.asList("welcome/home_sekolah", home(MENU), "welcome/home_siswa", home(MENU)));
        all.addAll(Arrays.asList(more));
        return TestSupport.server(all.toArray(new String[0]));
    }

    /** Stops the Reload_* timers of the homes opened, which run on real time. */
    @After
    public void stopTimers() {
        // The list is cleared so the next test does not cancel timers again or hold finished
        // activities.
        for (ActivityMain m : opened) m.timer.cancel();
        opened.clear();
    }

    /** Starts the home against a gate that sends it to node with the version valid or not. */
    static ActivityMain open(MockWebServer node, boolean valid) throws Exception {
        // The gate reply carries the valid flag and the node's own URL as server_node.
        MockWebServer gate = TestSupport.server("mobile_app/node_sekolah", "{'success':true,'version_app':{'valid':" + valid
                + ",'message':''},'server_node':'" + node.url("/") + "'}");
        // Set before the activity is built, since the gate address is read at start.
        TestSupport.prefs().putString("URLGate", gate.url("/").toString());
        ActivityMain m = Robolectric.buildActivity(ActivityMain.class).setup().get();
        opened.add(m);
        // A valid start is done once the date text is filled. A rejected one is done once an
        // appcompat AlertDialog is showing.
        TestSupport.idleUntil(() -> valid ? m.dateText.length() > 0 : ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        return m;
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // Gives "" when no toast has been shown yet, so idleUntil conditions can compare text
        // without a null check.
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Opens the options popup, then calls its item listener directly with the chosen item, without
     * drawing the menu.
     */
    static void pick(ActivityMain m, int item) {
        m.btnOpsi.performClick();
        PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(p).getOnMenuItemClickListener().onMenuItemClick(p.getMenu().findItem(item));
    }

    /** Presses the positive button of the latest alert, whose handler runs on the looper. */
    static void ok() throws Exception {
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The button's handler is posted to the looper, so a short idle lets it run before the
        // caller checks.
        TestSupport.idle(10);
    }

    /**
     * Returns the next started activity as "class jenis_data", with "null" when the extra is
     * absent, or null when nothing was started.
     */
    static String started(ActivityMain m) {
        Intent i = shadowOf(m).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName() + " " + i.getStringExtra("jenis_data");
    }

    @Test
    public void gateRejectsAnOldVersionElseStoresTheNodeAndLoadsTheSchoolHome() throws Exception {
        // With the version rejected, confirming the alert finishes the activity, and the node
        // never receives a request.
        MockWebServer node = node();
        ActivityMain old = open(node, false);
        ok();
        assertTrue(old.isFinishing());
        assertEquals(0, node.getRequestCount());

        ActivityMain m = open(node, true);
        // A valid version stores the node URL as URLNodeServer, and the school home is the first
        // request sent there.
        assertEquals(node.url("/").toString(), TestSupport.prefs().getString("URLNodeServer"));
        assertEquals("/welcome/home_sekolah", node.takeRequest().getPath());
        assertEquals("Senin", m.dayText.getText().toString());
        assertEquals("Lomba", m.galleryItems.get(0).title);
        assertEquals(3, m.menuItems.size());
        assertEquals(View.VISIBLE, m.btnKritikSaran.getVisibility());
        assertEquals(View.GONE, m.btnSuratPemberitahuan.getVisibility());
        // A long press on the school name reveals the node address in a toast.
        m.findViewById(R.id.txt_nama_sekolah).performLongClick();
        assertTrue(toast().endsWith("Node : " + node.url("/")));
        // btn_retry fetches the home again, which makes two requests to the node.
        m.findViewById(R.id.btn_retry).performClick();
        TestSupport.idleUntil(() -> node.getRequestCount() == 2);
        assertEquals(2, node.getRequestCount());
    }

    @Test
    public void studentLoginMarksAnEmptyFieldShowsARefusalAndOnSuccessReloadsTheHomeAsTheStudent() throws Exception {
        // The node answers student login with id S1. refusing serves no paths, so a login sent
        // there must end in the "unknown" toast.
        MockWebServer node = node("welcome/login_siswa", "{'success':true,'id_siswa':'S1'}");
        MockWebServer refusing = TestSupport.server();
        ActivityMain m = open(node, true);
        pick(m, R.id.action_login_siswa);
        View root = ActivityMain.rootView;
        EditText id = root.findViewById(R.id.inp_id_unik_siswa);
        // With the id empty, the field gets an error and nothing is sent; the one request is the
        // home from open.
        root.findViewById(R.id.btn_login).performClick();
        assertNotNull(id.getError());
        assertEquals(1, node.getRequestCount());

        id.setText("1001");
        ((EditText) root.findViewById(R.id.inp_pass)).setText("siswa123");
        // Pointing URLNodeServer elsewhere between attempts works only because the login reads the
        // stored address on each try.
        TestSupport.prefs().putString("URLNodeServer", refusing.url("/").toString());
        root.findViewById(R.id.btn_login).performClick();
        TestSupport.idleUntil(() -> toast().equals("unknown"));
        assertEquals("unknown", toast());
        // After a refusal the dialog stays open for another try.
        assertTrue(ActivityMain.loginDialog.isShowing());

        // Back on the real node, the login succeeds and the home reloads as the student.
        TestSupport.prefs().putString("URLNodeServer", node.url("/").toString());
        root.findViewById(R.id.btn_login).performClick();
        // Reload_home, raised 500 ms after the login, makes the timer reload the home (real time).
        TestSupport.idleUntil(() -> m.nameText.length() > 0);
        assertEquals("S1", TestSupport.prefs().getString("IDSiswa"));
        assertFalse(ActivityMain.loginDialog.isShowing());
        assertEquals("Budi", m.nameText.getText().toString());
        // The first request is the school home. The second is the login, whose body carries the
        // typed id, and the third is the student home.
        node.takeRequest();
        assertTrue(node.takeRequest().getBody().readUtf8().contains("inp_id_unik_siswa=1001"));
        assertEquals("/welcome/home_siswa", node.takeRequest().getPath());
        // The tour introduces each home button once, 2 s after the student's home.
        TestSupport.idle(2000);
        // The tour records each home button it has shown under that button's name; btn_opsi is
        // checked as one example.
        assertTrue(TestSupport.prefs().getBoolean("btn_opsi", false));
    }

    @Test
    public void applicantLoginReloadsTheHomeWithTheApplicantsMenu() throws Exception {
        // The applicant login gets id C1, and the applicant home has a menu of one item.
        MockWebServer node = node("welcome/login_calon_siswa", "{'success':true,'id_calon_siswa':'C1'}",
                "welcome/home_calon_siswa", home("{'menu_ppdb_info':true}"));
        ActivityMain m = open(node, true);
        pick(m, R.id.action_login_calon_siswa);
        EditText code = ActivityMain.rootView.findViewById(R.id.inp_kode_pendaftaran);
        ActivityMain.rootView.findViewById(R.id.btn_login).performClick();
        // An empty registration code is marked on the field and nothing is sent.
        assertNotNull(code.getError());
        assertEquals(1, node.getRequestCount());

        code.setText("PPDB-001");
        ActivityMain.rootView.findViewById(R.id.btn_login).performClick();
        TestSupport.idleUntil(() -> m.nameText.length() > 0);
        assertEquals("C1", TestSupport.prefs().getString("IDCalonSiswa"));
        assertFalse(ActivityMain.loginDialog.isShowing());
        // For an applicant, the class line shows the jalur value instead of a class.
        assertEquals("Zonasi", m.classText.getText().toString());
        assertEquals(1, m.menuItems.size());
        assertEquals("menu_ppdb_info", m.menuItems.get(0).key);
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndReloadsAsVisitor() throws Exception {
        // The student home here fills ket_ijin and keterangan, so the permit and calendar notes
        // become visible once a student is loaded.
        MockWebServer node = node("welcome/logout_siswa", "{'success':true,'message':'Logout'}", "welcome/home_siswa",
                home(MENU).replace("'ket_ijin':''", "'ket_ijin':'Sakit'").replace("'keterangan':''", "'keterangan':'Ujian'"));
        ActivityMain m = open(node, true);
        // Without a session, logout asks nothing and only toasts.
        pick(m, R.id.action_logout);
        assertEquals("Anda Belum Login", toast());

        // TestSupport.student logs a student in against node, and loadSchoolData reloads the home
        // as that student.
        TestSupport.student(node);
        m.loadSchoolData();
        TestSupport.idleUntil(() -> m.permitLayout.getVisibility() == View.VISIBLE);
        pick(m, R.id.action_logout);
        ok();
        // Four requests are expected: the two homes loaded before logout, the logout whose body
        // names S1, and the school home loaded after it.
        TestSupport.idleUntil(() -> node.getRequestCount() == 4);
        node.takeRequest();
        node.takeRequest();
        assertTrue(node.takeRequest().getBody().readUtf8().contains("id_siswa=S1"));
        assertEquals("/welcome/home_sekolah", node.takeRequest().getPath());
        // Logout clears IDSiswa and hides the session area.
        assertEquals("", TestSupport.prefs().getString("IDSiswa"));
        assertEquals(View.GONE, m.sessionLayout.getVisibility());
        // The student's permit and calendar notes go with the session, and come back with the next.
        assertEquals(View.GONE, m.permitLayout.getVisibility());
        assertEquals(View.GONE, m.calendarInfoLayout.getVisibility());
        // Logging the student in again must bring both notes back.
        TestSupport.student(node);
        m.loadSchoolData();
        TestSupport.idleUntil(() -> m.permitLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, m.calendarInfoLayout.getVisibility());
    }

    @Test
    public void popupOpensTheIntroWhoseButtonsCloseItAndTheProfile() throws Exception {
        ActivityMain m = open(node(), true);
        // Each pass starts the intro from the popup, and the one button pressed must finish it.
        for (int button : new int[]{R.id.btn_next, R.id.btn_skip}) {
            pick(m, R.id.action_intro);
            Intent i = shadowOf(m).getNextStartedActivity();
            ActivityIntro intro = Robolectric.buildActivity(ActivityIntro.class, i).setup().get();
            intro.findViewById(button).performClick();
            assertTrue(intro.isFinishing());
        }
        // The profile item opens the web viewer on profil_siswa.
        pick(m, R.id.action_profil_siswa);
        assertEquals(ActivityWebViewer.class.getName() + " profil_siswa", started(m));
    }

    /**
     * Returns the view holder at that adapter position, cast to the grid's holder type; it is null
     * if that cell has not been laid out.
     */
    static MenuAdapter.MenuHolder cell(ActivityMain m, int position) {
        return (MenuAdapter.MenuHolder) ((RecyclerView) m.findViewById(R.id.rv_menu)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void menuGridShowsBadgesLocksTapsAndOpensThePagesOfALoggedInStudent() throws Exception {
        MockWebServer node = node();
        TestSupport.student(node);
        // The stored flag and notification id 4 are set before the home starts, so the first grid
        // already reflects them.
        TestSupport.prefs().putBoolean("adaNotif_presensi_kelas", true);
        NotificationManager nm = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(4, new Notification());
        ActivityMain m = open(node, true);
        TestSupport.idle(100);
        // Cell 0 shows the badge from its flag, while cell 1 has none.
        assertEquals(View.VISIBLE, cell(m, 0).notifBadge.getVisibility());
        assertEquals(View.GONE, cell(m, 1).notifBadge.getVisibility());

        // Opening the first cell clears its flag and cancels notification 4, and starts its page
        // without a jenis_data extra.
        cell(m, 0).cardView.performClick();
        assertEquals(ActivityPresensiKelas.class.getName() + " null", started(m));
        assertFalse(TestSupport.prefs().getBoolean("adaNotif_presensi_kelas", true));
        assertEquals(null, shadowOf(nm).getNotification(4));
        // A tap right after the first one is refused with a wait toast and starts nothing.
        cell(m, 2).cardView.performClick();
        assertEquals("Harap menunggu sebentar ... ", toast());
        assertEquals(null, started(m));
        // Reload_menu makes the timer refresh the grid.
        TestSupport.idleUntil(() -> cell(m, 0).notifBadge.getVisibility() == View.GONE);
        assertEquals(View.GONE, cell(m, 0).notifBadge.getVisibility());

        // After the wait, the same cell opens the web viewer on ppdb. The 500 ms idles below keep
        // the following taps apart the same way.
        cell(m, 2).cardView.performClick();
        assertEquals(ActivityWebViewer.class.getName() + " ppdb", started(m));
        TestSupport.idle(500);
        // A menu key the grid does not know shows the not-available toast.
        new MenuClickListener(m.menuAdapter, new OptionItem(0, "menu_baru", "Baru")).onClick(null);
        assertEquals("Halaman Belum Tersedia", toast());
        TestSupport.idle(500);
        // Clearing IDSiswa makes the next tap show the login dialog instead of a page.
        TestSupport.prefs().putString("IDSiswa", "");
        cell(m, 1).cardView.performClick();
        assertTrue(ActivityMain.loginDialog.isShowing());
        assertEquals(null, started(m));
    }

    @Test
    public void homeButtonsNeedAStudentThenClearTheirFlagsAndOpenTheirPages() throws Exception {
        // flags, buttons and pages line up by index.
        String[] flags = {"adaNotif_icon_notif", "adaNotif_kritik_saran", "adaNotif_info_sekolah", "adaNotif_surat_pemberitahuan"};
        ActivityMain m = open(node(), true);
        View[] buttons = {m.btnNotifikasi, m.btnKritikSaran, m.btnInfoSekolah, m.btnSuratPemberitahuan};
        Class<?>[] pages = {ActivityNotifikasi.class, ActivityKritikSaran.class, ActivityInfoSekolah.class, ActivitySuratPemberitahuan.class};
        for (View b : buttons) {
            // loginDialog is static, so it is cleared before each click. Each assertion then sees
            // a dialog shown by that click, not one left from an earlier one.
            ActivityMain.loginDialog = null;
            b.performClick();
            assertTrue(ActivityMain.loginDialog.isShowing());
        }
        assertEquals(null, started(m));

        TestSupport.prefs().putString("IDSiswa", "S1");
        for (String f : flags) TestSupport.prefs().putBoolean(f, true);
        // With a student set and all four flags raised, updateBadges shows the badges.
        m.updateBadges();
        assertEquals(View.VISIBLE, m.badgeKritikSaran.getVisibility());
        for (int i = 0; i < 4; i++) {
            // With a student, each button opens its page and clears its own flag.
            buttons[i].performClick();
            assertEquals(pages[i].getName() + " null", started(m));
            assertFalse(TestSupport.prefs().getBoolean(flags[i], true));
        }
        // The badges hide later, once the home refreshes them.
        TestSupport.idleUntil(() -> m.badgeKritikSaran.getVisibility() == View.GONE);
        for (View badge : new View[]{m.badgeNotifikasi, m.badgeKritikSaran, m.badgeInfoSekolah, m.badgeSuratPemberitahuan}) {
            assertEquals(View.GONE, badge.getVisibility());
        }
    }

    @Test
    public void galleryOpensTheImageViewerWhoseTapTogglesItsControls() throws Exception {
        ActivityMain m = open(node(), true);
        TestSupport.idle(100);
        // The first gallery card opens the image viewer, which shows the item's title and
        // description.
        m.viewPager.getChildAt(0).findViewById(R.id.card_gallery).performClick();
        Intent i = shadowOf(m).getNextStartedActivity();
        ActivityImageViewer v = Robolectric.buildActivity(ActivityImageViewer.class, i).setup().get();
        assertEquals("Lomba", ((TextView) v.findViewById(R.id.txt_title_image)).getText().toString());
        assertEquals("Juara", ((TextView) v.findViewById(R.id.txt_desc_image)).getText().toString());
        View frame = (View) v.findViewById(R.id.img_viewer).getParent();
        // The first tap hides the controls and the second shows them again. Each tap is a DOWN and
        // an UP 50 ms apart at the same point, and the test idles 400 ms after each one.
        for (int visible : new int[]{View.GONE, View.VISIBLE}) {
            long t = android.os.SystemClock.uptimeMillis();
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
            assertEquals(visible, v.controlsView.getVisibility());
            TestSupport.idle(400);
        }
    }

    @Test
    public void aFailedFcmTokenKeepsTheStoredOneElseStoresThePlaceholder() throws Exception {
        ActivityMain m = open(node(), true);
        // A failed token task keeps a stored token. If none is stored, "dummy_token" is written
        // instead.
        Task<String> failed = Tasks.forException(new Exception("no token"));
        m.prefs.putString("FCMToken", "tok");
        new FcmTokenListener(m).onComplete(failed);
        assertEquals("tok", m.prefs.getString("FCMToken"));
        m.prefs.putString("FCMToken", "");
        new FcmTokenListener(m).onComplete(failed);
        assertEquals("dummy_token", m.prefs.getString("FCMToken"));
    }
}
