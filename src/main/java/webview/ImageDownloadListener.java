package webview;

import android.view.View;

/**
 * Asks before downloading the image. The prompt shows lastValue as the title, and the URL comes
 * from the constructor.
 */
public final class ImageDownloadListener
    implements View.OnClickListener
  {
    @Override
    public final void onClick(View view) {
        o4.b_2 dialBuilder = new o4.b_2(outer.viewer.activity);
        dialBuilder.a.f = "Download File Gambar \"" + outer.viewer.lastValue  + "\" ?";
        dialBuilder.d("YA", new ImageConfirmListener(this));
        dialBuilder.c(new ImageCancelListener());
        dialBuilder.b();
    }


    public ImageDownloadListener(ViewerResponseCallback outer, String url) {
        this.outer = outer;
        this.url = url;
    }


    public final ViewerResponseCallback outer;
    public final String url;
  }
