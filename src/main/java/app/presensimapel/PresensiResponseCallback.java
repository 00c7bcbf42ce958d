package app.presensimapel;

import android.app.ProgressDialog;

import app.util.AppLogger;
import app.model.JadwalItem;
import app.model.PresensiDay;
import app.pager.PresensiPagerAdapter;
import app.presensiview.PresensiDayItem;

import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds one pager tab per day from "arr_presensi" and then moves to the last day.
 */
public final class PresensiResponseCallback implements Callback<String> {
    public final ActivityPresensiMapel activity;
    public final ProgressDialog dialog;

    @Override
    public final void onResponse(final Call<String> apiCall, final Response<String> apiResponse) {
        // Dismissed first, so the dialog closes even when the body is null or parsing fails.
        this.dialog.dismiss();
        final ActivityPresensiMapel activity = this.activity;
        AppLogger.logResponse(activity.logTag, activity.context, apiResponse);
        final String body = apiResponse.body();
        // Without a body the pager keeps whatever it showed before.
        if (body == null) {
            return;
        }
        try {
            final JSONArray jsonArray = new JSONObject(body).getJSONArray("arr_presensi");
            final ActivityPresensiMapel activity2 = this.activity;
            // A fresh adapter on every response, so pages from an earlier load are dropped.
            activity2.pagerAdapter = new PresensiPagerAdapter(activity2.getSupportFragmentManager());
            // One page per day, each holding that day's schedule
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);
                final ArrayList<JadwalItem> list = new ArrayList<JadwalItem>();
                final JSONArray jsonArray2 = jsonObject.getJSONArray("arr_jadwal");
                for (int j = 0; j < jsonArray2.length(); ++j) {
                    final JSONObject jsonObject2 = jsonArray2.getJSONObject(j);
                    list.add(new JadwalItem(jsonObject2.getString("jam_mulai"), jsonObject2.getString("jam_selesai"), jsonObject2.getString("mapel"), jsonObject2.getString("nama_gtk"), jsonObject2.getString("presensi"), jsonObject2.getString("materi")));
                }
                // These values are read and discarded, but they must still be present. A missing
                // key, or a non-numeric kode_hari, throws and abandons the whole response.
                jsonObject.getString("tgl_presensi");
                final String string = jsonObject.getString("tgl_presensi_indo");
                jsonObject.getString("hari");
                jsonObject.getInt("kode_hari");
                final String string2 = jsonObject.getString("kaldik_keterangan");
                final String string3 = jsonObject.getString("kaldik_kode_warna");
                final String string4 = jsonObject.getString("libur");
                final String string5 = jsonObject.getString("ijin_jam");
                final String string6 = jsonObject.getString("ijin_keterangan");
                final String string7 = jsonObject.getString("ijin_foto");
                final PresensiDay presensiDay = new PresensiDay(string, string2, string3, string4, string5, string6, string7, list);
                // Overwritten on each pass, so the header ends up showing the last day's date.
                this.activity.dateText.setText(jsonObject.getString("tgl_presensi_indo"));
                this.activity.pagerAdapter.addFragment(new PresensiDayItem(presensiDay, false), jsonObject.getString("hari"));
            }
            // Keeps every day's page alive instead of only the neighbours.
            this.activity.viewPager.setOffscreenPageLimit(jsonArray.length());
            final ActivityPresensiMapel activity3 = this.activity;
            activity3.viewPager.setAdapter(activity3.pagerAdapter);
            final ActivityPresensiMapel activity4 = this.activity;
            activity4.tabLayout.setupWithViewPager(activity4.viewPager);
            final ActivityPresensiMapel activity5 = this.activity;
            activity5.tabLayout.setScrollPosition(jsonArray.length(), 0.0f, true, true);
            // ViewPager clamps this to the last page, so with 5 days asking for 5 lands on index
            // 4.
            this.activity.viewPager.setCurrentItem(jsonArray.length());
        }
        catch (JSONException ex) {
            final ActivityPresensiMapel activity6 = this.activity;
            AppLogger.logJsonError(activity6.logTag, activity6.context, ex);
        }
    }

    public PresensiResponseCallback(final ActivityPresensiMapel activity, final ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(final Call<String> apiCall, final Throwable t) {
        // The dialog is dismissed on failure too, so it never stays up after a request ends.
        this.dialog.dismiss();
        final ActivityPresensiMapel activity = this.activity;
        AppLogger.logFailure(activity.logTag, activity.context, t);
    }
}
