package app.presensimapel;

import android.view.View;
import android.widget.Toast;

import app.toast.ToastHelper;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.SingleDateSelector;
import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah.presensi_mapel.ActivityPresensiMapel;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public final class DatePickerClickListener implements View.OnClickListener {
    public final ActivityPresensiMapel activity;

    @Override
    public final void onClick(final View view) {
        final MaterialDatePicker.Builder builder = MaterialDatePicker.Builder.customDatePicker(new SingleDateSelector());
        builder.setTheme(R.style.MaterialCalendarTheme);
        // An empty selectedDate means nothing is chosen yet, so the picker opens at its default.
        if (!activity.selectedDate.equals("")) {
            // Preselect the currently chosen date in the picker
            try {
                // The fixed time is appended so a "yyyy-MM-dd" value fits the parse pattern;
                // parsing in UTC keeps the picker, which reads its selection in UTC, on the stored day.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                builder.setSelection(format.parse(activity.selectedDate + " 07:07:07").getTime());
            }
            catch (Exception ex) {
                // On a parse failure the picker still opens, just without a preselected date.
                ToastHelper.errorToast(Toast.LENGTH_LONG, activity.context, "Invalid Date Parse : " + activity.selectedDate).show();
            }
        }
        final MaterialDatePicker picker = builder.build();
        picker.show(activity.getSupportFragmentManager(), "MATERIAL_DATE_PICKER");
        picker.addOnPositiveButtonClickListener(new SelectedDateListener(activity));
    }

    public DatePickerClickListener(final ActivityPresensiMapel activity) {
        this.activity = activity;
    }
}
