/*
 * Does nothing, because pressing a dialog's negative button already dismisses the dialog.
 */
package webview;

import android.content.DialogInterface;

public final class ImageCancelListener
    implements DialogInterface.OnClickListener
  {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {}
  }
