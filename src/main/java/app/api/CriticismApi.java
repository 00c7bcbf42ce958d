package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * Both paths share the kritik_saran prefix; callers fill the data map.
 */
public interface CriticismApi {
    @l_2
    @o_2("kritik_saran/chat")
    b_2<String> getCriticismChat(@r_2 Map<String, String> data);

    @l_2
    @o_2("kritik_saran/simpan")
    b_2<String> saveCriticism(@r_2 Map<String, String> data);
}
