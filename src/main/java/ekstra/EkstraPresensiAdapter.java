/*
 * Binds a list of EkstraAttendance records to rows of the adapter_presensi_ekstra layout.
 * RecyclerView calls onCreateViewHolder to inflate a row and look up its child views once, then
 * calls onBindViewHolder for each visible position to fill the labels and choose a background from
 * the status code. The items list is held by reference from the constructor, and getItemCount
 * reads its size on every call. Context is used only to load the status drawables.
 */
package ekstra;

import util.StringHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorririx.manjeneponto.R;

import java.util.ArrayList;

import model.EkstraAttendance;

public final class EkstraPresensiAdapter
    extends RecyclerView.Adapter<EkstraPresensiAdapter.EkstraPresensiViewHolder> 
  {
    @Override
    public EkstraPresensiViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the inflated root its layout params.
        return new EkstraPresensiViewHolder(
            LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.adapter_presensi_ekstra, viewGroup, false
            )
        );
    }
    
    @Override
    public void onBindViewHolder(EkstraPresensiViewHolder holder, int index) {
        // RecyclerView passes an index from 0 to getItemCount() - 1, so the list must not shrink
        // between a size change and the matching notify call.
        EkstraAttendance item = items.get(index);
        holder.statusLabel.setText(item.statusCode);
        holder.statusNote.setText(StringHelper.getStatusNote(item.statusCode));
        // For example, a startTime of "07:00" and an endTime of "08:30" show as "07:00 - 08:30".
        holder.timeLabel.setText(item.startTime + " - " + item.endTime);
        holder.extraLabel.setText(item.extraName);
        // The literal text "null" shows as an empty label, and equals is called on teacherName, so
        // the field itself must not be null.
        holder.teacherLabel.setText((item.teacherName.equals("null")) ? "" : item.teacherName);
        holder.materiLabel.setText(item.materi);
        
        // Background drawable follows the attendance status code
        switch(item.statusCode) {
            // Codes are matched exactly and case-sensitively, and a null statusCode throws from
            // the switch.
            case "A" :
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_a));
                break;
                
            case "H" :
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_h));
                break;
                
            case "I" :
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_i));
                break;
                
            case "S" :
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_s));
                break;
                
            case "PM" :
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_pm));
                break;
                
            case "TM" :
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_tm));
                break;
                
            // Every branch sets a background, including this one for any unlisted or empty code,
            // so a recycled row never keeps the colour of the record it showed before.
            default :
                holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_pres_none));
                break;
        }
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    
    /**
     * The list is kept as given, not copied, so the caller's later edits are what gets bound.
     */
    public EkstraPresensiAdapter(Context context, ArrayList<EkstraAttendance> items) {
        this.context = context;
        this.items = items;
    }
    
    
    /**
     * Holds the row's child views found once at inflation, so binding does not search the view
     * tree again.
     */
    public final class EkstraPresensiViewHolder
        extends RecyclerView.ViewHolder
      {
        public EkstraPresensiViewHolder(View view) {
            super(view);
            
            this.container = view.findViewById(R.id.lyt_bg_presensi);
            this.statusLabel = view.findViewById(R.id.lbl_presensi);
            this.statusNote = view.findViewById(R.id.lbl_presensi_ket);
            this.timeLabel = view.findViewById(R.id.lbl_jam_ekstra);
            this.extraLabel = view.findViewById(R.id.lbl_ekstra);
            this.teacherLabel = view.findViewById(R.id.lbl_gtk);
            this.materiLabel = view.findViewById(R.id.lbl_materi);
        }
        
        
        public final LinearLayout container;
        public final TextView statusLabel;
        public final TextView statusNote;
        public final TextView timeLabel;
        public final TextView extraLabel;
        public final TextView teacherLabel;
        public final TextView materiLabel;
      }
    
    
    /**
     * Read only by onBindViewHolder, to resolve drawables through ContextCompat.
     */
    public Context context;
    public ArrayList<EkstraAttendance> items;
  }
