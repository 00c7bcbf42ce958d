package app.api;

import d9.d0_2;

import java.util.Map;

import o9.b_2;
import q9.f_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;
import q9.w;
import q9.y;

/**
 * The methods that return String take the data map; downloadFile differs in its argument and
 * return type.
 */
public interface StudentApi {
    @l_2
    @o_2("profil_siswa")
    b_2<String> getStudentProfile(@r_2 Map<String, String> data);

    @l_2
    @o_2("jadwal")
    b_2<String> getSchedule(@r_2 Map<String, String> data);

    @l_2
    @o_2("kaldik")
    b_2<String> getCalendar(@r_2 Map<String, String> data);

    @l_2
    @o_2("kelulusan_siswa")
    b_2<String> getGraduation(@r_2 Map<String, String> data);

    @l_2
    @o_2("ppdb_status")
    b_2<String> getPpdbStatus(@r_2 Map<String, String> data);

    @l_2
    @o_2("ppdb_info")
    b_2<String> getPpdbInfo(@r_2 Map<String, String> data);

    @l_2
    @o_2("ppdb_pengumuman")
    b_2<String> getPpdbAnnouncement(@r_2 Map<String, String> data);

    @l_2
    @o_2("kenaikan_kelas")
    b_2<String> getPromotion(@r_2 Map<String, String> data);

    /**
     * fileUrl is passed whole instead of a fixed path, and the result is not a String.
     */
    @w
    @f_2
    b_2<d0_2> downloadFile(@y String fileUrl);
}
