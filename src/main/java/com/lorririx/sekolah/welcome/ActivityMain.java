/*
 * Runs the app's home screen. onCreate binds the views, wires the buttons, starts FCM token
 * retrieval and a one-second timer, then calls checkGate. The gate reply goes to
 * VersionCheckResponseHandler, and loadSchoolData picks one of three home requests by which
 * session id prefs hold. instance and activityContext are set first in onCreate, and several
 * static helpers read them, so those helpers work only after an ActivityMain exists. Prefs act as
 * a shared channel: Reload_* and adaNotif_* flags raised elsewhere are read back here by
 * checkReloadFlags and updateBadges.
 */
package com.lorririx.sekolah.welcome;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTarget;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._viewer.ActivityImageViewer;
import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;

import app.api.RetrofitClient;
import app.api.SchoolNodeApi;
import app.api.WelcomeApi;
import app.infosekolah.SwitchClickListener;
import app.menu.GalleryPagerAdapter;
import app.menu.MenuAdapter;
import app.model.GalleryItem;
import app.model.OptionItem;
import app.nilai.ActionClickListener;
import app.prefs.ConfigPrefs;
import app.ui.ClickHandler;
import app.welcome.DismissLoginDialogListener;
import app.welcome.DismissVersionDialogListener;
import app.welcome.FcmTokenListener;
import app.welcome.GateUrlLongClickListener;
import app.welcome.HandlerTimerTask;
import app.welcome.MainMenuItemClickListener;
import app.welcome.ProspectiveStudentDataCallback;
import app.welcome.SchoolDataResponseHandler;
import app.welcome.VersionCheckResponseHandler;
import app.welcome.WelcomeDataCallback;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

/**
 * The home: gate check, then the home data of the student, the applicant or the visitor. Other
 * screens read the school and term data from its statics.
 */
public class ActivityMain extends AppCompatActivity {
    /**
     * Overwritten by every onCreate, so both point at the most recently created home.
     */
    public static ActivityMain instance;
    public static Context activityContext;
    /**
     * Empty until onCreate reads id_sekolah. It is sent with every gate and home request.
     */
    public static String schoolId = "";
    public static int themeColor;
    public static String ppdbUrl = "";
    public static String loggedStudentName = "";
    public static String loggedProspectName = "";
    /**
     * An empty permitNote hides the permit row, and an empty permitPhoto makes a tap on that row
     * do nothing.
     */
    public static String permitNote = "";
    public static String permitPhoto = "";
    public static boolean navigating = false;
    public static boolean hasNewNotification = false;
    public static boolean hasKritikSaranNotif = false;
    /**
     * The latest login and message dialogs. The dismiss listeners are constructed without any
     * reference, and these statics are where the open dialog is kept.
     */
    public static Dialog loginDialog;
    public static Dialog versionDialog;
    /**
     * The content view of the latest login dialog. Opening either login dialog replaces it.
     */
    public static View rootView;

    // Term data of the student's home reply; index i of each array describes one period / month.
    public static String kbmStartDate = "";
    public static String kbmEndDate = "";
    /**
     * The arrays start empty, so reading their length before a student reply gives 0 rather than a
     * NullPointerException.
     */
    public static String[] periodIds = new String[0];
    public static String[] periodNames = new String[0];
    public static String[] periodStartDates = new String[0];
    public static String[] periodEndDates = new String[0];
    public static String[] periodActive = new String[0];
    public static String[] monthNames = new String[0];
    public static String[] monthStartDates = new String[0];
    public static String[] monthEndDates = new String[0];

