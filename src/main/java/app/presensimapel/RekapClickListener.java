/*
 * Opens the subject attendance recap screen on click, starting it from the activity's stored
 * context instead of from the clicked view.
 */
package app.presensimapel;

import android.content.Intent;
import android.view.View;

import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapelRekap;

public final class RekapClickListener implements View.OnClickListener {
    public final ActivityPresensiMapel activity;

    public RekapClickListener(final ActivityPresensiMapel activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        this.activity.context.startActivity(new Intent(this.activity.context, ActivityPresensiMapelRekap.class));
    }
}
