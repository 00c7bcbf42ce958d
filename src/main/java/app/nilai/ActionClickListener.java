/*
 * Serves four different click actions from one listener class: the int type picks the action and
 * decides what target is cast to. Type 0 toggles a grade category's score list, 1 refreshes
 * ActivityPresensiKelas, 2 opens school info after a login check, and any other value submits the
 * student login form. A caller that pairs a type with the wrong kind of target gets a
 * ClassCastException on click. The login path reads its fields from ActivityMain.rootView, posts
 * them through Retrofit, and hands the progress dialog, prefs and fields to LoginResponseCallback.
 */
package app.nilai;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.welcome.LoginResponseCallback;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.api.RetrofitClient;
import app.api.WelcomeApi;

import app.prefs.ConfigPrefs;
import app.util.VisibilityUtil;

import java.util.HashMap;

import retrofit2.Retrofit;

import androidx.core.app.NotificationManagerCompat;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * A CategoryHolder for type 0, ActivityPresensiKelas for 1, ActivityMain for 2, and a Context
     * for any other type.
     */
    public final Object target;
    public final int type;


    public ActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.type) {
            case 0:
                CategoryAdapter.CategoryHolder categoryHolder = (CategoryAdapter.CategoryHolder) target;
                // CategoryAdapter binds every row collapsed with the arrow at 0, so the first tap
                // rotates the arrow to -90 and expands, and the next tap rotates it back and
                // collapses.
                if (categoryHolder.scoreList.getVisibility() == View.VISIBLE) {
                    // rotate image
                    categoryHolder.expandIcon.animate().rotation(0F).start();

                    // hide layout
                    VisibilityUtil.collapse(categoryHolder.scoreList);

                } else {
                    // rotate image
                    categoryHolder.expandIcon.animate().rotation(-90).start();

                    // show layout
                    VisibilityUtil.expand(categoryHolder.scoreList);
                }
                break;
            case 1:
                ActivityPresensiKelas presensiKelas = (ActivityPresensiKelas) target;
                presensiKelas.refresh();
                break;
            case 2:
                ActivityMain main = (ActivityMain) target;
                // The login check, notification manager and activity start all use the static
                // ActivityMain.instance. The target is used only for its prefs.
                if (!ActivityMain.isStudentLoggedIn(ActivityMain.instance)) {
                    ActivityMain.showStudentLogin(ActivityMain.instance);
                } else {
                    ActivityMain.navigating = false;
                    // Clears the school-info flag and sets Reload_komunikasi before cancelling
                    // notification id 1, so the notification and the stored flag are cleared
                    // together.
                    main.prefs.putBoolean("adaNotif_info_sekolah", Boolean.FALSE);
                    main.prefs.putBoolean("Reload_komunikasi", Boolean.TRUE);
                    NotificationManagerCompat notifManager = NotificationManagerCompat.from(ActivityMain.instance);
                    notifManager.cancel(1);
                    Intent intent = new Intent(ActivityMain.instance, ActivityInfoSekolah.class);
                    // Request code 99 identifies this screen's result in ActivityMain.
                    ActivityMain.instance.startActivityForResult(intent, 99);
                }
                break;

            // Tombol login: validasi input lalu kirim ke server
            default:
                // This context supplies the prefs, the Retrofit client and the owner of the
                // progress dialog.
                final Context dialogContext = (Context) target;
                EditText usernameField = ActivityMain.rootView.findViewById(R.id.inp_id_unik_siswa);
                EditText passwordField = ActivityMain.rootView.findViewById(R.id.inp_pass);
                String inp_id_unik_siswa = usernameField.getText().toString();
                String inp_pass = passwordField.getText().toString();

                // Only empty input fails, so whitespace passes. The ID is checked before the
                // password, so each tap shows at most one error.
                if (inp_id_unik_siswa.length() < 1) {
                    usernameField.setError("Masukan ID Unik Siswa");
                    usernameField.requestFocus();
                } else if (inp_pass.length() < 1) {
                    passwordField.setError("Masukan Password");
                    passwordField.requestFocus();
                } else {
                    ConfigPrefs configPrefs = new ConfigPrefs(dialogContext);

                    /**************************************************************/
                    /***********************MULAI LOAD DATA************************/
                    /**************************************************************/

                    HashMap<String, String> parameters = new HashMap<>();

                    // These four form values make up the whole login request.
                    parameters.put("api_key", ActivityMain.getEncryptedApiKey());
                    parameters.put("id_sekolah", ActivityMain.schoolId);
                    parameters.put("inp_id_unik_siswa", inp_id_unik_siswa);
                    parameters.put("inp_pass", inp_pass);

                    // The base URL comes from the "URLNodeServer" preference.
                    Retrofit retrofit = RetrofitClient.createRetrofit(dialogContext, configPrefs.getString("URLNodeServer"));
                    // The last argument makes the dialog non-cancelable; the callback receives it,
                    // so closing it is left to the callback.
                    final ProgressDialog progressDialog = ProgressDialog.show(dialogContext, "", "Loading ... ", false, false);

                    WelcomeApi api = retrofit.create(WelcomeApi.class);
                    // enqueue runs the call asynchronously, so onClick returns at once and the
                    // reply is handled only by the callback.
                    api.loginStudent(parameters).enqueue(new LoginResponseCallback(
                            progressDialog,
                            dialogContext,
                            configPrefs,
                            usernameField,
                            passwordField
                    ));
                }
        }
    }
}
