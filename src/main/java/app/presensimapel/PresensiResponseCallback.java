/*
 * Retrofit callback that turns the attendance response into per-day pages on the subject
 * attendance screen. Both the success and failure paths first dismiss the progress dialog and log.
 * On success, each element of "arr_presensi" becomes a PresensiDay holding its list of lessons and
 * is added as a tab page titled with the day's name. After that, the pager, tabs and current page
 * are set. A missing key or wrong type throws JSONException, which stops parsing and is logged.
 */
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

public final class PresensiResponseCallback implements Callback<String> {
    public final ActivityPresensiMapel activity;
    public final ProgressDialog dialog;

    @Override
    public final void onResponse(final Call<String> apiCall, final Response<String> apiResponse) {
        this.dialog.dismiss();
        AppLogger.logResponse(activity.logTag, activity.context, apiResponse);
        final String body = apiResponse.body();
        // Retrofit returns a null body for unsuccessful responses, so nothing on screen changes in
        // that case.
        if (body == null) {
            return;
        }
        try {
            final JSONArray jsonArray = new JSONObject(body).getJSONArray("arr_presensi");
            // A new adapter is built for every response, so pages from an earlier load are not
            // carried into it.
            activity.pagerAdapter = new PresensiPagerAdapter(activity.getSupportFragmentManager());
            // One page per day, each holding that day's schedule
            for (int i = 0; i < jsonArray.length(); ++i) {
                final JSONObject day = jsonArray.getJSONObject(i);
                final ArrayList<JadwalItem> jadwal = new ArrayList<JadwalItem>();
                final JSONArray jadwalArray = day.getJSONArray("arr_jadwal");
                for (int j = 0; j < jadwalArray.length(); ++j) {
                    final JSONObject lesson = jadwalArray.getJSONObject(j);
                    // getString throws if any of these six keys is missing, and that fails the
                    // whole response, not just this lesson.
                    jadwal.add(new JadwalItem(lesson.getString("jam_mulai"), lesson.getString("jam_selesai"), lesson.getString("mapel"), lesson.getString("nama_gtk"), lesson.getString("presensi"), lesson.getString("materi")));
                }
                day.getString("tgl_presensi");
                final String dateIndo = day.getString("tgl_presensi_indo");
                day.getString("hari");
                day.getInt("kode_hari");
                final String calendarNote = day.getString("kaldik_keterangan");
                final String calendarColor = day.getString("kaldik_kode_warna");
                final String holiday = day.getString("libur");
                final String permitTime = day.getString("ijin_jam");
                final String permitNote = day.getString("ijin_keterangan");
                final String permitPhoto = day.getString("ijin_foto");
                final PresensiDay presensiDay = new PresensiDay(dateIndo, calendarNote, calendarColor, holiday, permitTime, permitNote, permitPhoto, jadwal);
                // Overwritten on every pass, so the label ends on the last day's date; with three
                // days it shows the third.
                this.activity.dateText.setText(day.getString("tgl_presensi_indo"));
                // Pages follow array order, and each tab title is that day's "hari" value.
                this.activity.pagerAdapter.addFragment(new PresensiDayItem(presensiDay, false), day.getString("hari"));
            }
            // A limit equal to the page count keeps every page alive instead of recreating pages
            // while swiping.
            this.activity.viewPager.setOffscreenPageLimit(jsonArray.length());
            activity.viewPager.setAdapter(activity.pagerAdapter);
            activity.tabLayout.setupWithViewPager(activity.viewPager);
            activity.tabLayout.setScrollPosition(jsonArray.length(), 0.0f, true, true);
            // The position equals the page count, one past the last index; ViewPager clamps it, so
            // with 5 days it opens page 4, the last day.
            this.activity.viewPager.setCurrentItem(jsonArray.length());
        }
        catch (JSONException ex) {
            AppLogger.logJsonError(activity.logTag, activity.context, ex);
        }
    }

    public PresensiResponseCallback(final ActivityPresensiMapel activity, final ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onFailure(final Call<String> apiCall, final Throwable t) {
        // The failure path mirrors the success path: dismiss, log, and no retry.
        this.dialog.dismiss();
        AppLogger.logFailure(activity.logTag, activity.context, t);
    }
}
