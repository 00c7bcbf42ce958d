package app.api;

import android.os.Handler;
import android.os.Looper;

import com.lorririx.sekolah.surat_ijin.ActivitySuratIjinAjuan;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import java.io.File;
import java.io.FileInputStream;

/**
 *
 * UploadRequestBody extends RequestBody to handle upload requests for the API (especially image)
 *
 */

public final class UploadRequestBody extends RequestBody {

    public File file;
    public ProgressListener listener;

    /**
     * Assigning the activity to a ProgressListener field only compiles because
     * ActivitySuratIjinAjuan implements that interface; the activity is later recovered by a cast.
     */
    public UploadRequestBody(final File file, final ActivitySuratIjinAjuan listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public final MediaType contentType() {

        MediaType mediaType = null;

        try {

            // If the media type fails to parse, the exception is swallowed and null is returned,
            // leaving the part without a content type.
            mediaType = MediaType.get("image/*");

        } catch (IllegalArgumentException ignored) {
        }

        return mediaType;
    }

    @Override
    public final long contentLength() {
        // The length is read from disk on each call, so it reflects the file's size at that
        // moment.
        return file.length();
    }

    @Override
    public final void writeTo(final BufferedSink sink) {

        try {
            // Captured once so every progress snapshot divides by the same total.
            final long fileLength = file.length();
            final byte[] buffer = new byte[2048];

            final FileInputStream in = new FileInputStream(file);

            try {

                // writeTo runs on OkHttp's thread, and the dialog may only be touched on the main
                // thread, hence the main-looper handler.
                final Handler handler = new Handler(Looper.getMainLooper());

                long uploaded = 0;

                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Progress is posted before adding this chunk. For a 5000-byte file read as
                    // 2048, 2048 and 904 bytes, the posted values are 0, 2048 and 4096, shown as
                    // 0%, 40% and 81%.
                    handler.post(new UploadProgress(uploaded, fileLength));
                    uploaded += read;
                    sink.write(buffer, 0, read);
                }

            } finally {
                // Closing in finally releases the file even when the sink write throws.
                in.close();
            }

        } catch (Throwable e) {
            // Any failure, including a checked IOException from the file or sink, escapes writeTo
            // undeclared and fails the upload call.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions such as IOException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Holds an immutable-by-use snapshot of the bytes sent and the total, so later loop updates do
     * not change an already posted message.
     */
    public final class UploadProgress implements Runnable {

        public long written;
        public long total;

        public UploadProgress(final long written, final long total) {

            this.written = written;
            this.total = total;

        }

        /**
         * The percent uses long integer math and truncates. An empty file never reaches here
         * because the loop posts nothing, so total is never zero when this runs.
         */
        @Override
        public final void run() {

            ((ActivitySuratIjinAjuan) listener).progressDialog.setMessage("Uploading " + (int) (100 * written / total) + "% ...");

        }
    }

    /**
     * Empty marker interface with no callbacks; progress reaches the activity only through the
     * cast in UploadProgress.
     */
    public interface ProgressListener {
    }
}
