/*
 * Builds a Retrofit instance on an OkHttp client with 60-second connect and read timeouts and a
 * scalars converter, so every Call<String> in the api package receives the raw body. The result is
 * stored in a shared static field and also returned. On failure, it shows error toasts and returns
 * null instead of throwing.
 */
package app.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

import java.util.concurrent.TimeUnit;

import app.toast.ToastHelper;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class RetrofitClient {
    /**
     * Shared, mutable and overwritten on every createRetrofit call, so the last base URL built
     * wins for all readers of this field.
     */
    public static Retrofit retrofit;

    public static Retrofit createRetrofit(final Context context, String url) {
        // Resetting to null first makes a failed build return null rather than a previously built
        // instance for another URL.
        retrofit = null;

        ConnectionSpec.Builder builderModern = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS);

        // selected version
        builderModern.tlsVersions(TlsVersion.TLS_1_3, TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0);

        // Define list of cipher suite
        builderModern.cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256);

        // built but not passed to the client
        ConnectionSpec cpsmodern = builderModern.build();

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        // Only connect and read timeouts are set; the write timeout keeps OkHttp's default.
        clientBuilder.connectTimeout(60, unit);
        clientBuilder.readTimeout(60, unit);

        OkHttpClient client = clientBuilder.build();

        try {
            Retrofit.Builder builder = new Retrofit.Builder();
            // The scalars converter is what lets the interfaces declare Call<String> and receive
            // the unparsed body.
            builder.addConverterFactory(ScalarsConverterFactory.create());
            // Retrofit rejects a malformed base URL, or one with path segments but no trailing
            // slash, with IllegalArgumentException, which lands in the catch below.
            builder.baseUrl(url);
            builder.client(client);

            retrofit = builder.build();

        } catch (Exception e) {

            e.printStackTrace();
            ToastHelper.errorToast(Toast.LENGTH_SHORT, context, "Tidak Dapat Membuat Koneksi \r\nJalankan Ulang Aplikasi").show();
            Log.d("Retrofit", "Tidak Dapat Membuat Koneksi ke : " + url);

        }

        // After an exception, retrofit is still null, so a bad URL shows both the connection toast
        // and the Null Connection toast, then returns null.
        if (retrofit == null) {
            ToastHelper.errorToast(Toast.LENGTH_SHORT, context, "Null Connection").show();
            Log.d("Retrofit", "Null Connection ke : " + url);
        }

        return retrofit;
    }
}
