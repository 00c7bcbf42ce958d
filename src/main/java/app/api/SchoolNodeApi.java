/*
 * Declares one Retrofit form-encoded POST to mobile_app/node_sekolah that returns the raw response
 * text.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface SchoolNodeApi {
    @FormUrlEncoded
    @POST("mobile_app/node_sekolah")
    Call<String> getSchoolNodes(@FieldMap Map<String, String> data);
}
