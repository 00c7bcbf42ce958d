package app.welcome;

import android.content.DialogInterface;

/** Dialog click listener that does nothing. */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    public NoOpDialogClickListener() {}

    /**
     * Used for the negative buttons of the logout and permission dialogs, where no action is wanted.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
