/*
 * Handles a tap on a menu tile. It first debounces taps for 500 ms through the adapter's shared
 * clickLocked flag and ResetFlagTask. It then sends "menu_ppdb" and logged-out users to
 * ActivityMain helpers, clears the item's pending notification, and starts the screen mapped to
 * its key. The lock is set before any redirect, so login prompts and PPDB taps are debounced too.
 * Notification clearing runs before the screen lookup, so a flagged key with no screen still has
 * its flag cleared before the "not available" toast.
 */
package app.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;
import com.lorririx.sekolah.catatan_poin.ActivityCatatanPoin;
import com.lorririx.sekolah.jadwal.ActivityJadwal;
import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstra;
import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapel;
import com.lorririx.sekolah.presensi_ekstra.ActivityPresensiEkstra;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;
import com.lorririx.sekolah.surat_ijin.ActivitySuratIjin;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.model.OptionItem;
import app.toast.ToastHelper;

import app.prefs.ConfigPrefs;

import androidx.core.app.NotificationManagerCompat;

/**
 * Created once per bind for a single item and holds the adapter whose context and lock it shares.
 */
public final class MenuClickListener implements View.OnClickListener {

    public final OptionItem item;
    public final MenuAdapter menuAdapter;

    public MenuClickListener(MenuAdapter menuAdapter, OptionItem item) {
        this.menuAdapter = menuAdapter;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // A null key would throw NullPointerException at the first equals below.
        String menu_key = item.key;

        // While the lock is set, a tap only shows a wait toast; the lock is not extended.
        if (this.menuAdapter.clickLocked) {
            ToastHelper.normalToast(Toast.LENGTH_SHORT, this.menuAdapter.context, "Harap menunggu sebentar ... ").show();
            return;
        }

        // Example: a tap at 0 ms sets the lock, a tap at 300 ms gets the toast, and the lock
        // clears at about 500 ms.
        this.menuAdapter.clickLocked = true;

        // The no-argument Handler binds to the calling thread's Looper, here the UI thread
        // handling the click.
        Handler handler = new Handler();
        handler.postDelayed(new ResetFlagTask(this.menuAdapter), 500L);

        // Reset navigasi flag
        ActivityMain.navigating = false;

        // Cek menu PPDB
        boolean isPpdb = (
                menu_key.equals("menu_ppdb_info") ||
                        menu_key.equals("menu_ppdb_status") ||
                        menu_key.equals("menu_ppdb_pengumuman")
        );

        // Selain info/status/pengumuman PPDB: buka PPDB atau cek apakah user sudah login
        if (!isPpdb) {
            // "menu_ppdb" opens PPDB whether or not a student is logged in. Every other key
            // outside the three PPDB sub-pages needs a logged-in student.
            if (menu_key.equals("menu_ppdb")) {

                ActivityMain.openPpdb(this.menuAdapter.context);
                ActivityMain.navigating = true;
                return;

            } else if (!ActivityMain.isStudentLoggedIn(this.menuAdapter.context)) {

                // The return skips notification clearing and navigation, so the badge stays until
                // the student taps again after logging in.
                ActivityMain.showStudentLogin(this.menuAdapter.context);
                ActivityMain.navigating = true;
                return;
            }
        }

        // Ambil notifikasi dari shared prefs
        if (this.menuAdapter.isNotifEnabled(menu_key)) {

            // This switch uses the same key mapping as MenuAdapter.isNotifEnabled and adds the id
            // of the posted notification, numbered 4 to 15 in list order. Both switches must
            // change together.
            String key_notif = "";
            int id_badge = 0;

            switch (menu_key) {
                case "menu_presensi_kelas":
                    key_notif = "adaNotif_presensi_kelas";
                    id_badge = 4;
                    break;
                case "menu_presensi_mapel":
                    key_notif = "adaNotif_presensi_mapel";
                    id_badge = 5;
                    break;
                case "menu_presensi_ekstra":
                    key_notif = "adaNotif_presensi_ekstra";
                    id_badge = 6;
                    break;
                case "menu_surat_ijin":
                    key_notif = "adaNotif_surat_ijin";
                    id_badge = 7;
                    break;
                case "menu_nilai_mapel":
                    key_notif = "adaNotif_nilai_mapel";
                    id_badge = 8;
                    break;
                case "menu_nilai_ekstra":
                    key_notif = "adaNotif_nilai_ekstra";
                    id_badge = 9;
                    break;
                case "menu_jadwal":
                    key_notif = "adaNotif_jadwal";
                    id_badge = 10;
                    break;
                case "menu_catatan_poin":
                    key_notif = "adaNotif_catatan_poin";
                    id_badge = 11;
                    break;
                case "menu_catatan_pembayaran":
                    key_notif = "adaNotif_catatan_pembayaran";
                    id_badge = 12;
                    break;
                case "menu_kenaikan_kelas":
                    key_notif = "adaNotif_kenaikan_kelas";
                    id_badge = 13;
                    break;
                case "menu_kelulusan_siswa":
                    key_notif = "adaNotif_kelulusan_siswa";
                    id_badge = 14;
                    break;
                case "menu_ppdb":
                    key_notif = "adaNotif_ppdb";
                    id_badge = 15;
                    break;
            }

            // Example: "menu_jadwal" cancels notification 10 and stores false under
            // "adaNotif_jadwal".
            NotificationManagerCompat notifManager = NotificationManagerCompat.from(this.menuAdapter.context);
            notifManager.cancel(id_badge);

            // ConfigPrefs update notifasi
            ConfigPrefs configPrefs = new ConfigPrefs(this.menuAdapter.context);
            // Clearing the flag removes this tile's badge the next time MenuAdapter binds it.
            configPrefs.putBoolean(key_notif, Boolean.FALSE);
            // Reload_menu is set to true alongside every clear.
            configPrefs.putBoolean("Reload_menu", Boolean.TRUE);

            // jika semua notifikasi telah dibaca
            if (!(configPrefs.getBoolean("adaNotif_presensi_kelas", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_presensi_mapel", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_presensi_ekstra", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_surat_ijin", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_nilai_mapel", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_nilai_ekstra", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_jadwal", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_catatan_poin", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_catatan_pembayaran", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_kenaikan_kelas", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_kelulusan_siswa", Boolean.FALSE) || configPrefs.getBoolean("adaNotif_ppdb", Boolean.FALSE))) {

                // Runs only when all twelve per-menu flags read false. The overall notification
                // flag is then cleared and Reload_icon_notif is set.
                configPrefs.putBoolean("adaNotif_icon_notif", Boolean.FALSE);
                configPrefs.putBoolean("Reload_icon_notif", Boolean.TRUE);
            }
        }

        // buka intent
        Intent intent = null;
        // One bundle serves every case, but only the web-viewer cases fill it with "jenis_data"
        // and attach it.
        Bundle b = new Bundle();

        // Nine keys open their own activities and six open ActivityWebViewer, told which page by
        // "jenis_data". "menu_ppdb" never reaches this switch because it returned above.
        switch (menu_key) {
            case "menu_presensi_kelas":
                intent = new Intent(this.menuAdapter.context, ActivityPresensiKelas.class);
                break;
            case "menu_presensi_mapel":
                intent = new Intent(this.menuAdapter.context, ActivityPresensiMapel.class);
                break;
            case "menu_presensi_ekstra":
                intent = new Intent(this.menuAdapter.context, ActivityPresensiEkstra.class);
                break;
            case "menu_surat_ijin":
                intent = new Intent(this.menuAdapter.context, ActivitySuratIjin.class);
                break;
            case "menu_nilai_mapel":
                intent = new Intent(this.menuAdapter.context, ActivityNilaiMapel.class);
                break;
            case "menu_nilai_ekstra":
                intent = new Intent(this.menuAdapter.context, ActivityNilaiEkstra.class);
                break;
            case "menu_jadwal":
                intent = new Intent(this.menuAdapter.context, ActivityJadwal.class);
                break;
            case "menu_catatan_poin":
                intent = new Intent(this.menuAdapter.context, ActivityCatatanPoin.class);
                break;
            case "menu_catatan_pembayaran":
                intent = new Intent(this.menuAdapter.context, ActivityCatatanPembayaran.class);
                break;
            // "menu_kaldik" has no case in the notification switches, so it never clears a badge.
            case "menu_kaldik": {
                b.putString("jenis_data", "kaldik");
                intent = new Intent(this.menuAdapter.context, ActivityWebViewer.class);
                intent.putExtras(b);
                break;
            }
            case "menu_kenaikan_kelas": {
                b.putString("jenis_data", "kenaikan_kelas");
                intent = new Intent(this.menuAdapter.context, ActivityWebViewer.class);
                intent.putExtras(b);
                break;
            }
            case "menu_kelulusan_siswa": {
                b.putString("jenis_data", "kelulusan_siswa");
                intent = new Intent(this.menuAdapter.context, ActivityWebViewer.class);
                intent.putExtras(b);
                break;
            }
            case "menu_ppdb_info": {
                b.putString("jenis_data", "ppdb_info");
                intent = new Intent(this.menuAdapter.context, ActivityWebViewer.class);
                intent.putExtras(b);
                break;
            }
            case "menu_ppdb_pengumuman": {
                b.putString("jenis_data", "ppdb_pengumuman");
                intent = new Intent(this.menuAdapter.context, ActivityWebViewer.class);
                intent.putExtras(b);
                break;
            }
            case "menu_ppdb_status": {
                b.putString("jenis_data", "ppdb_status");
                intent = new Intent(this.menuAdapter.context, ActivityWebViewer.class);
                intent.putExtras(b);
                break;
            }
        }

        // The cast throws ClassCastException unless the adapter's context is an Activity. Request
        // code 1 comes back to that activity's onActivityResult.
        if (intent != null) {
            ((Activity) (this.menuAdapter.context)).startActivityForResult(intent, 1);
        } else {
            // Reached for any key that matched no case above.
            ToastHelper.normalToast(Toast.LENGTH_SHORT, this.menuAdapter.context, "Halaman Belum Tersedia").show();
        }
    }
}
