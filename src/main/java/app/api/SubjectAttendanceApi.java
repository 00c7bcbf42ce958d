package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * All three paths share the presensi_mapel prefix; each call takes only the data map.
 */
public interface SubjectAttendanceApi {
    @l_2
    @o_2("presensi_mapel/mapel")
    b_2<String> getSubjectAttendance(@r_2 Map<String, String> data);

    @l_2
    @o_2("presensi_mapel/rekap")
    b_2<String> getSubjectAttendanceRecap(@r_2 Map<String, String> data);

    @l_2
    @o_2("presensi_mapel/rekap_detail")
    b_2<String> getSubjectAttendanceDetail(@r_2 Map<String, String> data);
}
