package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtil {

    /**
     * A date picker selection (milliseconds at UTC midnight) as "yyyy-MM-dd".
     */
    public static String formatDate(Long utcMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(utcMillis);
    }

    /**
     * "2026-12-14" as "Senin, 14 Desember 2026"; an unreadable date comes back unchanged.
     */
    public static String formatForDisplay(String date) {
        Locale indonesian = new Locale("id", "ID");
        try {
            return new SimpleDateFormat("EEEE, d MMMM yyyy", indonesian)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
