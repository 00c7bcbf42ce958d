package app.api;

import java.util.Map;

import o9.b_2;
import q9.l_2;
import q9.o_2;
import q9.r_2;

/**
 * Payment note paths share the catatan_pembayaran prefix; the data map carries every request
 * parameter.
 */
public interface PaymentNoteApi {
    @l_2
    @o_2("catatan_pembayaran/catatan")
    b_2<String> getPaymentNotes(@r_2 Map<String, String> data);

    @l_2
    @o_2("catatan_pembayaran/simpan")
    b_2<String> savePaymentNote(@r_2 Map<String, String> data);
}
