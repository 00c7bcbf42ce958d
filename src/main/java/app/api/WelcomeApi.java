/*
 * Declares seven Retrofit form-encoded POST calls under welcome, split into login, logout and home
 * calls for two user kinds, plus a school home call. Each call sends the caller's map as fields
 * and returns the raw response String. Any session fields a call needs must be supplied by the
 * caller in that map.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface WelcomeApi {
    @FormUrlEncoded
    @POST("welcome/login_siswa")
    Call<String> loginStudent(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("welcome/logout_siswa")
    Call<String> logoutStudent(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("welcome/home_siswa")
    Call<String> getHomeStudent(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("welcome/login_calon_siswa")
    Call<String> loginProspectiveStudent(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("welcome/logout_calon_siswa")
    Call<String> logoutProspectiveStudent(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("welcome/home_calon_siswa")
    Call<String> getHomeProspectiveStudent(@FieldMap Map<String, String> data);

    /**
     * The one call here not paired with a login or logout path.
     */
    @FormUrlEncoded
    @POST("welcome/home_sekolah")
    Call<String> getHomeSchool(@FieldMap Map<String, String> data);
}
