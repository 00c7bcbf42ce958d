/*
 * Handles confirmation in the date picker. The Long selection, in epoch milliseconds, becomes the
 * stored date string, is shown in display form, and then attendance is reloaded for the activity.
 */
package app.presensimapel;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;

import app.util.DateUtil;

public final class SelectedDateListener implements MaterialPickerOnPositiveButtonClickListener {
    public final ActivityPresensiMapel activity;

    public SelectedDateListener(final ActivityPresensiMapel activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick(final Object o) {
        // The cast holds only for a single-date picker, whose selection is a Long.
        final Long selection = (Long)o;
        this.activity.selectedDate = DateUtil.formatDate(selection);
        activity.dateText.setText(DateUtil.formatForDisplay(activity.selectedDate));
        ActivityPresensiMapel.loadPresensi(this.activity);
    }
}
