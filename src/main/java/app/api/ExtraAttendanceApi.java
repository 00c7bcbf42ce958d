/*
 * Declares three Retrofit form-encoded POST calls under presensi_ekstra. Each call posts the
 * caller's map as fields and yields the unparsed response String.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface ExtraAttendanceApi {
    @FormUrlEncoded
    @POST("presensi_ekstra/ekstra")
    Call<String> getExtraAttendance(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("presensi_ekstra/rekap")
    Call<String> getExtraAttendanceRecap(@FieldMap Map<String, String> data);

    /**
     * Differs from the rekap call only in its path segment; the fields it expects come entirely
     * from the caller's map.
     */
    @FormUrlEncoded
    @POST("presensi_ekstra/rekap_detail")
    Call<String> getExtraAttendanceDetail(@FieldMap Map<String, String> data);
}
