package webview;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks before downloading the attachment. The prompt shows extraValue as the title, and the URL
 * comes from the constructor.
 */
public final class AttachmentDownloadListener
    implements View.OnClickListener
  {
    @Override
    public final void onClick(View view) {
        MaterialAlertDialogBuilder dialBuilder = new MaterialAlertDialogBuilder(outer.viewer.activity);
        dialBuilder.setMessage("Download File Lampiran \"" + outer.viewer.extraValue  + "\" ?");
        dialBuilder.setPositiveButton("YA", new AttachmentConfirmListener(this));
        dialBuilder.setNegativeButton("TIDAK", new AttachmentCancelListener());
        dialBuilder.show();
    }


    public AttachmentDownloadListener(ViewerResponseCallback outer, String url) {
        this.outer = outer;
        this.url = url;
    }


    public final ViewerResponseCallback outer;
    public final String url;
  }
