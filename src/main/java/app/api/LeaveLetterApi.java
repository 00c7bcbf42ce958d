package app.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Paths share the surat_ijin prefix; only the save call carries a file.
 */
public interface LeaveLetterApi {
    @FormUrlEncoded
    @POST("surat_ijin/ijin")
    Call<String> getLeaves(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("surat_ijin/rekap")
    Call<String> getLeaveRecap(@FieldMap Map<String, String> data);

    /**
     * The file part travels alongside the data map's parts, so both are sent in one multipart call.
     */
    @Multipart
    @POST("surat_ijin/simpan")
    Call<String> saveLeaveLetter(@PartMap Map<String, RequestBody> data, @Part MultipartBody.Part file);
}
