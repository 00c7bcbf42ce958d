package webview;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks before downloading the image. The prompt shows lastValue as the title, and the URL comes
 * from the constructor.
 */
public final class ImageDownloadListener
    implements View.OnClickListener
  {
    @Override
    public final void onClick(View view) {
        MaterialAlertDialogBuilder dialBuilder = new MaterialAlertDialogBuilder(outer.viewer.activity);
        dialBuilder.setMessage("Download File Gambar \"" + outer.viewer.lastValue  + "\" ?");
        dialBuilder.setPositiveButton("YA", new ImageConfirmListener(this));
        dialBuilder.setNegativeButton("TIDAK", new ImageCancelListener());
        dialBuilder.show();
    }


    public ImageDownloadListener(ViewerResponseCallback outer, String url) {
        this.outer = outer;
        this.url = url;
    }


    public final ViewerResponseCallback outer;
    public final String url;
  }
