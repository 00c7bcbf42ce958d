/*
 * Binds ListRow items to the lists_row layout for a RecyclerView. Each row shows its title,
 * description and date, greys the title when readMark reports its id as read, and hands the row to
 * listener when tapped. Callers fill rows directly and must then notify the adapter, as
 * ListLoader.load does.
 */
package app.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;

import java.util.ArrayList;

/**
 * The rows of a list page; listener (row taps) and readMark (grey titles) are optional.
 */
public final class RowAdapter extends RecyclerView.Adapter<RowAdapter.Holder> {
    /**
     * Owned by the adapter and edited in place by callers; changing it without a notify call
     * leaves the list showing stale rows.
     */
    public final ArrayList<ListRow> rows = new ArrayList<>();
    public Listener listener;
    public ReadMark readMark;

    public interface Listener {
        void onRowClick(ListRow row);
    }

    public interface ReadMark {
        boolean isRead(String id);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView judul, keterangan, tgl;

        public Holder(View view) {
            super(view);
            judul = view.findViewById(R.id.txt_row_judul);
            keterangan = view.findViewById(R.id.txt_row_keterangan);
            tgl = view.findViewById(R.id.txt_row_tgl);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lists_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ListRow row = rows.get(position);
        holder.judul.setText(row.judul);
        holder.keterangan.setText(row.keterangan);
        holder.tgl.setText(row.tgl);
        // Both colours are set on each bind, so a recycled holder never keeps the grey of an
        // earlier read row.
        boolean read = readMark != null && readMark.isRead(row.id);
        holder.judul.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), read ? R.color.gray_400 : R.color.normalColor));
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row captured at bind time is passed, so a tap reports the row shown when
                    // this holder was last bound.
                    listener.onRowClick(row);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
