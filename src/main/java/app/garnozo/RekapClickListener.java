package app.garnozo;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah.presensi_mapel.ActivityGarnoZo;
import com.lorririx.sekolah.presensi_mapel.ActivityGarnoZoRekap;

public final class RekapClickListener implements View.OnClickListener {
    public final ActivityGarnoZo activity;

    public RekapClickListener(final ActivityGarnoZo activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Opens the rekap screen with no extras; the selected date is not passed along.
        this.activity.context.startActivity(new Intent(this.activity.context, ActivityGarnoZoRekap.class));
    }
}
