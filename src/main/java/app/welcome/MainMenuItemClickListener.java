/*
 * Handles the main popup menu. Share opens a chooser with a text message. Intro opens
 * ActivityIntro, and the two login items open ActivityMain's login dialogs. The profile item opens
 * ActivityWebViewer with jenis_data set to profil_siswa. Logout asks for confirmation through
 * LogoutConfirmListener. Each branch returns true, so every item counts as handled.
 */
package app.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.welcome.ActivityIntro;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.toast.ToastHelper;

public final class MainMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ActivityMain main;

    public MainMenuItemClickListener(ActivityMain main) { this.main = main; }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // i stays null on every path except action_intro, the only case that breaks out of the
        // switch to reach startActivity at the end.
        Intent i = null;
        Bundle b = new Bundle();
        switch (item.getItemId()) {
            case R.id.action_share:
                // Any exception while building or starting the share chooser is caught and
                // ignored; the item is still reported as handled.
                try {
                    i = new Intent("android.intent.action.SEND");
                    i.setType("text/plain");
                    i.putExtra("android.intent.extra.SUBJECT", "Aplikasi Android");
                    String shareMessage = "*Aplikasi Android Sekolah*\n_" + main.getString(R.string.app_name) + "_\n\n";
                    shareMessage += "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
                    i.putExtra("android.intent.extra.TEXT", shareMessage);
                    main.startActivity(Intent.createChooser(i, "choose one"));
                } catch (Exception exception) {}
                return true;

            case R.id.action_intro:
                i = new Intent(main.instance, ActivityIntro.class);
                break;

            case R.id.action_login_siswa:
                main.showStudentLogin(main.instance);
                return true;

            case R.id.action_login_calon_siswa:
                main.showProspectLogin(main.instance);
                return true;

            // Unlike action_intro, this branch starts its activity itself and returns, because it
            // needs the extras bundle.
            case R.id.action_profil_siswa:
                b.putString("jenis_data", "profil_siswa");
                i = new Intent(main.instance, ActivityWebViewer.class);
                i.putExtras(b);
                main.startActivity(i);
                return true;

            case R.id.action_logout:
                // With no student or prospect logged in, only a toast is shown and no dialog
                // opens.
                if (!main.isStudentLoggedIn(main.instance) && !main.isProspectLoggedIn(main.instance)) {
                    ToastHelper.normalToast(Toast.LENGTH_SHORT, main.instance, "Anda Belum Login").show();
                    return true;
                } else {
                    String student_name = "";
                    if (main.isStudentLoggedIn(main.instance)) {
                        student_name = main.prefs.getString("NamaSiswa");
                    }
                    // Checked after the student name, so if both logins are active the prospect
                    // name is shown in the confirmation.
                    if (main.isProspectLoggedIn(main.instance)) {
                        student_name = main.prefs.getString("NamaCalonSiswa");
                    }

                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(main.instance);
                    builder.setMessage("Yakin Logout " + student_name + " ?");
                    builder.setPositiveButton("YA", new LogoutConfirmListener(main));
                    // Choosing TIDAK closes the dialog without sending any request.
                    builder.setNegativeButton("TIDAK", new NoOpDialogClickListener());
                    builder.show();
                }
                return true;

            default:
                // Unknown items are also reported as handled, so no other handler sees them.
                return true;
        }

        main.startActivity(i);
        return true;
    }
}
