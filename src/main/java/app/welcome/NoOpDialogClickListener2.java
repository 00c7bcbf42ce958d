package app.welcome;

import android.content.DialogInterface;

/**
 * Click listener with an empty body, for a dialog button that needs no action.
 */
public final class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
