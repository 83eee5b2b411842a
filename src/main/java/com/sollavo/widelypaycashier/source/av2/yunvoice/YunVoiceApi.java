/*
 * Retrofit service with one POST call that sends a request model as the body and emits the parsed
 * BaseResponse.
 */
package com.sollavo.widelypaycashier.source.av2.yunvoice;

import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface YunVoiceApi {

    @POST(".")
    Observable<BaseResponse> addYunVoice(@Body RequestModelV2 requestModelV2);
}
