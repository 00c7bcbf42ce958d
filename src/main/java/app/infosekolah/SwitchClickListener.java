/*
 * One click-listener class serves several screens: kind selects the action and target is cast to
 * the type that action needs. Kind 0 refreshes the school info screen and 1 forwards to the
 * attendance fragment. Kind 2 opens the feedback screen after a student-login check and clears its
 * notification state. Any other kind validates the registration code in the login dialog and posts
 * it to the server. A target whose type does not match its kind throws ClassCastException on
 * click.
 */
package app.infosekolah;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.api.RetrofitClient;
import app.api.WelcomeApi;
import app.prefs.ConfigPrefs;
import app.presensi.PresensiFragment;
import app.welcome.LoginResponseHandler;

import androidx.core.app.NotificationManagerCompat;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.info_sekolah.ActivityInfoSekolah;
import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.sekolah.welcome.ActivityMain;

import java.util.HashMap;

import retrofit2.Retrofit;

public final class SwitchClickListener implements View.OnClickListener {
    // Selects which action this listener performs on the target
    public final int kind;
    /**
     * Its type depends on kind: ActivityInfoSekolah, PresensiFragment, ActivityMain, or any
     * Context for the default branch.
     */
    public final Object target;

    @Override
    public final void onClick(final View view) {
        switch (this.kind) {
            case 0:
                ((ActivityInfoSekolah)this.target).refresh();
                break;
            case 1:
                ((PresensiFragment)this.target).handleClick();
                break;
            case 2:
                final ActivityMain target = (ActivityMain)this.target;
                // The check uses the static ActivityMain.instance, not target; without a login
                // only the login prompt is shown.
                if (!ActivityMain.isStudentLoggedIn(ActivityMain.instance)) {
                    ActivityMain.showStudentLogin(ActivityMain.instance);
                    break;
                }
                // Clears both the in-memory and the stored notification flags, asks for a reload,
                // and cancels the notification with id 3 before opening the screen.
                ActivityMain.hasKritikSaranNotif = false;
                target.prefs.putBoolean("adaNotif_kritik_saran", false);
                target.prefs.putBoolean("Reload_komunikasi", true);
                NotificationManagerCompat.from(ActivityMain.instance).cancel(3);
                final Intent intent = new Intent(ActivityMain.instance, ActivityKritikSaran.class);
                // Request code 99 identifies this launch when its result returns to
                // ActivityMain.instance.
                ActivityMain.instance.startActivityForResult(intent, 99);
                break;
            default:
                final Context context = (Context)this.target;
                final EditText editText = ActivityMain.loginDialog.findViewById(R.id.inp_kode_pendaftaran);
                final String string = editText.getText().toString();
                // An empty code shows an inline error, focuses the field and sends no request.
                if (string.length() < 1) {
                    editText.setError("Masukan KODE PENDAFTARAN");
                    editText.requestFocus();
                    break;
                }
                final ConfigPrefs configPrefs = new ConfigPrefs(context);
                final HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("api_key", ActivityMain.getEncryptedApiKey());
                hashMap.put("id_sekolah", ActivityMain.schoolId);
                hashMap.put("inp_kode_pendaftaran", string);
                // The base URL comes from the stored "URLNodeServer" setting.
                Retrofit retrofit = RetrofitClient.createRetrofit(context, configPrefs.getString("URLNodeServer"));
                final ProgressDialog progressDialog = ProgressDialog.show(context, "", "Loading ... ", false, false);
                // The call runs asynchronously; LoginResponseHandler receives the progress dialog,
                // prefs and input field to handle the reply.
                retrofit
                    .create(WelcomeApi.class)
                    .loginProspectiveStudent(hashMap)
                    .enqueue(new LoginResponseHandler(progressDialog, context, configPrefs, editText));
                break;
        }
    }

    public SwitchClickListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
}
