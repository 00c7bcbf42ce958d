/*
 * Long-click listener that shows a toast with the gate URL from ActivityMain and the URLNodeServer
 * stored in prefs, for checking which servers the app is using.
 */
package app.welcome;

import android.view.View;
import android.widget.Toast;

import com.lorririx.sekolah.welcome.ActivityMain;

import app.toast.ToastHelper;

public final class GateUrlLongClickListener implements View.OnLongClickListener {
    public final ActivityMain main;

    public GateUrlLongClickListener(ActivityMain main) { this.main = main; }

    @Override
    public boolean onLongClick(View v) {
        ToastHelper.normalToast(Toast.LENGTH_SHORT, main.instance, "Gate : " + main.getEncryptedURLGate() + "\nNode : " + main.prefs.getString("URLNodeServer")).show();
        // Returning false marks the long click as not consumed, so the view's own long-click
        // handling still proceeds.
        return false;
    }
}
