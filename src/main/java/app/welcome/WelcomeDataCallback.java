/*
 * Fills ActivityMain's home screen for an enrolled student from one JSON reply and stores data in
 * ActivityMain's static fields. After dismissing the progress dialog and logging, it shows the
 * server date, validates the school account, saves the time zone and term dates, validates the
 * student account, then records the name, class and permit details. It rebuilds the gallery, keeps
 * the menu JSON, shows or hides the academic-calendar card, reloads the period and month tables,
 * may show a splash message, reveals the content and applies the menu. Two seconds later it
 * introduces each menu button not yet flagged in prefs, once per button. A network failure shows
 * the error view.
 */
package app.welcome;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.welcome.ActivityMain;

import app.model.GalleryItem;
import app.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WelcomeDataCallback implements Callback<String> {

    public final ActivityMain activity;
    public final ProgressDialog progressDialog;

    public WelcomeDataCallback(ActivityMain activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        // Dismissed before any parsing, so the spinner closes on every reply, null bodies and bad
        // JSON included.
        progressDialog.dismiss();
        AppLogger.logResponse(activity.logTag, ActivityMain.activityContext, response);

        String body = response.body();
        // Retrofit returns a null body for non-2xx replies; these end after the log, with no view
        // switched and no tap-target pass scheduled.
        if (body == null) {
            return;
        }

        try {
            JSONObject jObj = new JSONObject(body);

            JSONObject oDate = jObj.getJSONObject("tgl_server");
            activity.dateText.setText(oDate.getString("tgl"));
            activity.dayText.setText(oDate.getString("hari"));
            activity.monthYearText.setText(oDate.getString("bln_tahun"));

            JSONObject oAkunSekolah = jObj.getJSONObject("akun_sekolah");
            // An invalid school account shows the server's message and returns, so nothing after
            // this point is read or stored; OK finishes the activity.
            if (!oAkunSekolah.getBoolean("valid")) {
                String msg = oAkunSekolah.getString("message");
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(ActivityMain.activityContext);
                dialogBuilder.setMessage(msg);
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                });
                dialogBuilder.show();
                return;
            }

            JSONObject oSekolah = oAkunSekolah.getJSONObject("data_sekolah");
            String zonaWaktu = oSekolah.getString("zona_waktu");
            // The time zone and both kbm dates are stored before the student check, so they are
            // kept even when the student account is invalid.
            activity.prefs.putString("ZonaWaktu", zonaWaktu);

            ActivityMain.kbmStartDate = oSekolah.getString("tgl_kbm_awal");
            ActivityMain.kbmEndDate = oSekolah.getString("tgl_kbm_akhir");

            JSONObject oAkunSiswa = jObj.getJSONObject("akun_siswa");
            // An invalid student account logs out before finishing the activity, while the school
            // case above only finishes.
            if (!oAkunSiswa.getBoolean("valid")) {
                String msg = oAkunSiswa.getString("message");
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(ActivityMain.activityContext);
                dialogBuilder.setMessage(msg);
                dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.logout();
                        activity.finish();
                    }
                });
                dialogBuilder.show();
                return;
            }

            JSONObject oSiswa = oAkunSiswa.getJSONObject("data_siswa");
            String namaSiswa = oSiswa.getString("nama");
            String idKelas = oSiswa.getString("id_kelas");
            String kelas = oSiswa.getString("kelas");
            // Both permit fields are set before updatePermitInfo is called, so it runs with this
            // reply's values in place.
            ActivityMain.permitNote = oSiswa.getString("ket_ijin");
            ActivityMain.permitPhoto = oSiswa.getString("foto_ijin");

            ActivityMain.updatePermitInfo();

            activity.nameText.setText(namaSiswa);
            activity.classText.setText(kelas);
            activity.prefs.putString("NamaSiswa", namaSiswa);
            activity.prefs.putString("IDKelas", idKelas);
            activity.prefs.putString("Kelas", kelas);

            JSONArray oListGallery = jObj.getJSONArray("arr_gallery");
            // Cleared before refilling, so a reload replaces the gallery instead of appending to
            // it; an empty arr_gallery leaves it empty.
            activity.galleryItems.clear();

            for (int i = 0; i < oListGallery.length(); i++) {
                JSONObject oGallery = oListGallery.getJSONObject(i);
                activity.galleryItems.add(new GalleryItem(
                        oGallery.getString("judul"),
                        oGallery.getString("keterangan"),
                        oGallery.getString("image")
                ));
            }

            ActivityMain.refreshGallery(activity);

            activity.menuJson = jObj.getJSONObject("arr_menu");

            // data_kaldik must be present even when there is no calendar note, because all three
            // strings are read before the note is tested; a missing key throws and skips
            // everything below.
            JSONObject oKaldik = jObj.getJSONObject("data_kaldik");
            String note = oKaldik.getString("keterangan");
            String colorCode = oKaldik.getString("kode_warna");
            String classOff = oKaldik.getString("kelas_libur");

            // Hidden first, so a card from an earlier load does not linger; only a non-empty
            // keterangan shows it again.
            activity.calendarInfoLayout.setVisibility(View.GONE);
            if (!note.equals("")) {
                activity.calendarInfoLayout.setVisibility(View.VISIBLE);

                // An unparseable kode_warna makes Color.parseColor throw IllegalArgumentException,
                // which is swallowed, so the note still shows in its current colours. All three
                // calls parse the same string, so either all three take the colour or none does:
                // "#FF5722" parses, "orange" parses too, "abc" does not.
                try {
                    activity.calendarTitleText.setTextColor(Color.parseColor(colorCode));
                    activity.calendarNoteText.setTextColor(Color.parseColor(colorCode));
                    activity.calendarIcon.setColorFilter(Color.parseColor(colorCode));
                } catch (Exception ignored) {
                }

                activity.calendarNoteText.setText(note);

                // Only the exact string "Y" gives the red "Kelas Libur" label; any other value, an
                // empty one included, gives the green "Kelas Masuk" label.
                if (classOff.equals("Y")) {
                    activity.classStatusText.setTextColor(activity.getResources().getColor(R.color.red_500));
                    activity.classStatusText.setText("Kelas Libur");
                } else {
                    activity.classStatusText.setTextColor(activity.getResources().getColor(R.color.green_500));
                    activity.classStatusText.setText("Kelas Masuk");
                }
            }

            JSONArray oPeriode = jObj.getJSONArray("arr_periode_kbm");
            int countPeriode = oPeriode.length();

            // Five parallel arrays in which index i of each holds the same arr_periode_kbm entry.
            // They are reallocated on each load to the server's count, and an empty array gives
            // zero-length arrays; a missing key mid-loop throws after the arrays are replaced,
            // leaving the later slots null.
            ActivityMain.periodIds = new String[countPeriode];
            ActivityMain.periodNames = new String[countPeriode];
            ActivityMain.periodStartDates = new String[countPeriode];
            ActivityMain.periodEndDates = new String[countPeriode];
            ActivityMain.periodActive = new String[countPeriode];

            for (int i = 0; i < countPeriode; i++) {
                JSONObject objPeriode = oPeriode.getJSONObject(i);
                ActivityMain.periodIds[i] = objPeriode.getString("id_periode");
                ActivityMain.periodNames[i] = objPeriode.getString("nama_periode");
                ActivityMain.periodStartDates[i] = objPeriode.getString("tgl_awal");
                ActivityMain.periodEndDates[i] = objPeriode.getString("tgl_akhir");
                ActivityMain.periodActive[i] = objPeriode.getString("active");
            }

            JSONArray oBulan = jObj.getJSONArray("arr_bulan_kbm");
            int countBulan = oBulan.length();

            // The month table follows the same scheme with three parallel arrays sized to
            // arr_bulan_kbm, so 12 entries give indices 0 to 11 in each array.
            ActivityMain.monthNames = new String[countBulan];
            ActivityMain.monthStartDates = new String[countBulan];
            ActivityMain.monthEndDates = new String[countBulan];

            for (int i = 0; i < countBulan; i++) {
                JSONObject objBulan = oBulan.getJSONObject(i);
                ActivityMain.monthNames[i] = objBulan.getString("nama_bulan");
                ActivityMain.monthStartDates[i] = objBulan.getString("tgl_awal");
                ActivityMain.monthEndDates[i] = objBulan.getString("tgl_akhir");
            }

            String msgSplash = jObj.getString("msg_splash");
            // An empty msg_splash means no message is shown.
            if (!msgSplash.equals("")) {
                ActivityMain.showSplashMessage(msgSplash);
            }

            // Reached only if every key above parsed; an earlier JSONException is only logged and
            // leaves both layouts unchanged, with no tap-target pass scheduled.
            activity.contentLayout.setVisibility(View.VISIBLE);
            activity.errorLayout.setVisibility(View.GONE);

            // applyMenu runs after menuJson is assigned, and the delayed pass below is scheduled
            // after applyMenu returns, reading button visibility 2000 ms later.
            activity.applyMenu();

            // Introduce each visible menu button once, as a tap target sequence
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Two passes go over the same five buttons in the same order: the first counts
                    // buttons that are visible and not yet flagged in prefs, to size the array,
                    // and the second fills it. The conditions must stay identical in both passes,
                    // or the array gets null slots or an out-of-range index.
                    int visibleMenuCount = 0;
                    int visibilityCounter = 0;

                    if (activity.btnKritikSaran.getVisibility() == View.VISIBLE) {
                        if (!activity.prefs.getBoolean("btn_kritik_saran", false)) {
                            visibleMenuCount++;
                        }
                    }

                    if (activity.btnSuratPemberitahuan.getVisibility() == View.VISIBLE) {
                        if (!activity.prefs.getBoolean("btn_surat_pemberitahuan", false)) {
                            visibleMenuCount++;
                        }
                    }

                    if (activity.btnInfoSekolah.getVisibility() == View.VISIBLE) {
                        if (!activity.prefs.getBoolean("btn_info_sekolah", false)) {
                            visibleMenuCount++;
                        }
                    }

                    if (activity.btnNotifikasi.getVisibility() == View.VISIBLE) {
                        if (!activity.prefs.getBoolean("btn_notifikasi", false)) {
                            visibleMenuCount++;
                        }
                    }

                    if (activity.btnOpsi.getVisibility() == View.VISIBLE) {
                        if (!activity.prefs.getBoolean("btn_opsi", false)) {
                            visibleMenuCount++;
                        }
                    }

                    // A count of zero means every visible button was already flagged, so no
                    // sequence starts.
                    if (visibleMenuCount != 0) {
                        TapTarget[] showcases = new TapTarget[visibleMenuCount];

                        // Example: Kritik Saran and Notifikasi are visible and unflagged, Opsi is
                        // visible but already flagged, and the others are hidden. The count is 2,
                        // Kritik Saran goes to index 0, Notifikasi goes to index 1, and Opsi is
                        // skipped.
                        if (activity.btnKritikSaran.getVisibility() == View.VISIBLE) {
                            if (!activity.prefs.getBoolean("btn_kritik_saran", false)) {
                                showcases[visibilityCounter] = ActivityMain.createTapTarget(activity.btnKritikSaran, "Kritik Saran", "Kritik Saran Sekolah");
                                visibilityCounter++;
                                // Each flag is set as its target is queued, before the sequence
                                // starts. Each key is checked only once in this pass, so setting
                                // it cannot change which later buttons are counted.
                                activity.prefs.putBoolean("btn_kritik_saran", true);
                            }
                        }

                        if (activity.btnSuratPemberitahuan.getVisibility() == View.VISIBLE) {
                            if (!activity.prefs.getBoolean("btn_surat_pemberitahuan", false)) {
                                showcases[visibilityCounter] = ActivityMain.createTapTarget(activity.btnSuratPemberitahuan, "Surat Pemberitahuan", "Surat Pemberitahuan Sekolah untuk Ortu");
                                visibilityCounter++;
                                activity.prefs.putBoolean("btn_surat_pemberitahuan", true);
                            }
                        }

                        if (activity.btnInfoSekolah.getVisibility() == View.VISIBLE) {
                            if (!activity.prefs.getBoolean("btn_info_sekolah", false)) {
                                showcases[visibilityCounter] = ActivityMain.createTapTarget(activity.btnInfoSekolah, "Info", "Info Sekolah untuk Ortu");
                                visibilityCounter++;
                                activity.prefs.putBoolean("btn_info_sekolah", true);
                            }
                        }

                        if (activity.btnNotifikasi.getVisibility() == View.VISIBLE) {
                            if (!activity.prefs.getBoolean("btn_notifikasi", false)) {
                                showcases[visibilityCounter] = ActivityMain.createTapTarget(activity.btnNotifikasi, "Notifikasi", "History Notifikasi Aplikasi");
                                visibilityCounter++;
                                activity.prefs.putBoolean("btn_notifikasi", true);
                            }
                        }

                        if (activity.btnOpsi.getVisibility() == View.VISIBLE) {
                            if (!activity.prefs.getBoolean("btn_opsi", false)) {
                                showcases[visibilityCounter] = ActivityMain.createTapTarget(activity.btnOpsi, "Menu", "Opsi menu lainnya");
                                visibilityCounter++;
                                activity.prefs.putBoolean("btn_opsi", true);
                            }
                        }

                        // Targets play in array order, which matches the button order checked
                        // above.
                        new TapTargetSequence(activity).targets(showcases).start();
                    }
                }
            }, 2000);

        } catch (JSONException e) {
            AppLogger.logJsonError(activity.logTag, ActivityMain.activityContext, e);
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        progressDialog.dismiss();
        // Unlike a bad response, a failed call switches the screen to its error view.
        activity.showErrorView();
        AppLogger.logFailure(activity.logTag, ActivityMain.activityContext, t);
    }
}
