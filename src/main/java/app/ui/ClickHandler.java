/*
 * One click listener serves several screens and picks its action by kind: 0 reloads a
 * NilaiEkstraFragment, 1 reloads an ActivitySuratPemberitahuan, and any other value opens the
 * notification screen from the main activity. target must be of the type its kind expects, or the
 * cast in onClick throws ClassCastException. In the default case, stored flags are written through
 * target's prefs, while the login check, the notification cancelling and the activity start all go
 * through ActivityMain.instance.
 */
package app.ui;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;
import com.lorririx.sekolah.surat_pemberitahuan.ActivitySuratPemberitahuan;
import com.lorririx.sekolah.welcome.ActivityMain;

import androidx.core.app.NotificationManagerCompat;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick; NilaiEkstraFragment passes 0 for its retry button.
     */
    public final int kind;
    /**
     * The type of this object depends on kind, and it is cast only when the view is clicked.
     */
    public final Object target;

    public ClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // kind tells which screen the clicked button belongs to
        switch (this.kind) {
            // Cases 0 and 1 return at once, so only the default case reaches
            // startActivityForResult.
            case 0:
                ((NilaiEkstraFragment) this.target).loadData();
                return;
            case 1:
                ((ActivitySuratPemberitahuan) this.target).reloadData();
                return;
            default:
                Intent intent;
                ActivityMain activityMain = (ActivityMain) this.target;
                // The static instance, not target, is the Context used for the login check, for
                // NotificationManagerCompat and for starting the activity below.
                ActivityMain mainActivity = ActivityMain.instance;
                // Only with a student logged in are every adaNotif_* flag cleared and both Reload_*
                // flags set to true.
                if (ActivityMain.isStudentLoggedIn(mainActivity)) {
                    // This static flag is cleared along with the stored adaNotif_icon_notif flag.
                    ActivityMain.hasNewNotification = false;
                    activityMain.prefs.putBoolean("adaNotif_icon_notif", false);
                    activityMain.prefs.putBoolean("Reload_icon_notif", true);
                    activityMain.prefs.putBoolean("adaNotif_presensi_kelas", false);
                    activityMain.prefs.putBoolean("adaNotif_presensi_mapel", false);
                    activityMain.prefs.putBoolean("adaNotif_presensi_ekstra", false);
                    activityMain.prefs.putBoolean("adaNotif_surat_ijin", false);
                    activityMain.prefs.putBoolean("adaNotif_nilai_mapel", false);
                    activityMain.prefs.putBoolean("adaNotif_nilai_ekstra", false);
                    activityMain.prefs.putBoolean("adaNotif_jadwal", false);
                    activityMain.prefs.putBoolean("adaNotif_catatan_poin", false);
                    activityMain.prefs.putBoolean("adaNotif_catatan_pembayaran", false);
                    activityMain.prefs.putBoolean("adaNotif_kenaikan_kelas", false);
                    activityMain.prefs.putBoolean("adaNotif_kelulusan_siswa", false);
                    activityMain.prefs.putBoolean("adaNotif_ppdb", false);
                    activityMain.prefs.putBoolean("Reload_menu", true);
                    // Twelve calls, cancel(4) through cancel(15), each for mainActivity.
                    NotificationManagerCompat.from(mainActivity).cancel(4);
                    NotificationManagerCompat.from(mainActivity).cancel(5);
                    NotificationManagerCompat.from(mainActivity).cancel(6);
                    NotificationManagerCompat.from(mainActivity).cancel(7);
                    NotificationManagerCompat.from(mainActivity).cancel(8);
                    NotificationManagerCompat.from(mainActivity).cancel(9);
                    NotificationManagerCompat.from(mainActivity).cancel(10);
                    NotificationManagerCompat.from(mainActivity).cancel(11);
                    NotificationManagerCompat.from(mainActivity).cancel(12);
                    NotificationManagerCompat.from(mainActivity).cancel(13);
                    NotificationManagerCompat.from(mainActivity).cancel(14);
                    NotificationManagerCompat.from(mainActivity).cancel(15);
                    // ActivityNotifikasi is opened only after the flags and notifications have
                    // been cleared.
                    intent = new Intent(mainActivity, ActivityNotifikasi.class);
                } else {
                    // With no student logged in, no flag changes and no activity starts.
                    ActivityMain.showStudentLogin(mainActivity);
                    return;
                }
                // The result comes back to mainActivity's onActivityResult under request code 99.
                mainActivity.startActivityForResult(intent, 99);
        }
    }
}
