/*
 * Opens ActivityWebViewer when a rekap row is tapped. It passes extras naming the data kind
 * "ekstra_rekap_detail", plus the id, start date and end date of the EkstraRekap captured when the
 * row was bound. The viewer screen uses these keys to know what to load.
 */
package ekstra;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorririx.sekolah._viewer.ActivityWebViewer;

import model.EkstraRekap;

public final class RekapDetailClickListener
    implements View.OnClickListener 
  {
    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("jenis_data", "ekstra_rekap_detail");
        bundle.putString("id_ekstra", item.id);
        bundle.putString("tgl_presensi_awal", item.startDate);
        bundle.putString("tgl_presensi_akhir", item.endDate);
        
        Intent intent = new Intent(adapter.context, ActivityWebViewer.class);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
    
    
    public RekapDetailClickListener(EkstraRekapAdapter adapter, EkstraRekap item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    
    public final EkstraRekapAdapter adapter;
    public final EkstraRekap item;
  }
