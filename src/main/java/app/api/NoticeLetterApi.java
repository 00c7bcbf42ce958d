package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * Both paths share the surat_pemberitahuan prefix; results come back as String.
 */
public interface NoticeLetterApi {
    @l_2
    @o_2("surat_pemberitahuan/surat")
    b_2<String> getNoticeLetter(@r_2 Map<String, String> data);

    @l_2
    @o_2("surat_pemberitahuan/detail")
    b_2<String> getNoticeDetail(@r_2 Map<String, String> data);
}
