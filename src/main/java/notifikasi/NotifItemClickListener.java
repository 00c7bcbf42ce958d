/*
 * Handles a tap on a notification row. Right after a long click the tap does nothing except clear
 * selectionMode. A selectable item has its checkbox toggled; any other item is marked read in the
 * local SQLite table and in memory, the list is redrawn, and the screen matching its notifId is
 * opened with the item's ids as extras. A notifId with no matching case shows a short toast
 * instead.
 */
package notifikasi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import helper.DatabaseHelper;
import model.NotifItem;
import app.toast.ToastHelper;

import com.lorririx.sekolah._viewer.ActivityWebViewer;
import com.lorririx.sekolah.catatan_pembayaran.ActivityCatatanPembayaran;
import com.lorririx.sekolah.catatan_poin.ActivityCatatanPoin;
import com.lorririx.sekolah.kritik_saran.ActivityKritikSaran;
import com.lorririx.sekolah.nilai_ekstra.ActivityNilaiEkstraDetail;
import com.lorririx.sekolah.nilai_mapel.ActivityNilaiMapelDetail;
import com.lorririx.sekolah.presensi_ekstra.ActivityPresensiEkstra;
import com.lorririx.sekolah.presensi_kelas.ActivityPresensiKelas;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;

public final class NotifItemClickListener implements View.OnClickListener {
    public final NotifAdapter adapter;
    public final NotifItem item;
    public final NotifAdapter.ViewHolder holder;
    public final int position;

    public NotifItemClickListener(
                           NotifAdapter adapter,
                           NotifItem item,
                           NotifAdapter.ViewHolder holder,
                           int position
                           ) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // NotifItemLongClickListener returns false, so the click after a long press also reaches
        // this handler; the flag makes that one click skip all work.
        if (!adapter.selectionMode) {
            if (item.selectable) {
                // Toggles by negating the visible checkbox, and writes the value into the item too
                // so a later rebind shows the same state.
                boolean isChecked = !holder.checkBox.isChecked();
                adapter.items.get(position).checked = isChecked;
                holder.checkBox.setChecked(isChecked);
                adapter.updateSelectionTitle();
            } else {
                // The helper is opened for this one update and closed after it, whether or not the
                // statement threw.
                DatabaseHelper dbHelper = new DatabaseHelper(adapter.context);

                try {
                    // The row is matched on all four stored fields, each passed through
                    // DatabaseHelper.escape before being placed inside its quoted literal.
                    dbHelper.getWritableDatabase().execSQL(
                            "UPDATE tbl_notifikasi SET terbaca = '1' WHERE tgl_db = '" + DatabaseHelper.escape(item.tglDb) +
                                    "' AND tgl_notif = '" + DatabaseHelper.escape(item.tglNotif) +
                                    "' AND tgl_notif_indo = '" + DatabaseHelper.escape(item.tglNotifIndo) +
                                    "' AND notif_id = '" + DatabaseHelper.escape(item.notifId) + "' "
                    );
                } catch (Exception e) {
                    // Failures are only logged; the item is still marked read in memory and
                    // navigation goes on.
                    Log.d("PIESA_APP", "ERROR : " + e.getMessage());
                }
                dbHelper.close();

                // Setting read and notifying the whole list makes onBindViewHolder redraw this row
                // in the read colors.
                adapter.items.get(position).read = true;
                adapter.notifyDataSetChanged();

                // Preferences are read only for the surat_pemberitahuan case, which passes IDSiswa
                // and ZonaWaktu; a missing value becomes an empty string.
                SharedPreferences pref = adapter.context.getSharedPreferences("sp_sekolah", Context.MODE_PRIVATE);

                Intent intent = null;
                Bundle b = new Bundle();

                String notifId = item.notifId;
                // Each case fills its own Bundle keys for the target screen; refId goes under a
                // different key per case, such as id_data for catatan_pembayaran or tgl_presensi
                // for the three presensi cases.
                switch (notifId) {
                    case "catatan_pembayaran":
                        b.putString("id_data", item.refId);
                        intent = new Intent(adapter.context, ActivityCatatanPembayaran.class);
                        intent.putExtras(b);
                        break;
                    case "catatan_poin":
                        b.putString("id_data", item.refId);
                        intent = new Intent(adapter.context, ActivityCatatanPoin.class);
                        intent.putExtras(b);
                        break;
                    case "kritik_saran":
                        b.putString("id_data", item.refId);
                        intent = new Intent(adapter.context, ActivityKritikSaran.class);
                        intent.putExtras(b);
                        break;
                    case "surat_pemberitahuan":
                        // ActivityWebViewer is reached from four notifIds, each passing jenis_data
                        // equal to that notifId.
                        b.putString("jenis_data", "surat_pemberitahuan");
                        b.putString("id_surat", item.refId);
                        b.putString("id_siswa", pref.getString("IDSiswa", ""));
                        b.putString("zona_waktu", pref.getString("ZonaWaktu", ""));
                        intent = new Intent(adapter.context, ActivityWebViewer.class);
                        intent.putExtras(b);
                        break;
                    case "info_sekolah":
                        b.putString("jenis_data", "info_sekolah");
                        b.putString("id_info", item.refId);
                        intent = new Intent(adapter.context, ActivityWebViewer.class);
                        intent.putExtras(b);
                        break;
                    case "presensi_ekstra":
                        b.putString("tgl_presensi", item.refId);
                        intent = new Intent(adapter.context, ActivityPresensiEkstra.class);
                        intent.putExtras(b);
                        break;
                    case "presensi_kelas":
                        b.putString("tgl_presensi", item.refId);
                        intent = new Intent(adapter.context, ActivityPresensiKelas.class);
                        intent.putExtras(b);
                        break;
                    case "presensi_mapel":
                        b.putString("tgl_presensi", item.refId);
                        intent = new Intent(adapter.context, ActivityPresensiMapel.class);
                        intent.putExtras(b);
                        break;
                    case "nilai_ekstra":
                        // Both nilai cases need three ids: refId as id_periode, plus the item's
                        // subjectId and assessmentId.
                        b.putString("id_periode", item.refId);
                        b.putString("id_ekstra", item.subjectId);
                        b.putString("id_penilaian", item.assessmentId);
                        intent = new Intent(adapter.context, ActivityNilaiEkstraDetail.class);
                        intent.putExtras(b);
                        break;
                    case "nilai_mapel":
                        b.putString("id_periode", item.refId);
                        b.putString("id_mapel", item.subjectId);
                        b.putString("id_penilaian", item.assessmentId);
                        intent = new Intent(adapter.context, ActivityNilaiMapelDetail.class);
                        intent.putExtras(b);
                        break;
                    case "kelulusan_siswa":
                        // These two cases carry only jenis_data and no item id.
                        b.putString("jenis_data", "kelulusan_siswa");
                        intent = new Intent(adapter.context, ActivityWebViewer.class);
                        intent.putExtras(b);
                        break;
                    case "kenaikan_kelas":
                        b.putString("jenis_data", "kenaikan_kelas");
                        intent = new Intent(adapter.context, ActivityWebViewer.class);
                        intent.putExtras(b);
                        break;
                }

                Context context = adapter.context;
                // intent stays null when no case matched, so an unlisted notifId shows the toast
                // instead of starting an activity.
                if (intent != null) {
                    context.startActivity(intent);
                } else {
                    ToastHelper.normalToast(Toast.LENGTH_SHORT, context, "Halaman Belum Tersedia").show();
                }
            }
        }

        // Cleared on every tap, so only the single tap that follows a long click is ignored.
        adapter.selectionMode = false;
    }
}
