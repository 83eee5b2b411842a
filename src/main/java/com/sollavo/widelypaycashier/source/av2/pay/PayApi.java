/*
 * Retrofit interface for the pay service, where each method posts a RequestModelV2 body and
 * returns an RxJava Observable of BaseResponse. Every endpoint uses the same relative path ".", so
 * the URL never tells calls apart. PayModel builds each body through RequestFactory from a
 * METHOD_* name plus controller and module names, and that name is what differs between calls. The
 * Java method name need not match the name sent: myBankRegisterInfo is sent as
 * "registerHeLiPayInfo". Calls declared with a raw BaseResponse, such as registerMyBank,
 * editRegisterMyBank and msyOrderRefund, bind the response to no specific data class.
 */
package com.sollavo.widelypaycashier.source.av2.pay;

import com.sollavo.widelypaycashier.source.av2.pay.model.BankCardVerifyData;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCodeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankRegisterInfoData;
import com.sollavo.widelypaycashier.source.av2.pay.model.GetPosCodeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.MicroPayData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayBillData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayFeeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusData;
import com.sollavo.widelypaycashier.source.posorder.PosOrderDetailBean;
import com.sollavo.widelypaycashier.source.posorder.PosOrderListData;
import com.sollavo.widelypaycashier.source.posorder.PosOrderStatisData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestModelV2;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 云收银支付服务端
 * pay
 */
public interface PayApi
{
    /**
     * 银行列表
     */
    @POST(".")
    Observable<BaseResponse<BankCodeData>> bankCode(@Body RequestModelV2 requestModelV2);

    /**
     * Branch list for one bank, typed with the same BankCodeData as bankCode; PayModel sends it a
     * cityCode and a bankCode in the body.
     */
    @POST(".")
    Observable<BaseResponse<BankCodeData>> branchBankCode(@Body RequestModelV2 requestModelV2);

    /**
     * 银行卡验证
     */
    @POST(".")
    Observable<BaseResponse<BankCardVerifyData>> bankCardVerify(@Body RequestModelV2 requestModelV2);

    /**
     * 银行卡验证结果
     */
    @POST(".")
    Observable<BaseResponse<BankCardVerifyData>> bankCardVerifyResult(@Body RequestModelV2 requestModelV2);

    /**
     * 开户信息
     */
    @POST(".")
    Observable<BaseResponse<BankRegisterInfoData>> myBankRegisterInfo(@Body RequestModelV2 requestModelV2);

    /**
     * 开户
     */
    @POST(".")
    Observable<BaseResponse> registerMyBank(@Body RequestModelV2 requestModelV2);

    /**
     * 修改开户
     */
    @POST(".")
    Observable<BaseResponse> editRegisterMyBank(@Body RequestModelV2 requestModelV2);

    /**
     * 验证结果
     */

    @POST(".")
    Observable<BaseResponse<PayStatusData>> payStatus(@Body RequestModelV2 requestModelV2);

    /**
     * 支付费率
     */
    @POST(".")
    Observable<BaseResponse<PayFeeData>> payFee(@Body RequestModelV2 requestModelV2);

    /**
     *  POS订单列表
     */
    @POST(".")
    Observable<BaseResponse<PosOrderListData>> msyOrderList(@Body RequestModelV2 requestModelV2);

    /**
     *  POS订单详情
     */
    @POST(".")
    Observable<BaseResponse<PosOrderDetailBean>> msyOrderDetail(@Body RequestModelV2 requestModelV2);

    /**
     *  POS订单统计
     */
    @POST(".")
    Observable<BaseResponse<PosOrderStatisData>> msyOrderStatistics(@Body RequestModelV2 requestModelV2);

    /**
     *  POS订单退款
     */
    @POST(".")
    Observable<BaseResponse> msyOrderRefund(@Body RequestModelV2 requestModelV2);

    /**
     *  操作员列表
     */
    @POST(".")
    Observable<BaseResponse<List<String>>> msyOrderRefundOperateIdList(@Body RequestModelV2 requestModelV2);

    /**
     *  支付对账单
     */
    @POST(".")
    Observable<BaseResponse<PayBillData>> payStatement(@Body RequestModelV2 requestModelV2);
    /**
     *  生成流水号（无云平台小店）
     */
    @POST(".")
    Observable<BaseResponse<GetPosCodeData>> genNewLandCode(@Body RequestModelV2 requestModelV2);

    /**
     * msy支付
     */
    @POST(".")
    Observable<BaseResponse<MicroPayData>> microPay(@Body RequestModelV2 requestModelV2);

    /**
     * 查询支付结果
     */
    @POST(".")
    Observable<BaseResponse<MicroPayData>> queryPayResult(@Body RequestModelV2 requestModelV2);
}
