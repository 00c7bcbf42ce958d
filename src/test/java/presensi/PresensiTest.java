/*
 * Robolectric tests for the attendance screens: subject attendance by day, with a date picker and
 * a recap; class attendance, with retry and refresh; and extracurricular attendance, with a recap.
 * open builds an activity with a tgl_presensi extra, as a notification would, and keeps the server
 * in a field so tests can read the recorded requests. The replies are written as single-quoted
 * JSON and are expected to parse. status checks a row's code, its note and its background
 * drawable, and monthGrid finds the calendar grid inside the date picker dialog.
 */
package presensi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.presensi.PresensiFragment;
import app.util.DateUtil;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.presensi_ekstra.ActivityPresensiEkstra;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapelRekap;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PresensiTest {
    /**
     * A String.format template whose %s and %1$s both take the first argument, so 3 gives 'Hari 3'
     * and 'H3'. Each day is a holiday coloured #FF0000 with one IPA lesson marked S.
     */
    static final String DAY = "{'tgl_presensi':'','tgl_presensi_indo':'Hari %s','hari':'H%1$s','kode_hari':1,'kaldik_keterangan':'Ujian','kaldik_kode_warna':'#FF0000','libur':'Y','ijin_jam':'08:00','ijin_keterangan':'','ijin_foto':'','arr_jadwal':[{'jam_mulai':'','jam_selesai':'','mapel':'IPA','nama_gtk':'','presensi':'S','materi':''}]}";
    /**
     * Two days, 3 and 4, so the pager gets two tabs.
     */
    static final String MAPEL = "{'arr_presensi':[" + String.format(DAY, 3) + "," + String.format(DAY, 4) + "]}";
    /**
     * Closes a recap row and its array. Callers prepend the opening fields of a subject or
     * extracurricular row.
     */
    static final String TOTALS = "'tgl_presensi_awal':'2026-01-05','tgl_presensi_akhir':'2026-03-04','total_H':5,'total_I':1,'total_S':0,'total_A':0,'total_TM':2,'total_PM':0}]}";
    MockWebServer server;

    // Opened as a notification opens it: with the date it names.
    <T extends Activity> T open(Class<T> c, String date, String... replies) throws Exception {
        // server and student come from the static import of TestSupport.
        server = server(replies);
        student(server);
        return Robolectric.buildActivity(c, new Intent(app(), c).putExtra("tgl_presensi", date)).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // The row shows the code, its note and its status background.
    static void status(View row, String code, String note, int bg) {
        assertEquals(code, text(row, R.id.lbl_presensi));
        assertEquals(note, text(row, R.id.lbl_presensi_ket));
        // Compares ConstantState identity, since each getDrawable call returns a new drawable
        // object and only the shared state shows which resource was used.
        assertSame(ContextCompat.getDrawable(app(), bg).getConstantState(), row.findViewById(R.id.lyt_bg_presensi).getBackground().getConstantState());
    }

    static String toast() {
        return text(ShadowToast.getLatestToast().getView(), R.id.toast_text);
    }

    static GridView monthGrid(View v) {
        // A depth-first search that returns the first GridView with id month_grid, or null. Views
        // that are not ViewGroups end the loop at once.
        if (v instanceof GridView && v.getId() == R.id.month_grid) return (GridView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = monthGrid(((ViewGroup) v).getChildAt(i));
            if (g != null) return g;
        }
        return null;
    }

    @Test
    public void subjectAttendanceShowsOneTabPerDayAndMovesToTheLast() throws Exception {
        ActivityPresensiMapel a = open(ActivityPresensiMapel.class, "2026-03-04", "presensi_mapel/mapel", MAPEL);
        idleUntil(() -> a.viewPager.getAdapter() != null);
        assertTrue(server.takeRequest().getBody().readUtf8().contains("tgl_presensi=2026-03-04"));
        assertEquals("H4", a.tabLayout.getTabAt(1).getText());
        // The pager moves to the last day, index 1.
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals("Hari 4", a.dateText.getText().toString());
        View day = a.pagerAdapter.getItem(1).getView();
        assertEquals("Hari 4", text(day, R.id.lbl_tgl_presensi));
        // '#FF0000' from kaldik_kode_warna becomes the label's text colour.
        assertEquals(Color.RED, ((TextView) day.findViewById(R.id.lbl_kaldik)).getCurrentTextColor());
        assertTrue(day.findViewById(R.id.lbl_libur).isShown());
        assertEquals("Ijin : 08:00", text(day, R.id.lbl_ijin_jam));
        // Code S is shown with the note "Sakit" and the bg_pres_s background.
        status(((ViewGroup) day.findViewById(R.id.lyt_jadwal)).getChildAt(0), "S", "Sakit", R.drawable.bg_pres_s);
    }

    @Test
    public void datePickerOpensAtTheDateAndAPickedDateIsShownAndLoaded() throws Exception {
        ActivityPresensiMapel a = open(ActivityPresensiMapel.class, "2026-03-04", "presensi_mapel/mapel", MAPEL);
        a.findViewById(R.id.btn_tgl).performClick();
        // Idling lets the fragment transaction show the picker before it is looked up.
        idle(100);
        MaterialDatePicker<Long> picker = (MaterialDatePicker<Long>) a.getSupportFragmentManager().findFragmentByTag("MATERIAL_DATE_PICKER");
        // The picker opens already set to the preset date.
        assertEquals("2026-03-04", DateUtil.formatDate(picker.getSelection()));
        // The calendar shows this month: pick its last day.
        GridView grid = monthGrid(picker.getDialog().getWindow().getDecorView());
        int last = grid.getCount() - 1;
        grid.performItemClick(null, last, 0);
        // The date is read back from the grid's last cell, so the test holds whatever month is
        // shown.
        String picked = DateUtil.formatDate((Long) grid.getItemAtPosition(last));
        picker.getDialog().findViewById(R.id.confirm_button).performClick();
        assertEquals(picked, a.selectedDate);
        assertEquals(DateUtil.formatForDisplay(picked), a.dateText.getText().toString());
        // The first request came from opening the screen. The second must carry the picked date.
        server.takeRequest();
        assertTrue(server.takeRequest().getBody().readUtf8().contains("tgl_presensi=" + picked));
    }

    @Test
    public void recapListsTheCountsAndARowOpensItsDetail() throws Exception {
        ActivityPresensiMapel a = open(ActivityPresensiMapel.class, "2026-03-04", "presensi_mapel/rekap", "{'arr_rekap':[{'id_mapel':'M1','mapel':'IPA','id_gtk':'G1','nama_gtk':'Bu Ani'," + TOTALS);
        a.findViewById(R.id.btn_rekap).performClick();
        // The recap activity is built from the intent that btn_rekap recorded.
        ActivityPresensiMapelRekap r = Robolectric.buildActivity(ActivityPresensiMapelRekap.class, shadowOf(a).getNextStartedActivity()).setup().get();
        idleUntil(() -> r.listLayout.getChildCount() > 0);
        View row = r.listLayout.getChildAt(0);
        assertEquals("IPA", text(row, R.id.lbl_mapel));
        assertEquals("H : 5", text(row, R.id.total_H));
        assertEquals("TM : 2", text(row, R.id.total_TM));
        row.findViewById(R.id.lyt_item).performClick();
        Intent detail = shadowOf(r).getNextStartedActivity();
        assertEquals("mapel_rekap_detail", detail.getStringExtra("jenis_data"));
        // Concatenated as M1 + G1 + start date + end date, so one assert covers all four extras.
        assertEquals("M1G12026-01-052026-03-04", detail.getStringExtra("id_mapel") + detail.getStringExtra("id_gtk") + detail.getStringExtra("tgl_presensi_awal") + detail.getStringExtra("tgl_presensi_akhir"));
    }

    @Test
    public void classAttendanceRetriesAfterAFailureAndRefreshes() throws Exception {
        server = server("presensi_kelas/kelas", "{'arr_presensi':[{'tgl_presensi_indo':'Rabu','jam_masuk':'07:00','jam_pulang':'14:00','presensi':'TM','keterangan':'Macet'}]}");
        student(server);
        // Port 1 on loopback is overwritten after student, so the first load fails to connect.
        prefs().putString("URLNodeServer", "http://127.0.0.1:1/");
        ActivityPresensiKelas a = Robolectric.buildActivity(ActivityPresensiKelas.class, new Intent().putExtra("tgl_presensi", "2026-03-04")).setup().get();
        PresensiFragment f = a.fragment;
        idleUntil(() -> f.noConnectionLayout.getVisibility() == View.VISIBLE);
        // The header is still formatted from the extra: 2026-03-04 is a Wednesday.
        assertEquals("Rabu, 4 Maret 2026", f.dateText.getText().toString());
        // student restores this server's URL before the retry.
        student(server);
        a.findViewById(R.id.btn_retry).performClick();
        idleUntil(() -> f.listLayout.getChildCount() > 0);
        assertEquals(View.VISIBLE, f.dataLayout.getVisibility());
        // This server's first request is the retry, because the failed load never reached it.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("tgl_presensi=2026-03-04"));
        View row = f.listLayout.getChildAt(0);
        status(row, "TM", "Terlambat Masuk", R.drawable.bg_pres_tm);
        // The two times are joined with two spaces.
        assertEquals("Masuk 07:00  Pulang 14:00", text(row, R.id.lbl_jam));
        a.findViewById(R.id.btn_refresh).performClick();
        // The refresh sends a second request.
        idleUntil(() -> server.getRequestCount() == 2);
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void extraAttendanceListsRowsAndRecapAndARecapRowOpensItsDetail() throws Exception {
        ActivityPresensiEkstra a = open(ActivityPresensiEkstra.class, "2026-03-04",
                "presensi_ekstra/ekstra", "{'arr_presensi':[{'ekstra':'Pramuka','nama_gtk':'null','jam_mulai':'15:00','jam_selesai':'17:00','presensi':'H','materi':'Tali'},{'ekstra':'Pramuka','nama_gtk':'','jam_mulai':'','jam_selesai':'','presensi':'h','materi':''}]}",
                "presensi_ekstra/rekap", "{'arr_rekap':[{'id_ekstra':'E1','ekstra':'Pramuka','nama_gtk':'Pak Budi'," + TOTALS);
        RecyclerView rows = a.findViewById(R.id.rv_presensi), rekap = a.findViewById(R.id.rv_rekap);
        idleUntil(() -> rows.getChildCount() == 2 && rekap.getChildCount() == 1);
        assertEquals("15:00 - 17:00", text(rows.getChildAt(0), R.id.lbl_jam_ekstra));
        // The literal string 'null' in nama_gtk is shown as empty.
        assertEquals("", text(rows.getChildAt(0), R.id.lbl_gtk));
        status(rows.getChildAt(0), "H", "Hadir", R.drawable.bg_pres_h);
        // An unknown code (matching is case-sensitive) gets no colour and no note.
        status(rows.getChildAt(1), "h", "-", R.drawable.bg_pres_none);
        assertEquals("H : 5", text(rekap.getChildAt(0), R.id.total_H));
        rekap.getChildAt(0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals("ekstra_rekap_detail", detail.getStringExtra("jenis_data"));
        assertEquals("E12026-01-052026-03-04", detail.getStringExtra("id_ekstra") + detail.getStringExtra("tgl_presensi_awal") + detail.getStringExtra("tgl_presensi_akhir"));
        // The notification's date is asked for; opened from the menu, none is.
        assertTrue(server.takeRequest().getBody().readUtf8().contains("tgl_presensi=2026-03-04"));
        Robolectric.buildActivity(ActivityPresensiEkstra.class).setup();
        // Each activity sends two requests, one per path, so four in all.
        idleUntil(() -> server.getRequestCount() == 4);
        // This discards the first activity's other request, so the next one taken belongs to the
        // activity opened without a date.
        server.takeRequest();
        assertFalse(server.takeRequest().getBody().readUtf8().contains("tgl_presensi="));
    }

    @Test
    public void aDayMissingAKeyAbandonsTheReplyAndKeepsThePager() throws Exception {
        ActivityPresensiMapel a = open(ActivityPresensiMapel.class, "2026-03-04", "presensi_mapel/mapel", MAPEL);
        idleUntil(() -> a.viewPager.getAdapter() != null);
        Object shown = a.viewPager.getAdapter();
        // The second day lacks "hari"; the first had been read.
        student(server("presensi_mapel/mapel", MAPEL.replace("'hari':'H4',", "")));
        // Calls the static loader directly on the open activity, as a reload would.
        ActivityPresensiMapel.loadPresensi(a);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Data Tidak Valid", toast());
        // The already-shown adapter and its two tabs stay in place.
        assertSame(shown, a.viewPager.getAdapter());
        assertEquals(2, a.tabLayout.getTabCount());
    }

    @Test
    public void anUnparseablePresetDateStillOpensThePicker() throws Exception {
        // "kemarin" is not a date, and with no replies every path is refused.
        ActivityPresensiMapel a = open(ActivityPresensiMapel.class, "kemarin");
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        a.findViewById(R.id.btn_tgl).performClick();
        idle(100);
        assertEquals("Invalid Date Parse : kemarin", toast());
        MaterialDatePicker<?> picker = (MaterialDatePicker<?>) a.getSupportFragmentManager().findFragmentByTag("MATERIAL_DATE_PICKER");
        assertTrue(picker.getDialog().isShowing());
        // An unparseable preset leaves the picker open with no selection.
        assertNull(picker.getSelection());
    }
}
