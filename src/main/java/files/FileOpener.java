package files;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Opens a saved file in another app through the app's FileProvider.
 */
public final class FileOpener {
    public static final String AUTHORITY = "com.lorririx.manjeneponto.fileprovider";

    public static void open(Activity activity, String dir, String name) throws IOException {
        File file = new File(dir, name);
        if (!file.exists()) {
            throw new IOException("File not found: " + file.getAbsolutePath());
        }
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        // The type comes from the extension; an unknown one leaves it null.
        String ext = name.substring(name.lastIndexOf(".") + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(intent);
    }
}
