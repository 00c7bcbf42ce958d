/*
 * Declares two Retrofit POST calls under nilai_ekstra, ekstra and nilai, each sending the map as
 * form fields and returning raw response text.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface ExtraGradeApi {
    @FormUrlEncoded
    @POST("nilai_ekstra/ekstra")
    Call<String> getExtraList(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("nilai_ekstra/nilai")
    Call<String> getExtraGrades(@FieldMap Map<String, String> data);
}
