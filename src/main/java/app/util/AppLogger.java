/*
 * Reports Retrofit outcomes for the screens. Each reply, failure and JSON parse error is written
 * to the debug log under the caller's tag, and everything except a successful reply also raises a
 * short error toast through ToastHelper.
 */
package app.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.toast.ToastHelper;

import org.json.JSONException;

import retrofit2.Response;

/**
 * Logs the server's replies and the errors met on the way; failures are also shown as an error
 * toast.
 */
public final class AppLogger {

    public static void logResponse(String tag, Context context, Response<?> response) {
        Log.d(tag, "Response " + response.code() + " : " + response.body());
        // Only non-2xx codes raise a toast, so a 2xx reply with an empty body passes silently.
        if (!response.isSuccessful()) {
            ToastHelper.errorToast(Toast.LENGTH_SHORT, context, "Error " + response.code() + " : " + response.message()).show();
        }
    }

    public static void logFailure(String tag, Context context, Throwable t) {
        Log.d(tag, "Failure : " + t);
        ToastHelper.errorToast(Toast.LENGTH_SHORT, context, "Koneksi Gagal \r\nCek Sambungan Internet").show();
    }

    public static void logJsonError(String tag, Context context, JSONException e) {
        Log.d(tag, "JSON Error : " + e.getMessage());
        ToastHelper.errorToast(Toast.LENGTH_SHORT, context, "Data Tidak Valid").show();
    }
}
