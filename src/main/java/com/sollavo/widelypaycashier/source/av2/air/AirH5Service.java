/*
 * Retrofit interface whose six calls all POST to the base URL itself ("."). The backend call is
 * chosen by the method name inside the RequestModelV2 body, not by the path. Each method declares
 * its own payload type wrapped in BaseResponse, which is what the reply is parsed into.
 */
package com.sollavo.widelypaycashier.source.av2.air;

import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AirH5Service {

    @POST(".")
    Observable<BaseResponse<AirHomeDataBean>> getHomeH5Bean(@Body RequestModelV2 request);


    @POST(".")
    Observable<BaseResponse<List<AirH5EntityBean>>> getMoreH5Bean(@Body RequestModelV2 request);

    @POST(".")
    Observable<BaseResponse<List<AirH5EntityBean>>> getDataH5Bean(@Body RequestModelV2 request);

    @POST(".")
    Observable<BaseResponse<List<AirH5Bean>>> getShopDetailH5Bean(@Body RequestModelV2 request);

    @POST(".")
    Observable<BaseResponse<AirShopOrderBean>> getShopOrders(@Body RequestModelV2 request);

    @POST(".")
    Observable<BaseResponse<AirShopReceiptbean>> getShopReceipt(@Body RequestModelV2 request);
}
