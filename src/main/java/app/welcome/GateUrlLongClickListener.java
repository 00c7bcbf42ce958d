package app.welcome;

import android.view.View;

import com.lorririx.sekolah.welcome.ActivityMain;

import app.toast.ToastHelper;

public final class GateUrlLongClickListener implements View.OnLongClickListener {
    public final ActivityMain main;

    public GateUrlLongClickListener(ActivityMain main) { this.main = main; }

    @Override
    public boolean onLongClick(View v) {
        // Shows the gate URL and the current node server URL together.
        ToastHelper.normalToast(0, main.instance, new StringBuilder("Gate : ").append(main.getEncryptedURLGate()).append("\nNode : ").append(main.prefs.getString("URLNodeServer")).toString()).show();
        // Returning false leaves the long click unconsumed, so other handling on the view still
        // runs.
        return false;
    }
}
