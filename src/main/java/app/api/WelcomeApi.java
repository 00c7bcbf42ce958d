package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * Student and prospective-student sessions use separate login, logout and home paths; home_sekolah
 * stands apart.
 */
public interface WelcomeApi {
    @l_2
    @o_2("welcome/login_siswa")
    b_2<String> loginStudent(@r_2 Map<String, String> data);

    @l_2
    @o_2("welcome/logout_siswa")
    b_2<String> logoutStudent(@r_2 Map<String, String> data);

    @l_2
    @o_2("welcome/home_siswa")
    b_2<String> getHomeStudent(@r_2 Map<String, String> data);

    @l_2
    @o_2("welcome/login_calon_siswa")
    b_2<String> loginProspectiveStudent(@r_2 Map<String, String> data);

    @l_2
    @o_2("welcome/logout_calon_siswa")
    b_2<String> logoutProspectiveStudent(@r_2 Map<String, String> data);

    @l_2
    @o_2("welcome/home_calon_siswa")
    b_2<String> getHomeProspectiveStudent(@r_2 Map<String, String> data);

    @l_2
    @o_2("welcome/home_sekolah")
    b_2<String> getHomeSchool(@r_2 Map<String, String> data);
}
