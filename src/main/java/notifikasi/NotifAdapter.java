/*
 * RecyclerView adapter that shows notification items with a title, date, description and checkbox,
 * keeping selection state on the items themselves. Each bind attaches three listeners to the row:
 * a tap toggles the checkbox or opens the item's target screen, a long click turns on selection
 * for every item, and a checkbox tap copies its state into the item. All three write to the shared
 * items list and call updateSelectionTitle, which recounts checked items into the activity's
 * toolbar title.
 */
package notifikasi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;

import java.util.ArrayList;

import model.NotifItem;

public final class NotifAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Listeners capture a position at bind time and index into this list with it, so changes to
     * the list need a rebind to keep those positions valid.
     */
    public ArrayList<NotifItem> items;
    // Set by a long click so that the click following it is ignored
    public boolean selectionMode = false;

    public final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;
        public final TextView descriptionText;
        public final TextView titleText;
        public final ConstraintLayout itemLayout;
        public final CheckBox checkBox;

        public ViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.checkBox);
            titleText = view.findViewById(R.id.txt_title);
            dateText = view.findViewById(R.id.txt_tgl);
            descriptionText = view.findViewById(R.id.txt_description);
            itemLayout = view.findViewById(R.id.lyt_data);
        }
    }

    /**
     * Recounts with a full scan instead of keeping a running total, so the title is right after
     * any mix of checks and unchecks; with three of five items checked it reads "3 Notifikasi
     * terpilih".
     */
    public final void updateSelectionTitle() {
        int numChecked = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).checked) {
                numChecked = numChecked + 1;
            }
        }
        // Writes through a static toolbar on ActivityNotifikasi, so that field must be set before
        // any selection change.
        ActivityNotifikasi.toolbar.setTitle(numChecked + " Notifikasi terpilih");
    }

    public NotifAdapter(Context context, ArrayList<NotifItem> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        return new ViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.adapter_notifikasi, recyclerView, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        NotifItem notifItem = this.items.get(position);
        // Checkbox state is restored from the item on every bind, because a recycled view keeps
        // whatever its previous row left on it.
        viewHolder.checkBox.setChecked(this.items.get(position).checked);
        viewHolder.titleText.setText(notifItem.title);
        viewHolder.dateText.setText(notifItem.tglNotifIndo);
        viewHolder.descriptionText.setText(notifItem.description);
        // The checkbox is hidden until the item is selectable; a long click makes every item
        // selectable and rebinds the list.
        if (notifItem.selectable) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        } else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        // Listeners are created anew on each bind so they hold the item, holder and position of
        // the row now shown.
        viewHolder.itemLayout.setOnClickListener(new NotifItemClickListener(this, notifItem, viewHolder, position));
        viewHolder.itemLayout.setOnLongClickListener(new NotifItemLongClickListener(position, viewHolder, this));
        viewHolder.checkBox.setOnClickListener(new NotifCheckClickListener(position, viewHolder, this));
        // Read items get gray date and title text, unread ones green, which is how a tap that
        // marks an item read changes its look.
        if (notifItem.read) {
            viewHolder.dateText.setTextColor(ContextCompat.getColor(this.context, R.color.gray_400));
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray_700));
        } else {
            viewHolder.dateText.setTextColor(ContextCompat.getColor(this.context, R.color.green_700));
            viewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.green_700));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }
}
