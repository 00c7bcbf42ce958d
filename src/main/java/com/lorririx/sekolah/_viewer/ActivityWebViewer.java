/*
 * Shows server-built content for a school app in a WebView and saves downloaded files to the
 * public Downloads folder. onCreate sets up the window and the WebView, then, half a second later,
 * picks a Retrofit request from the "jenis_data" intent extra and hands the call to
 * ViewerResponseCallback. The "ppdb" type loads a URL directly instead. loadHtmlContent wraps the
 * body markup kept in htmlContent into a full page. downloadFile picks a free file name and
 * fetches the body, and DownloadTask then streams it to disk while reporting progress to
 * statusText. ViewerWebClient passes non-web links to other apps and replaces a failed main-frame
 * load with an error page.
 */
package com.lorririx.sekolah._viewer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;

import okhttp3.ResponseBody;

import app.api.ExtraAttendanceApi;
import app.api.LeaveLetterApi;
import app.api.NoticeLetterApi;
import app.api.RetrofitClient;
import app.api.SchoolInfoApi;
import app.api.StudentApi;
import app.api.SubjectAttendanceApi;

import app.toast.ToastHelper;

import app.prefs.ConfigPrefs;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import webview.FileChooserClient;
import webview.ViewerResponseCallback;

public class ActivityWebViewer extends AppCompatActivity {
    public ConfigPrefs prefs;
    /**
     * dataType holds the "jenis_data" extra and htmlContent holds the body markup for
     * loadHtmlContent. fileName is the name a download is saved under, and the dedupe loop may
     * rewrite it. savedFileName is set only after a complete download and is cleared when each new
     * download starts.
     */
    public String
            logTag = ActivityWebViewer.class.getSimpleName(),
            dataType = "",
            htmlContent = "", fileName = "",
            savedFileName = "",imageTitle ="",attachmentTitle="";
    public ActivityWebViewer activity;
    public ProgressDialog progressDialog;
    /**
     * Pending WebView file-chooser callback. onActivityResult delivers a result to it for request
     * code 100 and then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * The running DownloadTask. doInBackground reports progress through this field, so it must be
     * assigned before execute is called, as onResponse does.
     */
    public DownloadTask downloadTask;
    public WebView webView;
    public Button downloadImageButton,downloadFileButton;
    public TextView statusText,titleText;
    public ConstraintLayout actionLayout;


    public static final int DEFAULT_CODE = 0;

