/*
 * Builds the menu tiles from OptionItems, one icon and title per card, with a badge shown when a
 * flag in the "sp_sekolah" preferences is true for that menu. Each bind attaches a new
 * MenuClickListener that keeps a reference to this adapter. That listener uses the adapter's
 * context, reads and sets the shared clickLocked flag, and reuses isNotifEnabled to decide whether
 * to clear a notification. The adapter's context must therefore be an Activity, because the
 * listener casts it to one.
 */
package app.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;

import app.model.OptionItem;

import java.util.ArrayList;

/**
 * clickLocked is shared by every MenuClickListener created by this adapter. A tap sets it and
 * ResetFlagTask clears it.
 */
public final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // flag untuk prevent spam click
    public boolean clickLocked = false;

    /**
     * Used for preferences lookups and passed on to the click listeners.
     */
    public Context context;
    public ArrayList<OptionItem> items;

    // constructor
    public MenuAdapter(Context context, ArrayList<OptionItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, while the preferences lookups use the stored
        // context.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_menu, parent, false);
        return new MenuHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        OptionItem item = items.get(position);

        MenuHolder menuHolder = (MenuHolder) holder;
        // item.icon is a drawable resource id.
        menuHolder.iconView.setImageResource(item.icon);
        // The badge is hidden first because holders are reused. Without this, a row could keep the
        // badge from the item it showed before.
        menuHolder.notifBadge.setVisibility(View.GONE);

        // Ambil status notifikasi dari menu
        boolean status_notif = isNotifEnabled(item.key);

        // Cek apakah ada notif
        if (status_notif) {
            // Tampilkan notif
            menuHolder.notifBadge.setVisibility(View.VISIBLE);
        }

        menuHolder.titleView.setText(item.title);

        // Replaces any listener left on a reused card, so the tap always acts on the item bound
        // here.
        menuHolder.cardView.setOnClickListener(new MenuClickListener(this, item));

    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    /**
     * An inner class that looks up its child views once per holder instead of on every bind.
     */
    public final class MenuHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;
        public final TextView notifBadge;
        public final TextView titleView;
        public final CardView cardView;

        // constructor
        public MenuHolder(View v) {
            super(v);
            iconView = v.findViewById(R.id.img_menu);
            notifBadge = v.findViewById(R.id.sign_notif);
            titleView = v.findViewById(R.id.txt_menu);
            cardView = v.findViewById(R.id.card_menu);
        }
    }


    // Ambil isi notifikasi di shared prefs
    public final boolean isNotifEnabled(String menu_key) {

        // Maps a menu key to its "adaNotif_" preference key. For example, "menu_jadwal" maps to
        // "adaNotif_jadwal". Keys with no case, such as "menu_kaldik", keep the initial value. A
        // null menu_key throws NullPointerException at the switch.
        String key_notif = "";
        switch (menu_key) {
            case "menu_presensi_kelas":
                key_notif = "adaNotif_presensi_kelas";
                break;
            case "menu_presensi_mapel":
                key_notif = "adaNotif_presensi_mapel";
                break;
            case "menu_presensi_ekstra":
                key_notif = "adaNotif_presensi_ekstra";
                break;
            case "menu_surat_ijin":
                key_notif = "adaNotif_surat_ijin";
                break;
            case "menu_nilai_mapel":
                key_notif = "adaNotif_nilai_mapel";
                break;
            case "menu_nilai_ekstra":
                key_notif = "adaNotif_nilai_ekstra";
                break;
            case "menu_jadwal":
                key_notif = "adaNotif_jadwal";
                break;
            case "menu_catatan_poin":
                key_notif = "adaNotif_catatan_poin";
                break;
            case "menu_catatan_pembayaran":
                key_notif = "adaNotif_catatan_pembayaran";
                break;
            case "menu_kenaikan_kelas":
                key_notif = "adaNotif_kenaikan_kelas";
                break;
            case "menu_kelulusan_siswa":
                key_notif = "adaNotif_kelulusan_siswa";
                break;
            case "menu_ppdb":
                key_notif = "adaNotif_ppdb";
                break;
        }
        // A key that has never been written returns the false default, so no badge is shown for
        // it.
        SharedPreferences sharedPref1 = this.context.getSharedPreferences("sp_sekolah", Context.MODE_PRIVATE);
        return sharedPref1.getBoolean(key_notif, false);
    }
}