    // The menu keys in the grid's order, their icons; titles are R.array.menu_titles, same order.
    public static final String[] menuKeys = {"menu_presensi_kelas", "menu_presensi_mapel",
            "menu_presensi_ekstra", "menu_surat_ijin", "menu_nilai_mapel", "menu_nilai_ekstra",
            "menu_jadwal", "menu_catatan_poin", "menu_catatan_pembayaran", "menu_kaldik",
            "menu_kenaikan_kelas", "menu_kelulusan_siswa", "menu_ppdb", "menu_ppdb_info",
            "menu_ppdb_status", "menu_ppdb_pengumuman"};
    /**
     * Must match menuKeys in length and order, since applyMenu reads both with the same index.
     * Each array has 16 entries.
     */
    public static final int[] menuIcons = {R.drawable.ic_menu_presensi, R.drawable.ic_menu_presensi,
            R.drawable.ic_menu_presensi, R.drawable.ic_menu_surat, R.drawable.ic_menu_nilai,
            R.drawable.ic_menu_nilai, R.drawable.ic_menu_jadwal, R.drawable.ic_menu_catatan,
            R.drawable.ic_menu_catatan, R.drawable.ic_menu_jadwal, R.drawable.ic_menu_kelas,
            R.drawable.ic_menu_kelas, R.drawable.ic_menu_ppdb, R.drawable.ic_menu_ppdb,
            R.drawable.ic_menu_ppdb, R.drawable.ic_menu_ppdb};

    public final String logTag = "ActivityMain";
    public ConfigPrefs prefs;
    /**
     * The device date when the screen is created, in yyyy-MM-dd. Locale.US keeps the digits ASCII
     * whatever the device locale.
     */
    public String serverDate;
    /**
     * Starts empty, so applyMenu run before a reply hides every menu item and home button, because
     * optBoolean gives false for a missing key.
     */
    public JSONObject menuJson = new JSONObject();
    /**
     * Final, so the adapter made by refreshGallery always reads this same list.
     */
    public final ArrayList<GalleryItem> galleryItems = new ArrayList<>();
    public final ArrayList<OptionItem> menuItems = new ArrayList<>();
    public MenuAdapter menuAdapter;
    public ViewPager viewPager;
    public Timer timer;

