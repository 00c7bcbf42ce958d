/*
 * Lets the WebView's file inputs pick an image through the system chooser. It stores the WebView's
 * callback on the viewer and starts the chooser with request code 100. It returns true only when
 * the chooser actually started.
 */
package webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import app.toast.ToastHelper;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

public final class FileChooserClient
    extends WebChromeClient
  {
    public FileChooserClient(ActivityWebViewer viewer) {
        this.viewer = viewer;
    }
    
    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        // WebView expects each callback to be answered, so a still-pending one is given null to
        // cancel it before the new one replaces it.
        if(viewer.filePathCallback != null) {
            viewer.filePathCallback.onReceiveValue(null);
            viewer.filePathCallback = null;
        }
        
        viewer.filePathCallback = filePathCallback;
        try {
            Intent pickIntent = new Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT);
            Intent chooserIntent = Intent.createChooser(pickIntent, "Pilih Image");
            viewer.startActivityForResult(chooserIntent, 100);
        } catch(ActivityNotFoundException e) {
            // The callback is dropped here because returning false tells WebView that no chooser
            // was shown and nothing will answer it.
            viewer.filePathCallback = null;
            ToastHelper.errorToast(
                Toast.LENGTH_LONG, viewer.activity, 
                "Cannot Open File Chooser" + e.getMessage()
            ).show();
            return false;
        }
        
        // Returning true commits the app to answering filePathCallback later.
        return true;
    }

    
    public final ActivityWebViewer viewer;
  }
