package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * All three paths share the presensi_ekstra prefix; each call takes only the data map.
 */
public interface ExtraAttendanceApi {
    @l_2
    @o_2("presensi_ekstra/ekstra")
    b_2<String> getExtraAttendance(@r_2 Map<String, String> data);

    @l_2
    @o_2("presensi_ekstra/rekap")
    b_2<String> getExtraAttendanceRecap(@r_2 Map<String, String> data);

    @l_2
    @o_2("presensi_ekstra/rekap_detail")
    b_2<String> getExtraAttendanceDetail(@r_2 Map<String, String> data);
}
