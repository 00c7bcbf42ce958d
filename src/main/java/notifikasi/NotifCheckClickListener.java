/*
 * Checkbox click handler: by the time onClick runs the checkbox has already toggled itself, so it
 * copies the new state into the item at the bound position and refreshes the selected-count title.
 */
package notifikasi;

import android.view.View;

public final class NotifCheckClickListener implements View.OnClickListener {
    public final NotifAdapter adapter;
    public final NotifAdapter.ViewHolder holder;
    public final int position;

    public NotifCheckClickListener(int position, NotifAdapter.ViewHolder holder, NotifAdapter adapter) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        boolean isChecked = holder.checkBox.isChecked();
        adapter.items.get(position).checked = isChecked;
        adapter.updateSelectionTitle();
    }
}
