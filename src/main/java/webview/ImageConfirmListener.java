package webview;

import android.content.DialogInterface;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

/**
 * Downloads under imageTitle as read at click time, so a later response changes the name.
 */
public final class ImageConfirmListener 
    implements DialogInterface.OnClickListener 
  {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityWebViewer viewer = downloadListener.callback.viewer;
        viewer.downloadFile(viewer.imageTitle, downloadListener.url);
    }


    public ImageConfirmListener(ImageDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    public final ImageDownloadListener downloadListener;
  }
