package app.api;

import d9.u_2;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.q_2;
import q9.r_2;

/**
 * Paths share the surat_ijin prefix; only the save call carries a file.
 */
public interface LeaveLetterApi {
    @l_2
    @o_2("surat_ijin/ijin")
    b_2<String> getLeaves(@r_2 Map<String, String> data);

    @l_2
    @o_2("surat_ijin/rekap")
    b_2<String> getLeaveRecap(@r_2 Map<String, String> data);

    /**
     * The file part travels alongside the data map, so both are sent in one call.
     */
    @l_2
    @o_2("surat_ijin/simpan")
    b_2<String> saveLeaveLetter(@r_2 Map<String, String> data, @q_2 u_2.b_2 file);
}
