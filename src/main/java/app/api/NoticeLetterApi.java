/*
 * Declares two Retrofit calls under surat_pemberitahuan, surat and detail, each posting the map as
 * form-encoded fields and returning the body as a String.
 */
package app.api;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.FieldMap;

public interface NoticeLetterApi {
    @FormUrlEncoded
    @POST("surat_pemberitahuan/surat")
    Call<String> getNoticeLetter(@FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST("surat_pemberitahuan/detail")
    Call<String> getNoticeDetail(@FieldMap Map<String, String> data);
}