    public View contentLayout, errorLayout, sessionLayout, sessionBadge, calendarInfoLayout, permitLayout;
    public TextView dateText, dayText, monthYearText, loginStatusText, nameText, classText;
    public TextView calendarTitleText, calendarNoteText, classStatusText, permitText;
    public ImageView calendarIcon;
    public View btnNotifikasi, btnKritikSaran, btnInfoSekolah, btnSuratPemberitahuan, btnOpsi;
    public View badgeNotifikasi, badgeKritikSaran, badgeInfoSekolah, badgeSuratPemberitahuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        activityContext = this;
        prefs = new ConfigPrefs(this);
        schoolId = getString(R.string.id_sekolah);
        themeColor = ContextCompat.getColor(this, R.color.colorPrimary);
        serverDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());

        contentLayout = findViewById(R.id.lyt_content);
        errorLayout = findViewById(R.id.lyt_error);
        dateText = findViewById(R.id.txt_tgl);
        dayText = findViewById(R.id.txt_hari);
        monthYearText = findViewById(R.id.txt_bln_tahun);
        loginStatusText = findViewById(R.id.txt_login_status);
        sessionLayout = findViewById(R.id.lyt_session);
        sessionBadge = findViewById(R.id.txt_session_badge);
        nameText = findViewById(R.id.txt_nama);
        classText = findViewById(R.id.txt_kelas);
        calendarInfoLayout = findViewById(R.id.lyt_kaldik);
        calendarIcon = findViewById(R.id.img_kaldik);
        calendarTitleText = findViewById(R.id.txt_kaldik_title);
        calendarNoteText = findViewById(R.id.txt_kaldik_ket);
        classStatusText = findViewById(R.id.txt_kelas_status);
        permitLayout = findViewById(R.id.lyt_ijin);
        permitText = findViewById(R.id.txt_ijin);
        viewPager = findViewById(R.id.pager_gallery);
        btnNotifikasi = findViewById(R.id.btn_notifikasi);
        btnKritikSaran = findViewById(R.id.btn_kritik_saran);
        btnInfoSekolah = findViewById(R.id.btn_info_sekolah);
        btnSuratPemberitahuan = findViewById(R.id.btn_surat_pemberitahuan);
        btnOpsi = findViewById(R.id.btn_opsi);
        badgeNotifikasi = findViewById(R.id.badge_notifikasi);
        badgeKritikSaran = findViewById(R.id.badge_kritik_saran);
        badgeInfoSekolah = findViewById(R.id.badge_info_sekolah);
        badgeSuratPemberitahuan = findViewById(R.id.badge_surat_pemberitahuan);

        menuAdapter = new MenuAdapter(this, menuItems);
        RecyclerView menuList = findViewById(R.id.rv_menu);
        // Menu items are laid out four per row.
        menuList.setLayoutManager(new GridLayoutManager(this, 4));
        menuList.setAdapter(menuAdapter);

        btnNotifikasi.setOnClickListener(new ClickHandler(2, this));
        btnKritikSaran.setOnClickListener(new SwitchClickListener(2, this));
        btnInfoSekolah.setOnClickListener(new ActionClickListener(2, this));
        btnSuratPemberitahuan.setOnClickListener(v -> {
            // Without a student session the button opens the login dialog instead. Otherwise it
            // clears the notice badge flag and raises Reload_komunikasi so the next timer tick
            // redraws the badges. It then cancels notification 2 and opens the list with request
            // code 99.
            if (!isStudentLoggedIn(this)) {
                showStudentLogin(this);
                return;
            }
            prefs.putBoolean("adaNotif_surat_pemberitahuan", false);
            prefs.putBoolean("Reload_komunikasi", true);
            NotificationManagerCompat.from(this).cancel(2);
            startActivityForResult(new Intent(this, ActivitySuratPemberitahuan.class), 99);
        });
        btnOpsi.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(this, v);
            popup.inflate(R.menu.menu_main);
            popup.setOnMenuItemClickListener(new MainMenuItemClickListener(this));
            popup.show();
        });
        // The permit photo, when there is one, opens in the image viewer.
        permitLayout.setOnClickListener(v -> {
            if (permitPhoto.equals("")) return;
            Intent i = new Intent(this, ActivityImageViewer.class);
            i.putExtra("title_image", "Ijin");
            i.putExtra("desc_image", permitNote);
            i.putExtra("tgl_image", "");
            i.putExtra("url_image", permitPhoto);
            startActivity(i);
        });
        findViewById(R.id.txt_nama_sekolah).setOnLongClickListener(new GateUrlLongClickListener(this));
        findViewById(R.id.btn_retry).setOnClickListener(v -> checkGate());
        // Badges are drawn from stored flags before any network reply arrives.
        updateBadges();

        // The FCM token; without a usable FirebaseApp the stored token stays.
        try {
            // A default FirebaseApp is initialised only when none exists. Any exception here is
            // just logged, so the rest of onCreate still runs.
            if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this);
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener(this));
        } catch (Exception e) {
            Log.d(logTag, "FCM token unavailable", e);
        }

        // The Reload_* flags are checked every second on the main thread.
        timer = new Timer();
        // The Handler is created on the main thread, so it is bound to the main looper. The first
        // check comes after 1000 ms, then one every 1000 ms.
        timer.schedule(new HandlerTimerTask(new Handler(), this::checkReloadFlags), 1000, 1000);

        checkGate();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks from calling checkReloadFlags on a destroyed
        // activity.
        timer.cancel();
        super.onDestroy();
    }

    /** Asks the gate for the node server; VersionCheckResponseHandler goes on to loadSchoolData. */
    public void checkGate() {
        // The request carries the api key and school id only. The target URL comes from
        // getEncryptedURLGate, so a URLGate value in prefs overrides the built-in gate.
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", getEncryptedApiKey());
        params.put("id_sekolah", schoolId);
        ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading ... ", false, false);
        RetrofitClient.createRetrofit(this, getEncryptedURLGate()).create(SchoolNodeApi.class)
                .getSchoolNodes(params).enqueue(new VersionCheckResponseHandler(this, progressDialog));
    }

    /** Loads the home of the logged-in student, else of the applicant, else of the school. */
    public void loadSchoolData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", getEncryptedApiKey());
        params.put("id_sekolah", schoolId);
        // Uses whatever URLNodeServer prefs hold at call time. The gate step is the path that
        // leads here.
        WelcomeApi api = RetrofitClient.createRetrofit(this, prefs.getString("URLNodeServer")).create(WelcomeApi.class);
        ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading ... ", false, false);
        // When both ids are set, the student branch wins. The session row shows for either kind of
        // login.
        boolean loggedIn = isStudentLoggedIn(this) || isProspectLoggedIn(this);
        sessionLayout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        sessionBadge.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (isStudentLoggedIn(this)) {
            loginStatusText.setText("Login Siswa");
            params.put("id_siswa", prefs.getString("IDSiswa"));
            params.put("notif_token", prefs.getString("FCMToken"));
            api.getHomeStudent(params).enqueue(new WelcomeDataCallback(this, progressDialog));
        } else if (isProspectLoggedIn(this)) {
            loginStatusText.setText("Login Calon Siswa");
            params.put("id_calon_siswa", prefs.getString("IDCalonSiswa"));
            api.getHomeProspectiveStudent(params).enqueue(new ProspectiveStudentDataCallback(this, progressDialog));
        } else {
            api.getHomeSchool(params).enqueue(new SchoolDataResponseHandler(this, progressDialog));
        }
    }

    /** Run by the timer on the main thread: each raised Reload_* flag is lowered and acted on. */
    public void checkReloadFlags() {
        // Each flag is lowered before its action runs, so a flag raised again during the action is
        // caught on a later tick rather than lost.
        if (prefs.getBoolean("Reload_home", false)) {
            prefs.putBoolean("Reload_home", false);
            loadSchoolData();
        }
        if (prefs.getBoolean("Reload_menu", false)) {
            prefs.putBoolean("Reload_menu", false);
            menuAdapter.notifyDataSetChanged();
        }
        // Either flag triggers a single updateBadges, and both are lowered together, so two raised
        // flags cost one redraw.
        if (prefs.getBoolean("Reload_icon_notif", false) || prefs.getBoolean("Reload_komunikasi", false)) {
            prefs.putBoolean("Reload_icon_notif", false);
            prefs.putBoolean("Reload_komunikasi", false);
            updateBadges();
        }
    }

    /** Hides the home's content and shows the error view with its retry button. */
    public void showErrorView() {
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    /** Shows the badge of each home button whose adaNotif_* flag is set. */
    public void updateBadges() {
        // Also refreshes the two statics that other code can read without prefs.
        hasNewNotification = prefs.getBoolean("adaNotif_icon_notif", false);
        hasKritikSaranNotif = prefs.getBoolean("adaNotif_kritik_saran", false);
        badgeNotifikasi.setVisibility(hasNewNotification ? View.VISIBLE : View.GONE);
        badgeKritikSaran.setVisibility(hasKritikSaranNotif ? View.VISIBLE : View.GONE);
        badgeInfoSekolah.setVisibility(prefs.getBoolean("adaNotif_info_sekolah", false) ? View.VISIBLE : View.GONE);
        badgeSuratPemberitahuan.setVisibility(prefs.getBoolean("adaNotif_surat_pemberitahuan", false) ? View.VISIBLE : View.GONE);
    }

    /** Fills the menu grid with the true keys of menuJson and shows the home buttons it allows. */
    public void applyMenu() {
        // Titles are read by the same index. For example, menuJson {"menu_ppdb":true} yields one
        // item with ic_menu_ppdb, key menu_ppdb and titles[12]. A titles array shorter than
        // menuKeys would throw for a true key past its end.
        String[] titles = getResources().getStringArray(R.array.menu_titles);
        menuItems.clear();
        for (int i = 0; i < menuKeys.length; i++) {
            // A missing key or a false value leaves that menu item out.
            if (menuJson.optBoolean(menuKeys[i])) {
                menuItems.add(new OptionItem(menuIcons[i], menuKeys[i], titles[i]));
            }
        }
        menuAdapter.notifyDataSetChanged();
        btnKritikSaran.setVisibility(menuJson.optBoolean("btn_kritik_saran") ? View.VISIBLE : View.GONE);
        btnSuratPemberitahuan.setVisibility(menuJson.optBoolean("btn_surat_pemberitahuan") ? View.VISIBLE : View.GONE);
        btnInfoSekolah.setVisibility(menuJson.optBoolean("btn_info_sekolah") ? View.VISIBLE : View.GONE);
        btnNotifikasi.setVisibility(menuJson.optBoolean("btn_notifikasi") ? View.VISIBLE : View.GONE);
    }

    /** The gate URL: prefs "URLGate" when set, else the url_gate setting. */
    public String getEncryptedURLGate() {
        String url = prefs.getString("URLGate");
        // An empty URLGate falls back to the url_gate string resource.
        return url.equals("") ? getString(R.string.url_gate) : url;
    }

    public static String getEncryptedApiKey() {
        // Reads through activityContext, so it works only after an onCreate has set it.
        return activityContext.getString(R.string.api_key);
    }

    public static boolean isStudentLoggedIn(Context c) {
        // A session counts as present when its stored id is non-empty. clearLoginState writes
        // empty strings, which makes both checks false.
        return !new ConfigPrefs(c).getString("IDSiswa").equals("");
    }

    public static boolean isProspectLoggedIn(Context c) {
        return !new ConfigPrefs(c).getString("IDCalonSiswa").equals("");
    }

    /** Clears the stored session of the student and of the applicant. */
    public static void clearLoginState() {
        ConfigPrefs p = new ConfigPrefs(activityContext);
        // The six session keys are set to "" rather than removed, matching the empty-string checks
        // above.
        for (String key : new String[]{"IDSiswa", "IDCalonSiswa", "NamaSiswa", "NamaCalonSiswa", "IDKelas", "Kelas"}) {
            p.putString(key, "");
        }
    }

    /** Ends the session here, hides the student's permit and calendar notes and reloads the home as a visitor. */
    public void logout() {
        clearLoginState();
        permitNote = "";
        permitPhoto = "";
        // Reads the permitNote just cleared, so the permit row becomes hidden.
        updatePermitInfo();
        calendarInfoLayout.setVisibility(View.GONE);
        loadSchoolData();
    }

    /** The student login dialog; its button sends through ActionClickListener's login branch. */
    public static void showStudentLogin(Context c) {
        // Each call inflates a fresh dialog and replaces both loginDialog and rootView.
        rootView = LayoutInflater.from(c).inflate(R.layout.dialog_login_siswa, null);
        loginDialog = new Dialog(c);
        loginDialog.setContentView(rootView);
        rootView.findViewById(R.id.btn_login).setOnClickListener(new ActionClickListener(3, c));
        rootView.findViewById(R.id.btn_close).setOnClickListener(new DismissLoginDialogListener());
        loginDialog.show();
    }

    /** The applicant login dialog; its button sends through SwitchClickListener's login branch. */
    public static void showProspectLogin(Context c) {
        rootView = LayoutInflater.from(c).inflate(R.layout.dialog_login_calon_siswa, null);
        loginDialog = new Dialog(c);
        loginDialog.setContentView(rootView);
        // Same as the student dialog except for its layout and the listener branch its button
        // uses.
        rootView.findViewById(R.id.btn_login).setOnClickListener(new SwitchClickListener(99, c));
        rootView.findViewById(R.id.btn_close).setOnClickListener(new DismissLoginDialogListener());
        loginDialog.show();
    }

    public static void showSplashMessage(String msg) {
        // Built on activityContext rather than a parameter, so the dialog belongs to the latest
        // home.
        View view = LayoutInflater.from(activityContext).inflate(R.layout.dialog_splash_message, null);
        ((TextView) view.findViewById(R.id.txt_message)).setText(msg);
        view.findViewById(R.id.btn_close).setOnClickListener(new DismissVersionDialogListener());
        versionDialog = new Dialog(activityContext);
        versionDialog.setContentView(view);
        versionDialog.show();
    }

    /** Shows the permit note of the student's reply; hidden when there is none. */
    public static void updatePermitInfo() {
        // Reads instance, so it works only after onCreate has set it.
        instance.permitText.setText(permitNote);
        instance.permitLayout.setVisibility(permitNote.equals("") ? View.GONE : View.VISIBLE);
    }

    public static void refreshGallery(ActivityMain m) {
        // A new adapter on each call makes the pager reread galleryItems from the start.
        m.viewPager.setAdapter(new GalleryPagerAdapter(m, m.galleryItems));
    }

    public static void openPpdb(Context c) {
        Intent i = new Intent(c, ActivityWebViewer.class);
        i.putExtra("jenis_data", "ppdb");
        // The viewer receives ppdbUrl as it stands, which is empty until something sets it.
        i.putExtra("url_ppdb", ppdbUrl);
        c.startActivity(i);
    }

    public static TapTarget createTapTarget(View view, String title, String desc) {
        return TapTarget.forView(view, title, desc);
    }
}
