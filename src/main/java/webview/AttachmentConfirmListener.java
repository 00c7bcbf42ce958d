package webview;

import android.content.DialogInterface;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

/**
 * Downloads under extraValue as read at click time, so a later response changes the name.
 */
public final class AttachmentConfirmListener 
    implements DialogInterface.OnClickListener 
  {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityWebViewer viewer = outer.outer.viewer;
        viewer.downloadFile(viewer.extraValue, outer.url);
    }


    public AttachmentConfirmListener(AttachmentDownloadListener outer) {
        this.outer = outer;
    }


    public final AttachmentDownloadListener outer;
  }
