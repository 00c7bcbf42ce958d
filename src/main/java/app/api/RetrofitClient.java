package app.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import d9.f0_2;
import d9.v_2;

import java.util.concurrent.TimeUnit;

import app.toast.ToastHelper;
import o9.c0_2;

public final class RetrofitClient {
    public static c0_2 retrofit;

    public static c0_2 createRetrofit(final Context context, String url) {
        // Cleared first so a failed build returns null, not the previous client.
        retrofit = null;

        d9.i_2.a_2 builderModern = new d9.i_2.a_2(d9.i_2.e);

        // selected version
        builderModern.c(f0_2.TLS_1_3, f0_2.TLS_1_2, f0_2.TLS_1_1, f0_2.TLS_1_0);

        // Define list of cipher suite
        builderModern.a(d9.h_2.m, d9.h_2.i, d9.h_2.j, d9.h_2.r, d9.h_2.q);

        // built but not passed to the client
        d9.i_2 cpsmodern = new d9.i_2(builderModern);

        v_2.b_2 clientBuilder = new v_2.b_2();
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.t = e9.e_2.b(unit);
        clientBuilder.s = e9.e_2.b(unit);

        v_2 client = new v_2(clientBuilder);

        try {
            c0_2.b_2 builder = new c0_2.b_2();
            builder.d.add(new p9.d());
            builder.a(url);
            builder.b = client;

            retrofit = builder.b();

        } catch (Exception e) {

            e.printStackTrace();
            ToastHelper.errorToast(Toast.LENGTH_SHORT, context, "Tidak Dapat Membuat Koneksi \r\nJalankan Ulang Aplikasi").show();
            Log.d("Retrofit", "Tidak Dapat Membuat Koneksi ke : " + url);

        }

        if (retrofit == null) {
            ToastHelper.errorToast(Toast.LENGTH_SHORT, context, "Null Connection").show();
            Log.d("Retrofit", "Null Connection ke : " + url);
        }

        // May be null; callers must check before creating any API from it.
        return retrofit;
    }
}
