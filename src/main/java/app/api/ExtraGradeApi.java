package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * Paths share the nilai_ekstra prefix; results come back as String.
 */
public interface ExtraGradeApi {
    @l_2
    @o_2("nilai_ekstra/ekstra")
    b_2<String> getExtraList(@r_2 Map<String, String> data);

    @l_2
    @o_2("nilai_ekstra/nilai")
    b_2<String> getExtraGrades(@r_2 Map<String, String> data);
}
