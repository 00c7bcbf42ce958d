package webview;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks before downloading the attachment. The prompt shows attachmentTitle as the title, and the URL
 * comes from the constructor.
 */
public final class AttachmentDownloadListener
    implements View.OnClickListener
  {
    @Override
    public final void onClick(View view) {
        MaterialAlertDialogBuilder dialBuilder = new MaterialAlertDialogBuilder(callback.viewer.activity);
        dialBuilder.setMessage("Download File Lampiran \"" + callback.viewer.attachmentTitle  + "\" ?");
        dialBuilder.setPositiveButton("YA", new AttachmentConfirmListener(this));
        dialBuilder.setNegativeButton("TIDAK", new AttachmentCancelListener());
        dialBuilder.show();
    }


    public AttachmentDownloadListener(ViewerResponseCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }


    public final ViewerResponseCallback callback;
    public final String url;
  }
