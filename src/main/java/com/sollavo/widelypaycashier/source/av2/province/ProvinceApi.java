/*
 * Declares the Retrofit endpoints for province, city and payment-province lists. Each one posts a
 * RequestModelV2 body to the base URL path "." and returns an RxJava Observable of a BaseResponse
 * wrapping a list. The three endpoints differ only in the response type they declare.
 */
package com.sollavo.widelypaycashier.source.av2.province;

import com.sollavo.widelypaycashier.source.av2.province.model.PayProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ProvinceApi {

    @POST(".")
    Observable<BaseResponse<List<PayProvinceBean>>> payProvinceList(@Body RequestModelV2 requestModelV2);

    @POST(".")
    Observable<BaseResponse<List<ProvinceBean>>> provinceList(@Body RequestModelV2 requestModelV2);

    @POST(".")
    Observable<BaseResponse<List<CityBean>>> cityList(@Body RequestModelV2 requestModelV2);
}
