/*
 * Declares one Retrofit call that posts the map as form fields to catatan_poin/catatan and returns
 * raw text.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface PointNoteApi {
    @FormUrlEncoded
    @POST("catatan_poin/catatan")
    Call<String> getPointNotes(@FieldMap Map<String, String> data);
}