    /**
     * Runs in two stages. It first picks a name that is free in Downloads, then enqueues the
     * request, and only a 2xx response starts writing to disk.
     */
    public final void downloadFile(String fName, String url) {
        fileName = fName;
        savedFileName = "";
        statusText.setVisibility(View.VISIBLE);
        statusText.setText("Download Segera Dimulai . . .");

        // Append _N before the extension while a file with that name already exists
        String[] fileNames;
        // The name is split at its last dot into base and extension, so fName is expected to have
        // an extension.
        String fNameWithoutExt = this.fileName.substring(0, this.fileName.lastIndexOf("."));
        String ext = this.fileName.substring(this.fileName.lastIndexOf(".") + 1);
        Integer counter = 0;
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        fileNames = file.list();
        // Example: Downloads holds report.pdf and report_1.pdf. The first match turns report.pdf
        // into report_1.pdf, and after the rescan that match turns it into report_2.pdf. The final
        // scan finds no match. The suffix always counts up from the original base, so names never
        // nest as report_1_1.pdf.
        for(int i = 0;i < fileNames.length;i++) {
            if(fileNames[i].equals(fileName)) {
                counter++;
                this.fileName = fNameWithoutExt + "_" + counter.toString() + "." + ext;
                // The scan starts over, so an entry listed before the match is checked too.
                i = -1;
            }
        }

        // A new Retrofit instance is built for each download, against the base URL stored under
        // "URLNodeServer".
        String baseurl = prefs.getString("URLNodeServer");
        Retrofit retrofit = RetrofitClient.createRetrofit(activity, baseurl);
        StudentApi api = retrofit.create(StudentApi.class);

        Call<ResponseBody> apiDownload = api.downloadFile(url);


        apiDownload.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // HTTP 2xx
                if (response.code() >= 200 && response.code() < 300) {
                    // The body is passed on unread so that reading and writing happen on the
                    // task's background thread rather than in this callback.
                    downloadTask = new DownloadTask();
                    downloadTask.execute(response.body());
                } else {
                    // A non-2xx status shows the HTTP reason phrase, and no file is created.
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText(response.message());
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached when no response arrives at all, for example when the network is
                // unreachable.
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("Koneksi Gagal \r\nCek Sambungan Internet");
            }
        });
    }


    /**
     * An inner class, so it reads and writes the activity's fileName, statusText and savedFileName
     * directly. Each progress value is a pair of bytes written so far and total size. The pair
     * (100, 100) means finished and (-1, -1) means failed.
     */
    @SuppressLint("StaticFieldLeak")
    public final class DownloadTask extends AsyncTask<ResponseBody, Pair<Integer, Long>, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(ResponseBody... repBody) {
            ResponseBody responseBody = repBody[0];
            // The name is read once, so the file that is opened keeps the name chosen when the
            // download started.
            String sFileName = fileName;
            try {
                File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                File destinationFile = new File(downloadDir, sFileName);

                InputStream is = null;
                OutputStream os = null;

                try {
                    // The canonical path must lie inside Downloads. A name such as "../x.pdf"
                    // resolves outside the folder and is rejected with an IOException, which ends
                    // in the failure pair below.
                    if (!destinationFile.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                        throw new IOException("Invalid file name: " + sFileName);
                    }
                    // contentLength is -1 when the server sends no length. In that case
                    // onProgressUpdate shows no percentage while the data streams in.
                    long filesize = responseBody.contentLength();

                    is = responseBody.byteStream();
                    os = new FileOutputStream(destinationFile);
                    // Uses a 4 KB buffer and reports cumulative bytes after each read. For
                    // example, after three full reads progress is 12288.
                    byte[] data = new byte[4096];
                    int count;
                    int progress = 0;

                    Log.d(logTag, "File Size=" + filesize);
                    while ((count = is.read(data)) != -1) {
                        os.write(data, 0, count);
                        progress += count;
                        Pair<Integer, Long> pairs = new Pair<>(progress, filesize);
                        downloadTask.reportProgress(pairs);
                        Log.d(logTag, "Progress: " + progress + "/" + filesize + " >>>> " + (float) progress / filesize);
                    }
                    os.flush();
                    Log.d(logTag, destinationFile.getParent());
                    /********** Download Complete Section **********/
                    Pair<Integer, Long> pairs = new Pair<>(100, 100L);
                    // Sent only after the loop ends and the stream is flushed, so the "saved"
                    // message never appears mid-transfer.
                    downloadTask.reportProgress(pairs);
                } catch (IOException e) {
                    e.printStackTrace();

                    // Any IOException while checking the path, opening, reading or writing becomes
                    // the (-1, -1) pair, which shows the storage-permission hint.
                    Pair<Integer, Long> pairs = new Pair<>(-1, -1L);
                    downloadTask.reportProgress(pairs);
                    Log.d(logTag, "Failed to save the file!");

                } finally {
                    // close can itself throw, which is why the outer catch exists. That catch only
                    // logs and sends no failure pair.
                    if (is != null)
                        is.close();
                    if (os != null)
                        os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(logTag, "Failed to save the file!");
            }

            // The result is always null and onPostExecute ignores it, so every UI change goes
            // through progress updates.
            return null;
        }

        /**
         * Runs on the UI thread and looks only at the first pair. Example: 2048 of 8192 bytes
         * gives 2048 / 8192 * 100 = 25.0, shown as 25%. The int cast truncates, so 99.9 shows as
         * 99.
         */
        @SafeVarargs
        @Override
        public final void onProgressUpdate(Pair<Integer, Long>... progressInfo) {
            double progress;
            int iProgress;

            Log.d("API123", String.valueOf(progressInfo[0].second + " "));
            if (progressInfo[0].second > 0) {
                progress = (double) progressInfo[0].first / (double) progressInfo[0].second * 100;
                iProgress = (int) progress;
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("Download " + '"' +fileName+'"'+ "       " + iProgress + "%");
            }
            // Only the failure pair has a first value of -1; a normal pair carries the bytes read.
            if (progressInfo[0].first == -1) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("Download " + '"' +fileName+'"'+ " GAGAL\n\nCek izin aplikasi: \nPengaturan -> Aplikasi -> " + getResources().getString(R.string.app_name) + " -> Izin -> Penyimpanan -> Izinkan pengelolaan semua file");
            }
            // The completion pair also passes the size check above and briefly shows 100% before
            // this message replaces it. Recording savedFileName here ties it to a fully written
            // file.
            if (progressInfo[0].first == 100 && progressInfo[0].second == 100L) {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText("File telah tersimpan di folder \"DOWNLOAD\" " + "\n\nbuka \""+fileName+"\"");
                savedFileName = fileName;
            }
        }


        /**
         * Public wrapper so the loop can publish through the downloadTask field.
         */
        public void reportProgress(Pair<Integer, Long> progress) {
            publishProgress(progress);
        }
        @Override
        public void onPostExecute(String result) {
        }
    }

    /**
     * Wraps htmlContent in a page that uses the bundled Bootstrap and jQuery assets from
     * android_asset. The WebView therefore needs file access, which onCreate enables.
     */
    public final void loadHtmlContent(){
        String msgHtml = "" +
                "\n<!DOCTYPE html>" +
                "\n<html lang=\"en\">" +
                "\n<head>" +
                "\n    <meta charset=\"UTF-8\">" +
                "\n    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\">" +
                "\n    <meta http-equiv=\"X-UA-Compatible\" content=\"ie=edge\">" +
                "\n    <title>PIESA</title>" +
                "\n    " +
                "\n    <!-- Bootstrap CSS -->" +
                "\n    <link href=\"file:///android_asset/css/bootstrap.min.css\" rel=\"stylesheet\" >" +
                "\n    " +
                "\n</head>" +
                "\n<body class=\"container\" style=\"margin-top: 32px;margin-bottom: 32px;\">" +
                "\n";
        // htmlContent is inserted as raw markup inside the body without escaping.
        msgHtml += htmlContent;
        msgHtml += "" +
                "\n    <!-- Option 1: Bootstrap Bundle with Popper -->" +
                "\n    <script src=\"file:///android_asset/js/bootstrap.bundle.min.js\" ></script>" +
                "\n    <script src=\"file:///android_asset/jquery/jquery-3.6.1.min.js\" ></script>" +
                "\n    " +
                "\n</body>" +
                "\n</html>";

        webView.loadDataWithBaseURL(null,msgHtml,"text/html", "utf-8", null);


    }

    /**
     * Routes non-web URLs out of the WebView and turns main-frame errors into a local message
     * page. It also closes the loading dialog when a page finishes or fails.
     */
    public final class ViewerWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // http and https return false, so the WebView loads them itself. Any other scheme,
            // such as mailto: or tel:, goes to an ACTION_VIEW intent, and returning true stops the
            // WebView from trying it.
            if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    activity.startActivity(intent);
                    // After 2 seconds the WebView is replaced with the page built from the
                    // current htmlContent.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadHtmlContent();
                        }
                    }, 2000);
                } catch (Exception e) {
                    // Typically an ActivityNotFoundException when no installed app handles the
                    // scheme, and the toast shows its message.
                    Log.d(logTag, "shouldOverrideUrlLoading Exception:" + e);
                    ToastHelper.errorToast(Toast.LENGTH_LONG,activity,e.getMessage()).show();
                }
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // A failed image or script leaves the loaded page; only the page itself shows the error.
            if (!request.isForMainFrame()) return;
            // The previous htmlContent is replaced, so a later delayed reload from
            // shouldOverrideUrlLoading also shows this error page.
            htmlContent = "";
            htmlContent += "<br><br><br><br><br><center>";

            htmlContent += "<b>Koneksi anda terganggu</b>";
            htmlContent += "<br><br>";
            htmlContent += "<p>Pastikan koneksi internet anda lancar dengan cek ulang paket DATA, WIFI atau jaringan di tempat anda</p>";

            htmlContent += "</center>";
            loadHtmlContent();
            // Dismissed here as well as in onPageFinished, because the loading dialog cannot be
            // cancelled by the user.
            progressDialog.dismiss();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressDialog.dismiss();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Takes a View, which fits a layout onClick handler, and only closes the activity.
     */
    public void akhiri_page(View view) {
        finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_viewer);

        // Lets content draw behind the status and navigation bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // What WindowCompat.setDecorFitsSystemWindows(window, false) does; core 1.3.2 lacks it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) getWindow().setDecorFitsSystemWindows(false);
        else getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        activity = ActivityWebViewer.this;
        prefs = new ConfigPrefs(activity);
        webView = findViewById(R.id.webView);
        downloadImageButton = findViewById(R.id.btn_dwnld_image);
        downloadFileButton = findViewById(R.id.btn_dwnld_file);
        statusText = findViewById(R.id.txt_status_download);
        titleText = findViewById(R.id.txt_title);
        actionLayout =findViewById(R.id.lyt_action);
        boolean hasPermanentMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();

        // Without a hardware menu key an on-screen navigation bar is expected, so 55dp of bottom
        // padding keeps the action layout clear of it.
        if (!hasPermanentMenuKey) {
            float scale = activity.getResources().getDisplayMetrics().density;
            // Converts dp to pixels with rounding. At density 2.0, 55 * 2.0 + 0.5 = 110.5, which
            // truncates to 110 px.
            int dpAsPixels = (int) (55 * scale + 0.5f);
            actionLayout.setPadding(0,0,0,dpAsPixels);
        }

        // Title, buttons and status start empty or hidden until a request or download fills them.
        titleText.setText("");
        downloadImageButton.setVisibility(View.GONE);
        downloadFileButton.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);

        WebSettings webSetting = webView.getSettings();

        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webView.setWebViewClient(new ViewerWebClient());
        // FileChooserClient gets this activity, and onActivityResult completes the chooser
        // callback kept in filePathCallback.
        webView.setWebChromeClient(new FileChooserClient(this));

        // Build and send the request after a short delay
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Without extras there is no data type to load, so the activity closes.
                if (getIntent().getExtras() == null) {
                    ToastHelper.errorToast(Toast.LENGTH_SHORT, activity, "Undefine Ekstra Intent").show();
                    finish();
                    return;
                }
                dataType = getIntent().getStringExtra("jenis_data");

                HashMap<String, String> params;
                params = new HashMap<>();

                // Every request carries the encrypted API key from ActivityMain.
                params.put("api_key", ActivityMain.getEncryptedApiKey());

                String baseurl = prefs.getString("URLNodeServer");
                Retrofit retrofit = RetrofitClient.createRetrofit(activity, baseurl);
                Call<String> apiCall = null;
                // Each case adds its own identifiers from ActivityMain.schoolId, prefs or intent
                // extras, builds the call and sets the title. Nothing is sent until the checks
                // below.
                switch (dataType) {
                    case "kaldik":
                        params.put("id_sekolah",ActivityMain.schoolId);
                        apiCall = retrofit.create(StudentApi.class).getCalendar(params);
                        titleText.setText("Kaldik");
                        break;

                    case "profil_siswa":
                        params.put("id_kelas",prefs.getString("IDKelas"));
                        params.put("id_siswa", prefs.getString("IDSiswa"));
                        apiCall = retrofit.create(StudentApi.class).getStudentProfile(params);
                        titleText.setText("Profil Siswa");
                        break;
                    case "kenaikan_kelas":
                        params.put("id_sekolah",ActivityMain.schoolId);
                        params.put("id_siswa",prefs.getString("IDSiswa"));
                        apiCall = retrofit.create(StudentApi.class).getPromotion(params);
                        titleText.setText("Kenaikan Kelas");

                        break;
                    case "kelulusan_siswa":
                        params.put("id_sekolah",ActivityMain.schoolId);
                        params.put("id_siswa",prefs.getString("IDSiswa"));
                        apiCall = retrofit.create(StudentApi.class).getGraduation(params);
                        titleText.setText("Kelulusan Siswa");

                        break;
                    case "ekstra_rekap_detail":
                        params.put("id_sekolah",ActivityMain.schoolId);
                        params.put("id_siswa",prefs.getString("IDSiswa"));
                        params.put("id_ekstra",getIntent().getStringExtra("id_ekstra"));
                        params.put("tgl_presensi_awal",getIntent().getStringExtra("tgl_presensi_awal"));
                        params.put("tgl_presensi_akhir",getIntent().getStringExtra("tgl_presensi_akhir"));
                        apiCall = retrofit.create(ExtraAttendanceApi.class).getExtraAttendanceDetail(params);
                        titleText.setText("Rekap Presensi Ekstra");
                        break;
                    case "mapel_rekap_detail":
                        params.put("id_sekolah",ActivityMain.schoolId);
                        params.put("id_siswa",prefs.getString("IDSiswa"));
                        params.put("id_kelas",prefs.getString("IDKelas"));
                        params.put("id_mapel",getIntent().getStringExtra("id_mapel"));
                        params.put("id_gtk",getIntent().getStringExtra("id_gtk"));
                        params.put("tgl_presensi_awal",getIntent().getStringExtra("tgl_presensi_awal"));
                        params.put("tgl_presensi_akhir",getIntent().getStringExtra("tgl_presensi_akhir"));
                        apiCall = retrofit.create(SubjectAttendanceApi.class).getSubjectAttendanceDetail(params);
                        titleText.setText("Rekap Presensi Mapel");
                        break;
                    case "info_sekolah":
                        params.put("id_info",getIntent().getStringExtra("id_info"));
                        apiCall = retrofit.create(SchoolInfoApi.class).getSchoolDetail(params);
                        titleText.setText("Info Sekolah");
                        break;
                    case "surat_pemberitahuan":
                        params.put("id_siswa",getIntent().getStringExtra("id_siswa"));
                        params.put("id_surat",getIntent().getStringExtra("id_surat"));
                        params.put("zona_waktu",getIntent().getStringExtra("zona_waktu"));
                        apiCall = retrofit.create(NoticeLetterApi.class).getNoticeDetail(params);
                        titleText.setText("Surat Pemberitahuan");
                        break;

                    case "rekap_ijin":
                        params.put("id_sekolah",ActivityMain.schoolId);
                        params.put("id_siswa",prefs.getString("IDSiswa"));
                        apiCall = retrofit.create(LeaveLetterApi.class).getLeaveRecap(params);
                        titleText.setText("Rekap Surat Ijin");
                        break;
                    case "ppdb_pengumuman":
                        params.put("id_sekolah",ActivityMain.schoolId);
                        params.put("id_calon_siswa",prefs.getString("IDCalonSiswa"));
                        apiCall = retrofit.create(StudentApi.class).getPpdbAnnouncement(params);
                        titleText.setText("Pengumuman PPDB");
                        break;
                    case "ppdb_info":
                        params.put("id_sekolah",ActivityMain.schoolId);
                        params.put("id_calon_siswa",prefs.getString("IDCalonSiswa"));
                        apiCall = retrofit.create(StudentApi.class).getPpdbInfo(params);
                        titleText.setText("Info PPDB");
                        break;
                    case "ppdb_status":
                        params.put("id_sekolah",ActivityMain.schoolId);
                        params.put("id_calon_siswa",prefs.getString("IDCalonSiswa"));
                        apiCall = retrofit.create(StudentApi.class).getPpdbStatus(params);
                        titleText.setText("Status PPDB");
                        break;
                    // Loads the given URL straight into the WebView, so apiCall stays null for
                    // this type.
                    case "ppdb":
                        String urlPPDB = getIntent().getStringExtra("url_ppdb");
                        webView.loadUrl(urlPPDB);
                        titleText.setText("PPDB");
                        break;
                }

                // For "ppdb" only the dialog is shown, and onPageFinished or onReceivedError
                // dismisses it.
                if (dataType.equals("ppdb")){
                    progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);
                } else {
                    if (params.size() == 0 && !dataType.equals("about_app_pos")){
                        ToastHelper.errorToast(Toast.LENGTH_SHORT,activity,"inValid Parameter").show();
                    } else {
                        // An unrecognised dataType leaves apiCall null and only shows a toast. The
                        // activity stays open with an empty WebView.
                        if (apiCall != null){
                            progressDialog = ProgressDialog.show(activity, "", "Loading ... ", false, false);
                            apiCall.enqueue(new ViewerResponseCallback(ActivityWebViewer.this));
                        } else {
                            ToastHelper.errorToast(Toast.LENGTH_LONG,activity,"inValid Jenis Request").show();
                        }
                    }
                }


            }
        },500);

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseResult turns the chooser result into a Uri array, and a cancelled pick yields null.
        if(requestCode == 100)
        {
            if(filePathCallback == null) return;

            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            // Cleared so a later result with the same code is ignored by the null check above.
            filePathCallback = null;
        }
    }
}
