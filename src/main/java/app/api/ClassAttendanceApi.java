/*
 * Declares two Retrofit POST calls under presensi_kelas. Each call sends the given map as form
 * fields and returns the response body as a raw String.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface ClassAttendanceApi {
    @FormUrlEncoded
    @POST("presensi_kelas/kelas")
    Call<String> getClassAttendance(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("presensi_kelas/rekap")
    Call<String> getClassAttendanceRecap(@FieldMap Map<String, String> data);
}
