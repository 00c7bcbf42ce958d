/*
 * Builds the read-only view of one PresensiDay. It shows the date, the calendar note in its given
 * colour, a holiday label, and a permit block whose photo button opens ActivityImageViewer. Each
 * lesson gets one inflated row with its attendance code, the code's meaning, subject, times,
 * teacher and material. All content comes from the day passed to the constructor, and nothing is
 * fetched here. PresensiFragment also uses statusBackground to colour class attendance rows.
 */
package app.presensiview;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.model.JadwalItem;
import app.model.PresensiDay;

import com.lorririx.manjeneponto.R;
import com.lorririx.sekolah._viewer.ActivityImageViewer;

import util.StringHelper;

/**
 * One day of subject attendance: date, calendar note, holiday, permit and one row per lesson.
 */
public final class PresensiDayItem extends Fragment {
    public PresensiDay day;
    // Kept as passed; the pager passes false.
    public boolean selected;

    /**
     * Stores the day by reference; the view is built later from it, so changes made before
     * onCreateView show up.
     */
    public PresensiDayItem(PresensiDay day, boolean selected) {
        this.day = day;
        this.selected = selected;
    }

    /**
     * The row background of an attendance code; an unknown code gets bg_pres_none.
     */
    public static int statusBackground(String code) {
        // Matching is exact and case-sensitive, so "h" or " H" falls to the default; a null code
        // throws, since a switch on a String calls its hashCode.
        switch (code) {
            case "H":
                return R.drawable.bg_pres_h;
            case "I":
                return R.drawable.bg_pres_i;
            case "S":
                return R.drawable.bg_pres_s;
            case "A":
                return R.drawable.bg_pres_a;
            case "TM":
                return R.drawable.bg_pres_tm;
            case "PM":
                return R.drawable.bg_pres_pm;
            default:
                return R.drawable.bg_pres_none;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_presensi_day, container, false);
        ((TextView) view.findViewById(R.id.lbl_tgl_presensi)).setText(day.dateIndo);

        TextView calendarText = view.findViewById(R.id.lbl_kaldik);
        // Shown only when the note is not empty, and the colour is applied only in that case.
        if (!day.calendarNote.equals("")) {
            calendarText.setVisibility(View.VISIBLE);
            calendarText.setText(day.calendarNote);
            // An unreadable colour code keeps the default text colour.
            try {
                calendarText.setTextColor(Color.parseColor(day.calendarColor));
            } catch (Exception ignored) {
            }
        }
        // Only "Y" counts as a day off, as on the home screen.
        if (day.holiday.equals("Y")) {
            view.findViewById(R.id.lbl_libur).setVisibility(View.VISIBLE);
        }

        // Either a time or a note is enough to show the permit block; with a note but no time, the
        // label reads "Ijin : " with nothing after it.
        if (!day.permitTime.equals("") || !day.permitNote.equals("")) {
            view.findViewById(R.id.lyt_ijin).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.lbl_ijin_jam)).setText("Ijin : " + day.permitTime);
            ((TextView) view.findViewById(R.id.lbl_ijin_keterangan)).setText(day.permitNote);
            View photoButton = view.findViewById(R.id.btn_ijin_foto);
            // Both "" and the literal text "null" count as no photo and hide the button.
            if (day.permitPhoto.equals("") || day.permitPhoto.equals("null")) {
                photoButton.setVisibility(View.GONE);
            } else {
                photoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The permit note and display date go along as the description and date,
                        // and the photo string is passed unchanged as the image URL.
                        Intent intent = new Intent(getContext(), ActivityImageViewer.class);
                        intent.putExtra("title_image", "Foto Ijin");
                        intent.putExtra("desc_image", day.permitNote);
                        intent.putExtra("tgl_image", day.dateIndo);
                        intent.putExtra("url_image", day.permitPhoto);
                        startActivity(intent);
                    }
                });
            }
        }

        LinearLayout list = view.findViewById(R.id.lyt_jadwal);
        for (JadwalItem item : day.jadwal) {
            View row = inflater.inflate(R.layout.adapter_presensi_mapel, list, false);
            // The background comes from the same code as the label below, so an unknown code shows
            // its text on bg_pres_none.
            row.findViewById(R.id.lyt_bg_presensi).setBackground(ContextCompat.getDrawable(inflater.getContext(), statusBackground(item.status)));
            ((TextView) row.findViewById(R.id.lbl_presensi)).setText(item.status);
            ((TextView) row.findViewById(R.id.lbl_presensi_ket)).setText(StringHelper.getStatusNote(item.status));
            ((TextView) row.findViewById(R.id.lbl_mapel)).setText(item.subject);
            ((TextView) row.findViewById(R.id.lbl_jam)).setText(item.startTime + " - " + item.endTime);
            // The literal text "null" is shown as blank, as in the extracurricular rows.
            ((TextView) row.findViewById(R.id.lbl_gtk)).setText(item.teacher.equals("null") ? "" : item.teacher);
            ((TextView) row.findViewById(R.id.lbl_materi)).setText(item.materi);
            list.addView(row);
        }
        // With no lessons the list stays empty, and the no-data label appears under any calendar,
        // holiday or permit content shown above.
        if (day.jadwal.size() == 0) {
            view.findViewById(R.id.lbl_no_data).setVisibility(View.VISIBLE);
        }
        return view;
    }
}
