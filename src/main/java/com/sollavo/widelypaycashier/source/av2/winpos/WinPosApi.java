/*
 * Declares the Retrofit calls for the WINPOS order operations. Every method posts a RequestModelV2
 * body to the same relative path "." on the base URL given to RetrofitManager. Each call returns
 * an Observable of BaseResponse typed with that call's payload, while the refund call returns an
 * untyped BaseResponse. WinPosModel builds each body and calls these methods.
 */
package com.sollavo.widelypaycashier.source.av2.winpos;

import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderData;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderDetailBean;
import com.sollavo.widelypaycashier.source.av2.winpos.model.PaySummaryData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface WinPosApi {

  /**
   * 订单汇总接口
   */
  @POST(".")
  Observable<BaseResponse<List<PaySummaryData>>> miaofuOrderSummary(@Body RequestModelV2 request);

  /**
   * 订单列表接口
   */
  @POST(".")
  Observable<BaseResponse<MiaofuOrderData>> miaofuOrderList(@Body RequestModelV2 request);

  /**
   * 订单详情接口
   */
  @POST(".")
  Observable<BaseResponse<MiaofuOrderDetailBean>> miaofuOrderDetail(@Body RequestModelV2 request);


  /**
   * 订单列表台号接口
   */
  @POST(".")
  Observable<BaseResponse<List<String>>> miaofuOrderTableList(@Body RequestModelV2 request);


  /**
   * 订单退款接口
   */
  @POST(".")
  Observable<BaseResponse> miaofuOrderRefund(@Body RequestModelV2 request);


}
