/*
 * Stateless static factory for pay-service calls; every field is a constant. Each method packs its
 * arguments either into a TreeMap, sent with buildMapRequest, or into a typed request object, sent
 * with buildRequest. Either way the data is tagged with one METHOD_* name plus CONTROLLE and
 * MODULE. It then creates a PayApi service on App.getBaseUrl() through RetrofitManager and lifts
 * ApiErrorOperator over the result. Work is subscribed on the io scheduler and delivered on the
 * Android main thread. The returned Observable does nothing until subscribed, so callers must
 * subscribe and handle errors.
 */
package com.sollavo.widelypaycashier.source.av2.pay;

import android.text.TextUtils;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCardVerifyData;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCardVerifyRequest;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCodeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankRegisterInfoData;
import com.sollavo.widelypaycashier.source.av2.pay.model.GetPosCodeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.MicroPayData;
import com.sollavo.widelypaycashier.source.av2.pay.model.MicropayRequest;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayBillData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayFeeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayQueryRequest;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayRefundRequest;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusData;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.posorder.PosOrderDetailBean;
import com.sollavo.widelypaycashier.source.posorder.PosOrderDetailRequest;
import com.sollavo.widelypaycashier.source.posorder.PosOrderListData;
import com.sollavo.widelypaycashier.source.posorder.PosOrderRequest;
import com.sollavo.widelypaycashier.source.posorder.PosOrderStatisData;
import com.sollavo.widelypaycashier.source.posorder.PosOrderStatisticsRequest;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 支付相关 v2
 */
public class PayModel
{
    /**
     * Sent as the controller name with every request here; it holds the same value as MODULE, and
     * both are always passed together.
     */
    public static final String CONTROLLE = "pay";
    public static final String MODULE = "pay";

    /**
     * 银行列表
     */
    public static final String METHOD_BANKCODE = "bankCode";

    /**
     * 支行列表
     */
    public static final String METHOD_BRANCHBANKCODE = "branchBankCode";

    /**
     * 银行验证
     */
    public static final String METHOD_BANKCARDVERIFY = "bankCardVerify";

    /**
     * 我的银行信息
     */
    public static final String METHOD_MYBANKREGISTERINFO = "registerHeLiPayInfo";

    /**
     * 合利宝验证
     */
    public static final String METHOD_BANKCARDVERIFYRESULT = "bankCardVerifyResult";

    /**
     * 开户
     */
    public static final String METHOD_REGISTERMYBANK = "registerHeLiPay";

    /**
     * 验证结果
     */
    public static final String METHOD_PAYSTATUS = "payStatus";

    /**
     * 修改开户
     */
    public static final String METHOD_EDITREGISTERMYBANK = "editRegisterMyBank";

    /**
     * 支付费率
     */
    public static final String METHOD_PAYFEE = "payFee";

    public static final String METHOD_PAYDEVICELIST = "payDeviceList";

    /**
     * POS订单列表
     */
    public static final String METHOD_MSYORDERLIST = "msyOrderList";

    /**
     * POS订单详情
     */
    public static final String METHOD_MSYORDERDETAIL = "msyOrderDetail";
    /**
     * POS订单统计
     */
    public static final String METHOD_MSYORDERSTATISTICS = "msyOrderStatistics";
    /**
     * POS订单退款
     */
    public static final String METHOD_MSYORDERREFUND = "msyOrderRefund";

    /**
     * POS订单退款操作员列表
     */
    public static final String METHOD_MSYORDERREFUNDOPERATEIDLIST = "msyOrderRefundOperateIdList";

    /**
     * POS支付对账单
     */
    public static final String METHOD_PAYSTATEMENT = "payStatement";
    /**
     * 生成流水号（无云平台小店）
     */
    public static final String METHOD_GENNEWLANDCODE = "genNewLandCode";

    /**
     * 微信/支付宝支付
     */
    public static final String METHOD_MICROPAY = "microPay";

    /**
     * 支付结果查询
     */
    public static final String METHOD_QUERYPAYRESULT = "queryPayResult";


