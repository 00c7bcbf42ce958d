package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * The data map carries all parameters for the catatan_poin/catatan path.
 */
public interface PointNoteApi {
    @l_2
    @o_2("catatan_poin/catatan")
    b_2<String> getPointNotes(@r_2 Map<String, String> data);
}
