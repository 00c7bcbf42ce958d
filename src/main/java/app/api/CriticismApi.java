/*
 * Declares two Retrofit POST calls under kritik_saran, one to chat and one to simpan, each sending
 * the map as form-encoded fields and returning raw text.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface CriticismApi {
    @FormUrlEncoded
    @POST("kritik_saran/chat")
    Call<String> getCriticismChat(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("kritik_saran/simpan")
    Call<String> saveCriticism(@FieldMap Map<String, String> data);
}
