/*
 * Declares three Retrofit POST calls under presensi_mapel, mapel, rekap and rekap_detail, each
 * posting the map as form fields and returning raw text.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface SubjectAttendanceApi {
    @FormUrlEncoded
    @POST("presensi_mapel/mapel")
    Call<String> getSubjectAttendance(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("presensi_mapel/rekap")
    Call<String> getSubjectAttendanceRecap(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("presensi_mapel/rekap_detail")
    Call<String> getSubjectAttendanceDetail(@FieldMap Map<String, String> data);
}
