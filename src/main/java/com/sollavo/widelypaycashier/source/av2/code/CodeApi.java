/*
 * Retrofit interface for the QR code calls; all three POST to the base URL itself. qrEdit returns
 * a raw BaseResponse because it declares no data type for its reply.
 */
package com.sollavo.widelypaycashier.source.av2.code;

import com.sollavo.widelypaycashier.source.av2.code.model.QrListData;
import com.sollavo.widelypaycashier.source.av2.code.model.QrUrlData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CodeApi {
    @POST(".")
    Observable<BaseResponse> qrEdit(@Body RequestModelV2 request);

    @POST(".")
    Observable<BaseResponse<QrUrlData>> qrDetail(@Body RequestModelV2 request);

    @POST(".")
    Observable<BaseResponse<QrListData>> qrList(@Body RequestModelV2 request);
}
