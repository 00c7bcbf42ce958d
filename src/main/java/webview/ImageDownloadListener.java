package webview;

import android.view.View;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Asks before downloading the image. The prompt shows imageTitle as the title, and the URL comes
 * from the constructor.
 */
public final class ImageDownloadListener
    implements View.OnClickListener
  {
    @Override
    public final void onClick(View view) {
        MaterialAlertDialogBuilder dialBuilder = new MaterialAlertDialogBuilder(callback.viewer.activity);
        dialBuilder.setMessage("Download File Gambar \"" + callback.viewer.imageTitle  + "\" ?");
        dialBuilder.setPositiveButton("YA", new ImageConfirmListener(this));
        dialBuilder.setNegativeButton("TIDAK", new ImageCancelListener());
        dialBuilder.show();
    }


    public ImageDownloadListener(ViewerResponseCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }


    public final ViewerResponseCallback callback;
    public final String url;
  }
