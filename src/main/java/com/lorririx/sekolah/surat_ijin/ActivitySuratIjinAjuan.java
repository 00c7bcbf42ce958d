/*
 * Collects a leave date, a reason and a photo and submits them as one multipart request. The photo
 * button opens a content picker. onActivityResult copies the picked stream into a uniquely named
 * cache file and records it in fotoFile. send checks the three inputs in order and turns the
 * student params and both text fields into text/plain parts. It wraps the photo in
 * UploadRequestBody with this activity as listener, then shows progressDialog before handing the
 * call to ListLoader.send. On success the activity returns RESULT_OK and closes.
 */
package com.lorririx.sekolah.surat_ijin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lorririx.manjeneponto.R;

import app.api.LeaveLetterApi;
import app.api.UploadRequestBody;
import app.list.ListLoader;
import app.toast.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * A new leave letter: date, reason and a photo, sent as one multipart request whose upload
 * progress UploadRequestBody writes into progressDialog.
 */
public class ActivitySuratIjinAjuan extends AppCompatActivity implements UploadRequestBody.ProgressListener {
    /**
     * Request code of the image picker, matched in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 1;
    public String logTag = ActivitySuratIjinAjuan.class.getSimpleName();
    public ProgressDialog progressDialog;
    public EditText tglIjin, keterangan;
    public TextView fotoText;
    // The picked image, copied into the cache; null until one is picked.
    public File fotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListLoader.setupToolbar(this, R.layout.activity_surat_ijin_ajuan, R.string.lists_title_surat_ijin_ajuan);
        tglIjin = findViewById(R.id.inp_tgl_ijin);
        keterangan = findViewById(R.id.inp_keterangan);
        fotoText = findViewById(R.id.txt_foto_ijin);
        findViewById(R.id.btn_pilih_foto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_IMAGE);
            }
        });
        findViewById(R.id.btn_kirim_ijin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled pick, or an intent without a URI leaves fotoFile as it
        // was.
        if (requestCode != REQUEST_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The millisecond timestamp gives each pick its own name, so a second pick writes a new
        // file instead of overwriting the first. The .jpg suffix is fixed, whatever image type was
        // picked.
        File file = new File(getCacheDir(), "foto_ijin_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams even when the copy throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1, and writes only the bytes actually
            // read. For example, a 10000-byte image gives writes of 4096, 4096 and 1808 bytes.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // fotoFile changes only after the whole copy succeeds, so a failed copy keeps any
            // photo picked earlier.
            fotoFile = file;
            fotoText.setText(file.getName());
        } catch (IOException e) {
            ToastHelper.errorToast(Toast.LENGTH_SHORT, this, "Foto Tidak Dapat Dibaca").show();
        }
    }

    // An empty field or a missing photo is refused before anything is sent.
    public void send() {
        String tgl = tglIjin.getText().toString().trim();
        String ket = keterangan.getText().toString().trim();
        // The checks run date, then reason, then photo. The first failure marks its field or shows
        // a toast and stops, so only one error shows at a time.
        if (tgl.isEmpty()) {
            tglIjin.setError("Masukan Tanggal Ijin");
            tglIjin.requestFocus();
            return;
        }
        if (ket.isEmpty()) {
            keterangan.setError("Masukan Keterangan");
            keterangan.requestFocus();
            return;
        }
        if (fotoFile == null) {
            ToastHelper.errorToast(Toast.LENGTH_SHORT, this, "Pilih Foto Ijin").show();
            return;
        }
        Map<String, RequestBody> data = new HashMap<>();
        // Each student param becomes its own text part under the same key. tgl_ijin and keterangan
        // are put afterwards, so they win if a key collides.
        for (Map.Entry<String, String> e : ListLoader.studentParams(this).entrySet()) {
            data.put(e.getKey(), text(e.getValue()));
        }
        data.put("tgl_ijin", text(tgl));
        data.put("keterangan", text(ket));
        // The file part is sent under the form name foto_ijin, with the cache file's name as its
        // filename.
        MultipartBody.Part foto = MultipartBody.Part.createFormData("foto_ijin", fotoFile.getName(), new UploadRequestBody(fotoFile, this));
        // Stored in the field so the upload's progress reports can reach the same dialog that is
        // also passed to ListLoader.send.
        progressDialog = ProgressDialog.show(this, "", "Uploading 0% ...", false, false);
        ListLoader.send(this, logTag, ListLoader.api(this, LeaveLetterApi.class).saveLeaveLetter(data, foto), progressDialog, new Runnable() {
            @Override
            public void run() {
                // RESULT_OK is what ActivitySuratIjin waits for before reloading its list.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Every non-file part above is built this way, as a text/plain body holding the raw string.
     */
    public static RequestBody text(String value) {
        return RequestBody.create(MediaType.get("text/plain"), value);
    }
}
