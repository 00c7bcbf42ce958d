/*
 * Declares eight form-encoded POST calls, one per top-level path, each sending the caller's map as
 * fields and returning the raw body String. It also declares one streaming GET for downloading a
 * file from an arbitrary URL. The POST calls depend on the scalars converter for their String
 * results; the download returns an OkHttp ResponseBody instead.
 */
package app.api;

import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface StudentApi {
    @FormUrlEncoded
    @POST("profil_siswa")
    Call<String> getStudentProfile(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("jadwal")
    Call<String> getSchedule(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("kaldik")
    Call<String> getCalendar(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("kelulusan_siswa")
    Call<String> getGraduation(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("ppdb_status")
    Call<String> getPpdbStatus(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("ppdb_info")
    Call<String> getPpdbInfo(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("ppdb_pengumuman")
    Call<String> getPpdbAnnouncement(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("kenaikan_kelas")
    Call<String> getPromotion(@FieldMap Map<String, String> data);

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
