/*
 * Declares two Retrofit POST calls under info_sekolah, info and detail, sending the map as form
 * fields and returning raw String text.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface SchoolInfoApi {
    @FormUrlEncoded
    @POST("info_sekolah/info")
    Call<String> getSchoolInfo(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("info_sekolah/detail")
    Call<String> getSchoolDetail(@FieldMap Map<String, String> data);
}
