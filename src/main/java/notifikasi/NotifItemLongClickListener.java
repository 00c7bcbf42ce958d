/*
 * Long-press handler that starts selection: it makes every item selectable so rebinding shows all
 * checkboxes, switches the activity into selection mode, checks the pressed row, refreshes the
 * title and sets the adapter flag.
 */
package notifikasi;

import android.view.View;

import com.lorririx.sekolah._notifikasi.ActivityNotifikasi;

public final class NotifItemLongClickListener implements View.OnLongClickListener {
    public final NotifAdapter adapter;
    public final int position;
    public final NotifAdapter.ViewHolder holder;

    public NotifItemLongClickListener(int position, NotifAdapter.ViewHolder holder, NotifAdapter adapter) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        for (int i = 0; i < adapter.items.size(); i++) {
            adapter.items.get(i).selectable = true;
        }

        adapter.notifyDataSetChanged();
        ActivityNotifikasi.setSelectionMode(true);
        adapter.items.get(position).checked = true;
        holder.checkBox.setChecked(true);
        adapter.updateSelectionTitle();
        adapter.selectionMode = true;

        // Returning false leaves the event unconsumed, so the tap handler still fires and relies
        // on selectionMode to ignore it.
        return false;
    }
}
