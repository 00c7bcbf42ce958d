package webview;

import android.content.DialogInterface;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

/**
 * Downloads under lastValue as read at click time, so a later response changes the name.
 */
public final class ImageConfirmListener 
    implements DialogInterface.OnClickListener 
  {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityWebViewer viewer = outer.outer.viewer;
        viewer.downloadFile(viewer.lastValue, outer.url);
    }


    public ImageConfirmListener(ImageDownloadListener outer) {
        this.outer = outer;
    }


    public final ImageDownloadListener outer;
  }
