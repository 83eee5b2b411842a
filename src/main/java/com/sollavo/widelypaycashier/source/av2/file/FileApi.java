/*
 * Retrofit interface for multipart POSTs: two single-file image uploads and a face check that
 * sends three file parts, each next to a map of text parts.
 */
package com.sollavo.widelypaycashier.source.av2.file;

import com.sollavo.widelypaycashier.source.av2.file.model.BaiduAiData;
import com.sollavo.widelypaycashier.source.av2.file.model.EncryptImageData;
import com.sollavo.widelypaycashier.source.av2.file.model.NormalImageData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface FileApi {
    /**
     * All three calls post to the same path, so the PartMap has to carry module, controller and
     * method parts to tell them apart, as FileModel fills it.
     */
    @Multipart
    @POST(".")
    Observable<BaseResponse<NormalImageData>> uploadNormalImage(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    @Multipart
    @POST(".")
    Observable<BaseResponse<EncryptImageData>> uploadEncryptImage(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part file);

    /**
     * Takes three separate file parts; FileModel names each of them face, so the server receives
     * that field three times.
     */
    @Multipart
    @POST(".")
    Observable<BaseResponse<BaiduAiData>> baiduAiVerify(@PartMap Map<String, RequestBody> params, @Part MultipartBody.Part face1, @Part MultipartBody.Part face2, @Part MultipartBody.Part face3);
}
