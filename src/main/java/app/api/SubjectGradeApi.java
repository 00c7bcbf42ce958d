/*
 * Declares two Retrofit form POST calls under nilai_mapel, mapel and nilai, each returning the
 * response body as an unparsed String.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface SubjectGradeApi {
    @FormUrlEncoded
    @POST("nilai_mapel/mapel")
    Call<String> getSubjectList(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("nilai_mapel/nilai")
    Call<String> getSubjectGrades(@FieldMap Map<String, String> data);
}
