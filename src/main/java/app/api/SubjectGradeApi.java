package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * Paths share the nilai_mapel prefix; results come back as String.
 */
public interface SubjectGradeApi {
    @l_2
    @o_2("nilai_mapel/mapel")
    b_2<String> getSubjectList(@r_2 Map<String, String> data);

    @l_2
    @o_2("nilai_mapel/nilai")
    b_2<String> getSubjectGrades(@r_2 Map<String, String> data);
}
