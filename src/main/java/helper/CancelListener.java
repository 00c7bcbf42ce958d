package helper;

import android.content.DialogInterface;

/**
 * Empty handler: choosing it deletes nothing.
 */
public final class CancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {}
}
