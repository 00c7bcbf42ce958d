package app.list;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.api.RetrofitClient;
import app.prefs.ConfigPrefs;
import app.toast.ToastHelper;
import app.util.AppLogger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * What the list pages (and the attendance and grades screens) share: the toolbar and list setup,
 * the student's request fields, loading arr_data into a RowAdapter, fetching a reply with a
 * loading dialog, and sending a form whose reply is {success, message}.
 */
public final class ListLoader {

    public static void setupToolbar(AppCompatActivity activity, int layout, int title) {
        setupToolbar(activity, layout, activity.getText(title));
    }

    // Sets the layout (which holds R.id.toolbar) and the toolbar with its title and back arrow.
    public static void setupToolbar(final AppCompatActivity activity, int layout, CharSequence title) {
        activity.setContentView(layout);
        MaterialToolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(title);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    // As setupToolbar, for a layout that also holds R.id.list_rows; returns the list's adapter.
    public static RowAdapter setup(AppCompatActivity activity, int layout, int title) {
        setupToolbar(activity, layout, title);
        RowAdapter adapter = new RowAdapter();
        RecyclerView list = activity.findViewById(R.id.list_rows);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        return adapter;
    }

    // api_key, id_sekolah and id_siswa, which every list request sends.
    public static HashMap<String, String> studentParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("api_key", ActivityMain.getEncryptedApiKey());
        params.put("id_sekolah", ActivityMain.schoolId);
        params.put("id_siswa", new ConfigPrefs(context).getString("IDSiswa"));
        return params;
    }

    // null when RetrofitClient could not build the client (it has shown its toast).
    public static <T> T api(Context context, Class<T> api) {
        Retrofit retrofit = RetrofitClient.createRetrofit(context, new ConfigPrefs(context).getString("URLNodeServer"));
        return retrofit == null ? null : retrofit.create(api);
    }

    // Reads a reply's JSON; a missing key abandons the reply.
    public interface JsonReader {
        void read(JSONObject json) throws JSONException;
    }

    // As the form below, with a loading dialog of its own.
    public static void fetch(Context context, String tag, Call<String> call, JsonReader reader) {
        fetch(context, tag, call, ProgressDialog.show(context, "", "Loading ... ", false, false), reader);
    }

    // Closes dialog when call ends and hands the reply to reader; an empty body is ignored, one
    // that does not parse is logged.
    public static void fetch(final Context context, final String tag, Call<String> call, final ProgressDialog dialog, final JsonReader reader) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dialog.dismiss();
                AppLogger.logResponse(tag, context, response);
                if (response.body() == null) {
                    return;
                }
                try {
                    reader.read(new JSONObject(response.body()));
                } catch (JSONException e) {
                    AppLogger.logJsonError(tag, context, e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
                AppLogger.logFailure(tag, context, t);
            }
        });
    }

    // Replaces the adapter's rows with the reply's arr_data; a refusal shows the server's message.
    public static void load(final Context context, final String tag, Call<String> call, final RowAdapter adapter) {
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                AppLogger.logResponse(tag, context, response);
                if (response.body() == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response.body());
                    if (!json.optBoolean("success")) {
                        ToastHelper.errorToast(Toast.LENGTH_SHORT, context, json.optString("message")).show();
                        return;
                    }
                    JSONArray arr = json.getJSONArray("arr_data");
                    adapter.rows.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject o = arr.getJSONObject(i);
                        adapter.rows.add(new ListRow(o.optString("id"), o.optString("judul"), o.optString("keterangan"), o.optString("tgl")));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    AppLogger.logJsonError(tag, context, e);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                AppLogger.logFailure(tag, context, t);
            }
        });
    }

    // Sends a form and closes dialog; success shows the server's message and runs done, a refusal
    // shows the server's message only.
    public static void send(final Context context, String tag, Call<String> call, ProgressDialog dialog, final Runnable done) {
        fetch(context, tag, call, dialog, new JsonReader() {
            @Override
            public void read(JSONObject json) {
                if (json.optBoolean("success")) {
                    ToastHelper.successToast(context, json.optString("message", "Berhasil")).show();
                    done.run();
                } else {
                    ToastHelper.errorToast(Toast.LENGTH_SHORT, context, json.optString("message")).show();
                }
            }
        });
    }
}
