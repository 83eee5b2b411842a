/*
 * Retrofit interface with two POST calls that each take a RequestModelV2 body and emit a
 * BaseResponse wrapping their own data type.
 */
package com.sollavo.widelypaycashier.source.av2.evaluation;

import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EvaluationApi {

    /**
     * Both endpoints post to "." with the same body type, so the body rather than the path tells
     * the server which call is meant.
     */
    @POST(".")
    Observable<BaseResponse<EvakuationTypeData>> evaluationMsgTypeList(@Body RequestModelV2 requestBody);

    @POST(".")
    Observable<BaseResponse<EvaluationData>> addEvaluationMsg(@Body RequestModelV2 requestBody);

}
