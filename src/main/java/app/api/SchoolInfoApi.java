package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * Both paths share the info_sekolah prefix; callers fill the data map.
 */
public interface SchoolInfoApi {
    @l_2
    @o_2("info_sekolah/info")
    b_2<String> getSchoolInfo(@r_2 Map<String, String> data);

    @l_2
    @o_2("info_sekolah/detail")
    b_2<String> getSchoolDetail(@r_2 Map<String, String> data);
}
