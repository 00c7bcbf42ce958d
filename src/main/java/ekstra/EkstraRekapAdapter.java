/*
 * Shows one summary row per EkstraRekap, with its name, its teacher and one count for each
 * attendance status. Views are inflated and cached in EkstraRekapViewHolder, and each bind fills
 * the texts and gives the row a RekapDetailClickListener. That listener reads this adapter's
 * context field to start the detail screen, so the context must be able to start activities.
 */
package ekstra;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;

import java.util.ArrayList;

import model.EkstraRekap;

public final class EkstraRekapAdapter
    extends RecyclerView.Adapter<EkstraRekapAdapter.EkstraRekapViewHolder>
  {
    @Override
    public EkstraRekapViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new EkstraRekapViewHolder(
            LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.adapter_presensi_ekstra_rekap, viewGroup, false
            )
        );
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    @Override
    public void onBindViewHolder(EkstraRekapViewHolder holder, int index) {
        EkstraRekap item = items.get(index);
        holder.ekstraLabel.setText(item.name);
        // As in the attendance adapter, the text "null" becomes an empty label, and a real null
        // teacherName throws.
        holder.gtkLabel.setText(
            (item.teacherName.equals("null")) ? 
            "" : item.teacherName 
        );
        // Each count is an object whose toString is shown after its code; for example, an hCount
        // of 12 gives "H : 12". A null count throws.
        holder.hCount.setText("H : " + item.hCount.toString());
        holder.iCount.setText("I : " + item.iCount.toString());
        holder.sCount.setText("S : " + item.sCount.toString());
        holder.aCount.setText("A : " + item.aCount.toString());
        holder.tmCount.setText("TM : " + item.tmCount.toString());
        holder.pmCount.setText("PM : " + item.pmCount.toString());
        // A new listener is set on every bind and replaces the old one, so a recycled row opens
        // the detail of the item it shows now.
        holder.itemLayout.setOnClickListener(new RekapDetailClickListener(this, item));
    }
    
    
    public EkstraRekapAdapter(Context context, ArrayList<EkstraRekap> items) {
        this.context = context;
        this.items = items;
    }
    
    
    public final class EkstraRekapViewHolder
        extends RecyclerView.ViewHolder
      {
        public EkstraRekapViewHolder(View view) {
            super(view);
            
            this.itemLayout = view.findViewById(R.id.lyt_item);
            this.ekstraLabel = view.findViewById(R.id.lbl_ekstra);
            this.gtkLabel = view.findViewById(R.id.lbl_gtk);
            this.hCount = view.findViewById(R.id.total_H);
            this.iCount = view.findViewById(R.id.total_I);
            this.sCount = view.findViewById(R.id.total_S);
            this.aCount = view.findViewById(R.id.total_A);
            this.tmCount = view.findViewById(R.id.total_TM);
            this.pmCount = view.findViewById(R.id.total_PM);
        }
        
        
        public final ConstraintLayout itemLayout;
        public final TextView ekstraLabel;
        public final TextView gtkLabel;
        public final TextView hCount;
        public final TextView iCount;
        public final TextView sCount;
        public final TextView aCount;
        public final TextView tmCount;
        public final TextView pmCount;
      }
    
    
    /**
     * Public because RekapDetailClickListener uses it both to build and to start its Intent.
     */
    public Context context;
    public ArrayList<EkstraRekap> items;
  }
