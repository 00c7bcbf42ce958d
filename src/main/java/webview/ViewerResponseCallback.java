/*
 * Handles the Retrofit reply for the viewer's page. Either way it dismisses the progress dialog,
 * logs, sets viewer.htmlContent and calls loadHtmlContent. On a failure the content is a
 * connection error page. On a reply, the JSON gives the HTML, the image and attachment links and
 * their titles. Links longer than three characters reveal the matching download button, whose
 * listener reads the titles stored here at click time. The status text then offers to open the
 * last saved file.
 */
package webview;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.toast.ToastHelper;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

import app.util.AppLogger;
import files.FileOpener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class ViewerResponseCallback
    implements Callback<String>
  {
    @Override
    public final void onFailure(Call<String> apiCall, Throwable throwable) {
        // Dismissed first, so the dialog closes on every path that follows.
        viewer.progressDialog.dismiss();
        AppLogger.logFailure(viewer.logTag, viewer.activity, throwable);
        // A request that got no reply shows the same connection error page as a page error.
        viewer.htmlContent = "<br><br><br><br><br><center><b>Koneksi anda terganggu</b><br><br>"
                + "<p>Pastikan koneksi internet anda lancar dengan cek ulang paket DATA, WIFI atau jaringan di tempat anda</p></center>";
        viewer.loadHtmlContent();
    }
    
    @Override
    public final void onResponse(Call<String> call, Response<String> response) {
        viewer.progressDialog.dismiss();
        AppLogger.logResponse(viewer.logTag, viewer.activity, response);
        
        String res = response.body();
        // A null body returns early, so neither the buttons nor loadHtmlContent are reached.
        if(res == null) {
            return;
        }
        
        try {
            // The getString calls run in order, so a missing key throws partway through. For
            // example, without "image" the new str_html is kept but both titles keep their old
            // values.
            JSONObject json = new JSONObject(res);
            viewer.htmlContent = json.getString("str_html");
            String imageLink = json.getString("image");
            String lampiranLink = json.getString("lampiran");
            
            viewer.imageTitle = json.getString("image_title");
            viewer.attachmentTitle = json.getString("lampiran_title");
            
            // The results of these replacements are not used; the links are passed on unchanged.
            imageLink.replace(viewer.prefs.getString("URLNodeServer"), "");
            lampiranLink.replace(viewer.prefs.getString("URLNodeServer"), "");
            
            // A link of three characters or fewer, such as an empty string, leaves the button's
            // visibility and listener as they were.
            if(lampiranLink.length() > 3) {
                viewer.downloadFileButton.setVisibility(View.VISIBLE);
                viewer.downloadFileButton.setOnClickListener(new AttachmentDownloadListener(this, lampiranLink));
            }
            
            if(imageLink.length() > 3) {
                viewer.downloadImageButton.setVisibility(View.VISIBLE);
                viewer.downloadImageButton.setOnClickListener(new ImageDownloadListener(this, imageLink));
            }
            
            // The status-text listener is only installed when at least one link qualified.
            if(imageLink.length() > 3 || lampiranLink.length() > 3) {
                viewer.statusText.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public final void onClick(View view) {
                        // Nothing happens until viewer.savedFileName is non-empty. The prompt
                        // names viewer.fileName, but viewer.savedFileName is the file that gets
                        // opened.
                        if(!viewer.savedFileName.equals("")) {
                            MaterialAlertDialogBuilder dialBuilder = new MaterialAlertDialogBuilder(viewer.activity);
                            dialBuilder.setMessage("Buka File \"" + viewer.fileName  + "\" ?");
                            dialBuilder.setPositiveButton("YA", new DialogInterface.OnClickListener(){
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    // The file is looked up by name in the shared public Downloads
                                    // directory.
                                    String savePath = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS
                                    ).getAbsolutePath();
                                    
                                    try {
                                        FileOpener.open(viewer.activity, savePath, viewer.savedFileName);
                                    } catch(IOException ioException) {
                                        ioException.printStackTrace();
                                        ToastHelper.normalToast(
                                            Toast.LENGTH_SHORT, viewer.activity, "Gagal membuka File"
                                        ).show();
                                    }
                                }
                            });
                            dialBuilder.setNegativeButton("TIDAK", new OpenFileCancelListener());
                            dialBuilder.show();
                        }
                    }
                });
            }
        } catch(JSONException jsonException) {
            // A JSON error is only logged, and control falls through to reload the page.
            AppLogger.logJsonError(viewer.logTag, viewer.activity, jsonException);
        }
        // Runs after both a parsed reply and a JSON error, so the page shows whatever htmlContent
        // holds at this point, possibly the earlier content.
        viewer.loadHtmlContent();
    }


    /**
     * The viewer is the shared state that every listener created here reads and writes.
     */
    public ViewerResponseCallback(ActivityWebViewer viewer) {
        this.viewer = viewer;
    }

    
    public final ActivityWebViewer viewer;
  }
