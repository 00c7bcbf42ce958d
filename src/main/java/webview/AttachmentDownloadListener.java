package webview;

import android.view.View;

/**
 * Asks before downloading the attachment. The prompt shows extraValue as the title, and the URL
 * comes from the constructor.
 */
public final class AttachmentDownloadListener
    implements View.OnClickListener
  {
    @Override
    public final void onClick(View view) {
        o4.b_2 dialBuilder = new o4.b_2(outer.viewer.activity);
        dialBuilder.a.f = "Download File Lampiran \"" + outer.viewer.extraValue  + "\" ?";
        dialBuilder.d("YA", new AttachmentConfirmListener(this));
        dialBuilder.c(new AttachmentCancelListener());
        dialBuilder.b();
    }


    public AttachmentDownloadListener(ViewerResponseCallback outer, String url) {
        this.outer = outer;
        this.url = url;
    }


    public final ViewerResponseCallback outer;
    public final String url;
  }
