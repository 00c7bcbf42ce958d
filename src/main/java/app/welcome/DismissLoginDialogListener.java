/*
 * Click listener that closes the static login dialog held by ActivityMain; it keeps no state.
 */
package app.welcome;

import android.view.View;

import com.lorririx.sekolah.welcome.ActivityMain;

public final class DismissLoginDialogListener implements View.OnClickListener {
    public DismissLoginDialogListener() {}

    @Override
    public void onClick(View v) {
        ActivityMain.loginDialog.dismiss();
    }
}
