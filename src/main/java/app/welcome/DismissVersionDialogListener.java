/*
 * Click listener that closes the static version dialog held by ActivityMain; it keeps no state.
 */
package app.welcome;

import android.view.View;

import com.lorririx.sekolah.welcome.ActivityMain;

public final class DismissVersionDialogListener implements View.OnClickListener {
    public DismissVersionDialogListener() {}

    @Override
    public void onClick(View v) {
        ActivityMain.versionDialog.dismiss();
    }
}
