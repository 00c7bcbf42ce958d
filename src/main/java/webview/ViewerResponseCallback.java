package webview;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;

import app.toast.ToastHelper;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

import logging.AppLogger;
import files.FileOpener;
import o9.b0_2;
import o9.d;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the viewer's JSON payload into HTML content, titles and optional image and attachment
 * links, then wires the download and open-file controls.
 */
public final class ViewerResponseCallback
    implements d<String>
  {
    @Override
    public final void b(o9.b_2<String> apiCall, Throwable throwable) {
        viewer.progressDialog.dismiss();
        AppLogger.logThrowable(viewer.logTag, viewer.activity, throwable);
    }
    
    @Override
    public final void a(o9.b_2<String> call, b0_2<String> response) {
        viewer.progressDialog.dismiss();
        AppLogger.logResponse(viewer.logTag, viewer.activity, response);
        
        String res = response.b;
        // A null b field returns early, so neither the buttons nor loadErrorPage are reached.
        if(res == null) {
            return;
        }
        
        try {
            // A missing key throws JSONException. Fields assigned before that key keep their new
            // values, and no button is wired.
            JSONObject json = new JSONObject(res);
            viewer.htmlContent = json.getString("str_html");
            String imageLink = json.getString("image");
            String lampiranLink = json.getString("lampiran");
            
            viewer.lastValue = json.getString("image_title");
            viewer.extraValue = json.getString("lampiran_title");
            
            // The results of these replacements are not used; the links are passed on unchanged.
            imageLink.replace(viewer.prefs.get("URLNodeServer"), "");
            lampiranLink.replace(viewer.prefs.get("URLNodeServer"), "");
            
            // A link of three characters or fewer counts as absent, e.g. "" or "-". The button's
            // visibility is then left unchanged, not hidden.
            if(lampiranLink.length() > 3) {
                viewer.downloadFileButton.setVisibility(View.VISIBLE);
                viewer.downloadFileButton.setOnClickListener(new AttachmentDownloadListener(this, lampiranLink));
            }
            
            if(imageLink.length() > 3) {
                viewer.downloadImageButton.setVisibility(View.VISIBLE);
                viewer.downloadImageButton.setOnClickListener(new ImageDownloadListener(this, imageLink));
            }
            
            // The status text becomes tappable only when at least one link is present.
            if(imageLink.length() > 3 || lampiranLink.length() > 3) {
                viewer.statusText.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public final void onClick(View view) {
                        // The tap does nothing while savedFileName is empty.
                        if(!viewer.savedFileName.equals("")) {
                            o4.b_2 dialBuilder = new o4.b_2(viewer.activity);
                            dialBuilder.a.f = "Buka File \"" + viewer.fileName  + "\" ?";
                            dialBuilder.d("YA", new DialogInterface.OnClickListener(){
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    // The file is looked up by savedFileName in the public
                                    // Downloads directory.
                                    String savePath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS
                                    ).getAbsolutePath();
                                    
                                    try {
                                        FileOpener.open(viewer.activity, savePath, viewer.savedFileName);
                                    } catch(IOException ioException) {
                                        // An IOException is only printed and shown as a toast.
                                        // Nothing is retried.
                                        ioException.printStackTrace();
                                        ToastHelper.normalToast(
                                            0, viewer.activity, "Gagal membuka File"
                                        ).show();
                                    }
                                }
                            });
                            dialBuilder.c(new OpenFileCancelListener());
                            dialBuilder.b();
                        }
                    }
                });
            }
        } catch(JSONException jsonException) {
            AppLogger.logException(viewer.logTag, viewer.activity, jsonException);
        }
        viewer.loadErrorPage();
    }


    public ViewerResponseCallback(ActivityWebViewer viewer) {
        this.viewer = viewer;
    }

    
    public final ActivityWebViewer viewer;
  }
