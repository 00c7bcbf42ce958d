package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

public interface SchoolNodeApi {
    @l_2
    @o_2("mobile_app/node_sekolah")
    b_2<String> getSchoolNodes(@r_2 Map<String, String> data);
}