    /**
     * Bank list takes no arguments, so it sends an empty map.
     */
    public static Observable<BaseResponse<BankCodeData>> bankCode()
    {
        // An empty map is still passed, so this call goes through buildMapRequest like the other
        // map-based calls.
        Map<String, Object> dataMap = new TreeMap<>();
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .bankCode(RequestFactory.getInstance().buildMapRequest(dataMap, METHOD_BANKCODE, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller's request object goes to buildRequest as it is; this method sets none of its
     * fields.
     */
    public static Observable<BaseResponse<BankCardVerifyData>> bankCardVerify(BankCardVerifyRequest getBankInfoRequest)
    {
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .bankCardVerify(RequestFactory.getInstance().buildRequest(getBankInfoRequest, METHOD_BANKCARDVERIFY, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * myBankRegisterInfo
     */
    public static Observable<BaseResponse<BankRegisterInfoData>> myBankRegisterInfo(int shopId)
    {
        // A TreeMap iterates its keys in sorted order whatever the insertion order, so every map
        // built here is read back alphabetically.
        Map<String, Object> dataMap = new TreeMap<>();
        dataMap.put("shopId", shopId);
        // Sent under METHOD_MYBANKREGISTERINFO, whose value "registerHeLiPayInfo" differs from
        // this method's name.
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .myBankRegisterInfo(RequestFactory.getInstance().buildMapRequest(dataMap, METHOD_MYBANKREGISTERINFO, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Observable<BaseResponse<BankCodeData>> branchBankCode(int cityCode, String bankCode)
    {
        // Both keys are always put; in the sorted map "bankCode" comes before "cityCode". A null
        // bankCode is kept as a null value, since TreeMap allows null values.
        Map<String, Object> dataMap = new TreeMap<>();
        dataMap.put("cityCode", cityCode);
        dataMap.put("bankCode", bankCode);
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .branchBankCode(RequestFactory.getInstance().buildMapRequest(dataMap, METHOD_BRANCHBANKCODE, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * bankCardVerifyResult
     */
    public static Observable<BaseResponse<BankCardVerifyData>> bankCardVerifyResult(String flowNo, String bizNo)
    {
        // The second argument goes out under the key "bizNo"; PayRepository passes its own bankNo
        // parameter here.
        Map<String, Object> dataMap = new TreeMap<>();
        dataMap.put("flowNo", flowNo);
        dataMap.put("bizNo", bizNo);
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .bankCardVerifyResult(RequestFactory.getInstance().buildMapRequest(dataMap, METHOD_BANKCARDVERIFYRESULT, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * registerMyBank
     */
    public static Observable<BaseResponse> registerMyBank(RegisterMyBankRequest registerMyBankRequest)
    {
        // Sent as "registerHeLiPay"; the response is a raw BaseResponse, so callers get no typed
        // data back.
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .registerMyBank(RequestFactory.getInstance().buildRequest(registerMyBankRequest, METHOD_REGISTERMYBANK, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * payStatus
     */
    public static Observable<BaseResponse<PayStatusData>> payStatus(int shopId)
    {
        // Returns the fresh server answer on each subscription; the cache and dirty flag for pay
        // status live in PayRepository.
        Map<String, Object> dataMap = new TreeMap<>();
        dataMap.put("shopId", shopId);
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .payStatus(RequestFactory.getInstance().buildMapRequest(dataMap, METHOD_PAYSTATUS, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * editRegisterMyBank
     */
    public static Observable<BaseResponse> editRegisterMyBank(int shopId, String accountVerifyId, String shopName, String shopServicePhone)
    {
        // All four keys are always put, even when a string argument is null; in the sorted map the
        // order is accountVerifyId, shopId, shopName, shopServicePhone.
        Map<String, Object> dataMap = new TreeMap<>();
        dataMap.put("shopId", shopId);
        dataMap.put("accountVerifyId", accountVerifyId);
        dataMap.put("shopName", shopName);
        dataMap.put("shopServicePhone", shopServicePhone);
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .editRegisterMyBank(RequestFactory.getInstance().buildMapRequest(dataMap, METHOD_EDITREGISTERMYBANK, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * payFee
     */
    public static Observable<BaseResponse<PayFeeData>> payFee(int shopId)
    {
        Map<String, Object> dataMap = new TreeMap<>();
        dataMap.put("shopId", shopId);
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .payFee(RequestFactory.getInstance().buildMapRequest(dataMap, METHOD_PAYFEE, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * POS订单列表
     * @param shopDetailData 商户信息
     * @param operateId 操作员ID
     */
    public static Observable<BaseResponse<PosOrderListData>> msyOrderList(ShopDetailData shopDetailData, int page, String startDate, String endDate, int payWay, String operateId)
    {
        // Paged order list: identifiers come from shopDetailData, which must not be null, and the
        // optional filters are set only when given.
        PosOrderRequest posOrderRequest = new PosOrderRequest();
        // Concatenating with "" turns the id into a string, for example 1024 becomes "1024",
        // because this request carries ids as strings.
        posOrderRequest.shopId =   (""+shopDetailData.getShopId());
        posOrderRequest.manageShopId =( ""+shopDetailData.getManageShopId());
        posOrderRequest.page = page;
        // Page size is fixed at 20 for every call; only page changes, so callers page through
        // results 20 at a time.
        posOrderRequest.pageSize = 20;
        posOrderRequest.startDate=  (startDate);
        posOrderRequest.endDate =( endDate);
        // A payWay of 0 means no pay-way filter, and the field keeps its default; any other value
        // is sent as text, for example 2 becomes "2".
        if(0!=payWay){
            posOrderRequest.payWay=( ""+payWay);
        }
        // A null or empty operateId leaves the field at its default, so the list is not narrowed
        // to one operator.
        if(!TextUtils.isEmpty(operateId)){
            posOrderRequest.operateId= (operateId);
        }
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .msyOrderList(RequestFactory.getInstance().buildRequest(posOrderRequest, METHOD_MSYORDERLIST, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * POS订单详情
     * @param orderId 订单号
     */
    public static Observable<BaseResponse<PosOrderDetailBean>> msyOrderDetail(String shopId, String manageShopId, String orderId)
    {
        // Unlike msyOrderList, the ids arrive as strings from the caller and are copied in without
        // conversion.
        PosOrderDetailRequest posOrderDetailRequest = new PosOrderDetailRequest();
        posOrderDetailRequest.shopId=shopId;
        posOrderDetailRequest.manageShopId=manageShopId;
        posOrderDetailRequest.orderId =orderId;
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .msyOrderDetail(RequestFactory.getInstance().buildRequest(posOrderDetailRequest, METHOD_MSYORDERDETAIL, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POS订单统计
     * @param date 时间 如（2020-02-02）
     * @param operateId 操作员id
     */
    public static Observable<BaseResponse<PosOrderStatisData>> msyOrderStatistics(int shopId,int manageShopId,String date,String operateId)
    {
        // Widens one day string into a full-day range by string concatenation; "2020-02-02" gives
        // "2020-02-02 00:00:00" to "2020-02-02 23:59:59". The date must already be in the
        // yyyy-MM-dd form shown in the doc comment, because nothing here parses or checks it.
        String startDate=date+" 00:00:00";
        String endDate=date+" 23:59:59";
        PosOrderStatisticsRequest posOrderStatisticsRequest = new PosOrderStatisticsRequest();
        // Here shopId and manageShopId are assigned as ints, while the list, refund and query
        // requests get them as strings.
        posOrderStatisticsRequest.shopId= (shopId);
        posOrderStatisticsRequest.manageShopId= (manageShopId);
        posOrderStatisticsRequest.startDate=  (startDate);
        posOrderStatisticsRequest.endDate=  (endDate);
        // Same rule as the order list: a null or empty operateId leaves the statistics covering
        // all operators.
        if(!TextUtils.isEmpty(operateId)){
            posOrderStatisticsRequest.operateId=(operateId);
        }
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .msyOrderStatistics(RequestFactory.getInstance().buildRequest(posOrderStatisticsRequest, METHOD_MSYORDERSTATISTICS, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POS订单退款
     * @param orderId 订单号
     * @param refundOperateId 操作员id
     */
    public static Observable<BaseResponse> msyOrderRefund(ShopDetailData shopDetailData, String orderId,String refundAmount,String refundOperateId)
    {

        // shopDetailData must not be null; its ids are stringified as in msyOrderList, and its
        // shop name is copied as it is.
        PayRefundRequest payRefundRequest = new PayRefundRequest();
        payRefundRequest.shopId= (""+shopDetailData.getShopId());
        payRefundRequest.shopName= (shopDetailData.getShopName());
        payRefundRequest.manageShopId= (""+shopDetailData.getManageShopId());
        payRefundRequest.orderId= (orderId);
        // The refund amount is passed as the caller's string with no parsing or range check here,
        // so its format must already suit the server.
        payRefundRequest.refundAmount=  (refundAmount);
        payRefundRequest.refundOperateId=  (refundOperateId);
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .msyOrderRefund(RequestFactory.getInstance().buildRequest(payRefundRequest, METHOD_MSYORDERREFUND, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POS订单退款操作员列表
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param payWay 支付方式
     */
    public static Observable<BaseResponse<List<String>>> msyOrderRefundOperateIdList(int shopId, int manageShopId, String startDate, String endDate, String payWay)
    {
        // shopId, manageShopId and both dates are always put. payWay here is a string and is left
        // out of the map entirely when null or empty, rather than sent empty.
        Map<String, Object> dataMap = new TreeMap<>();
        dataMap.put("shopId", shopId);
        dataMap.put("manageShopId", manageShopId);
        dataMap.put("startDate", startDate);
        dataMap.put("endDate", endDate);
        if(!TextUtils.isEmpty(payWay)){
            dataMap.put("payWay", payWay);
        }
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .msyOrderRefundOperateIdList(RequestFactory.getInstance().buildMapRequest(dataMap, METHOD_MSYORDERREFUNDOPERATEIDLIST, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * POS支付对账单
     * @param shopId 商户id
     * @param startDate 开始时间
     * @param endDate 结束时间
     */
    public static Observable<BaseResponse<PayBillData>> payStatement(int shopId,int manageShopId, String startDate, String endDate)
    {
        // No optional keys: all four values are always put, and the date strings are sent as given
        // with no day-range padding.
        Map<String, Object> dataMap = new TreeMap<>();
        dataMap.put("shopId", shopId);
        dataMap.put("manageShopId", manageShopId);
        dataMap.put("startDate", startDate);
        dataMap.put("endDate", endDate);

        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .payStatement(RequestFactory.getInstance().buildMapRequest(dataMap, METHOD_PAYSTATEMENT, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 生成流水号（无云平台小店）
     * @param shopId 商户id
     * @param shopName 商家名称
     */
    public static Observable<BaseResponse<GetPosCodeData>> genNewLandCode(int shopId, String shopName)
    {
        // Both keys are always put; a null shopName is stored as a null map value.
        Map<String, Object> dataMap = new TreeMap<>();
        dataMap.put("shopId", shopId);
        dataMap.put("shopName", shopName);

        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .genNewLandCode(RequestFactory.getInstance().buildMapRequest(dataMap, METHOD_GENNEWLANDCODE, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * microPay
     * @param shopDetailData 商户信息
     * @param fee 支付的费用
     * @param micro POS支付二维码
     * @param operateId 操作员ID
     */
    public static Observable<BaseResponse<MicroPayData>> microPay(ShopDetailData shopDetailData, String fee, String micro, String operateId)
    {
        // Payment uses the scanned code string micro and the fee string as given. The shop ids are
        // assigned from shopDetailData without string conversion, unlike queryPayResult.
        MicropayRequest micropayRequest = new MicropayRequest();
        micropayRequest.shopId=( shopDetailData.getShopId());
        micropayRequest.shopName=( shopDetailData.getShopName());
        micropayRequest.manageShopId=( shopDetailData.getManageShopId());
        micropayRequest.fee=( fee);
        micropayRequest.micro=( micro);
        micropayRequest.operateId=( operateId);
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .microPay(RequestFactory.getInstance().buildRequest(micropayRequest, METHOD_MICROPAY, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * queryPayResult
     * @param shopDetailData 商户信息
     * @param orderId 订单号
     */
    public static Observable<BaseResponse<MicroPayData>> queryPayResult(ShopDetailData shopDetailData,String orderId)
    {
        // Looks up an order's pay result, with shop ids stringified as in the refund request. The
        // data type is the same MicroPayData that microPay returns, so one parser serves both the
        // pay reply and later polls.
        PayQueryRequest payQueryRequest = new PayQueryRequest();
        payQueryRequest.shopId = (""+shopDetailData.getShopId());
        payQueryRequest.shopName = (shopDetailData.getShopName());
        payQueryRequest.manageShopId = (""+shopDetailData.getManageShopId());
        payQueryRequest.orderId = (orderId);
        return RetrofitManager.getInstance()
                .createService( App.getBaseUrl(), PayApi.class, null)
                .queryPayResult(RequestFactory.getInstance().buildRequest(payQueryRequest, METHOD_QUERYPAYRESULT, CONTROLLE, MODULE) )
                .lift( new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
