package webview;

import android.content.DialogInterface;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

/**
 * Downloads under attachmentTitle as read at click time, so a later response changes the name.
 */
public final class AttachmentConfirmListener 
    implements DialogInterface.OnClickListener 
  {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityWebViewer viewer = downloadListener.callback.viewer;
        viewer.downloadFile(viewer.attachmentTitle, downloadListener.url);
    }


    public AttachmentConfirmListener(AttachmentDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }


    public final AttachmentDownloadListener downloadListener;
  }
