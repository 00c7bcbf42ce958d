package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * Both paths share the presensi_kelas prefix; results come back as String.
 */
public interface ClassAttendanceApi {
    @l_2
    @o_2("presensi_kelas/kelas")
    b_2<String> getClassAttendance(@r_2 Map<String, String> data);

    @l_2
    @o_2("presensi_kelas/rekap")
    b_2<String> getClassAttendanceRecap(@r_2 Map<String, String> data);
}
