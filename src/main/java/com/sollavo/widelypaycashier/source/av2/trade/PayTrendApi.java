/*
 * Declares a Retrofit call that posts a request body and emits the wrapped trend response as an
 * RxJava Observable.
 */
package com.sollavo.widelypaycashier.source.av2.trade;

import com.sollavo.widelypaycashier.source.av2.trade.model.TrendPayData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The "." path resolves against the base URL given to Retrofit, so each call posts to that URL.
 */
public interface PayTrendApi {

    /**
     * 获取交易趋势
     */
    @POST(".")
    Observable<BaseResponse<TrendPayData>> payDataTrend(@Body RequestModelV2 request);
    
}
