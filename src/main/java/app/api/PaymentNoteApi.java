/*
 * Declares two Retrofit form POST calls under catatan_pembayaran, catatan and simpan, each passing
 * the caller's map as fields and returning raw String bodies.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface PaymentNoteApi {
    @FormUrlEncoded
    @POST("catatan_pembayaran/catatan")
    Call<String> getPaymentNotes(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("catatan_pembayaran/simpan")
    Call<String> savePaymentNote(@FieldMap Map<String, String> data);
}
