/*
 * Retrofit interface with one call that POSTs the request body to the weburl path under the base
 * URL. The reply is the set of H5 addresses wrapped in BaseResponse.
 */
package com.sollavo.widelypaycashier.source.av2.app;

import com.sollavo.widelypaycashier.source.av2.app.model.H5UrlData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppApi {
    @POST("weburl")
    Observable<BaseResponse<H5UrlData>> appWebUrl(@Body RequestModelV2 request);
}
