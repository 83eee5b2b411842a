/*
 * Singleton repository that pay screens call instead of PayModel. Most methods forward their
 * arguments unchanged to the matching PayModel method and return its Observable. The only state is
 * a cached PayStatusData with a dirty flag. payStatus serves the cache until refreshPayStatus or
 * clean marks it stale. The constructor registers the instance with BaseDataRepository, and clean,
 * which IRepository requires, drops the cache.
 */
package com.sollavo.widelypaycashier.source.av2.pay;

import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.IRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCardVerifyData;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCardVerifyRequest;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCodeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankRegisterInfoData;
import com.sollavo.widelypaycashier.source.av2.pay.model.GetPosCodeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.MicroPayData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayBillData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayFeeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusData;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.posorder.PosOrderDetailBean;
import com.sollavo.widelypaycashier.source.posorder.PosOrderListData;
import com.sollavo.widelypaycashier.source.posorder.PosOrderStatisData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

/**
 * 支付相关
 */
public class PayRepository implements IRepository
{
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PayRepository instance;
    /**
     * Registration runs once, when the single instance is first built.
     */
    private PayRepository()
    {
        BaseDataRepository.getInstance().addRepository( this);
    }
    public static PayRepository getInstance()
    {
        // Locks on the class object on every call, so concurrent first calls still build, and
        // register, only one instance.
        synchronized (PayRepository.class)
        {
            if(instance == null)
            {
                instance = new PayRepository();
            }
        }
        return instance;
    }

    public Observable<BaseResponse<BankCodeData>>  bankCode()
    {
        return PayModel.bankCode();
    }
    public Observable<BaseResponse<BankCodeData>>  branchBankCode(int cityCode, String bankCode)
    {
        return PayModel.branchBankCode(cityCode,bankCode);
    }
    public Observable<BaseResponse<BankCardVerifyData>>  bankCardVerify(BankCardVerifyRequest getBankInfoRequest)
    {
        return PayModel.bankCardVerify(getBankInfoRequest);
    }

    public Observable<BaseResponse<BankRegisterInfoData>> myBankRegisterInfo(int shopId)
    {
        return PayModel.myBankRegisterInfo(shopId);
    }

    public Observable<BaseResponse> registerMyBank(RegisterMyBankRequest registerMyBankRequest)
    {
        return PayModel.registerMyBank(registerMyBankRequest);
    }
    /**
     * The bankNo parameter is forwarded as PayModel's bizNo argument, which goes out under the key
     * "bizNo".
     */
    public Observable<BaseResponse<BankCardVerifyData>>  bankCardVerifyResult(String flowNo,String bankNo)
    {
        return PayModel.bankCardVerifyResult(flowNo,bankNo);
    }

    /*刷新支付状态信息*/
    public boolean payStatusDataIsDirty = false;
    /**
     * Last pay status received from the server; null until the first successful payStatus and
     * after clean.
     */
    private PayStatusData payStatusData;
    /**
     * Only raises the flag: it neither fetches nor clears the cached value, so the next payStatus
     * call goes to the network.
     */
    public void refreshPayStatus(){
        payStatusDataIsDirty = true;
    }
    /**
     * Unlike the other methods, this one returns the unwrapped data, not BaseResponse. It uses the
     * cache only when the flag is down and a value exists. Otherwise it fetches, and the map step
     * stores the result and lowers the flag. Because PayModel applies observeOn(mainThread) before
     * this map, the cache is written on the main thread. If the request fails, the flag stays as
     * it was, so the next call fetches again. Two calls made before a reply arrives both go to the
     * network.
     */
    public Observable<PayStatusData> payStatus(int shopId)
    {
        if(!payStatusDataIsDirty && payStatusData != null){
            return Observable.just(payStatusData);
        }else{
            return PayModel.payStatus(shopId).map( response->{
                payStatusDataIsDirty = false;
                payStatusData =response.data;
                return response.data;
            });
        }
    }
    public Observable<BaseResponse> editRegisterMyBank(int shopId, String accountVerifyId, String shopName, String shopServicePhone)
    {
        return PayModel.editRegisterMyBank( shopId, accountVerifyId, shopName,shopServicePhone);
    }
    public Observable<BaseResponse<PayFeeData>> payFee(int shopId)
    {
        return PayModel.payFee(shopId);
    }

    /**
     * POS订单列表
     * @param shopDetailData 商户信息
     * @param payWay 支付方式
     * @param operateId 操作员ID
     */
    public Observable<BaseResponse<PosOrderListData>>   msyOrderList(ShopDetailData shopDetailData, int page, String startDate, String endDate, int payWay, String operateId)
    {
        return PayModel.msyOrderList(shopDetailData, page, startDate, endDate, payWay, operateId);
    }

    /**
     * POS订单详情
     * @param orderId 订单号
     */
    public Observable<BaseResponse<PosOrderDetailBean>>  msyOrderDetail(String shopId, String manageShopId, String orderId)
    {
        return PayModel.msyOrderDetail(shopId, manageShopId, orderId);
    }

    /**
     * POS订单统计
     * @param date 时间 如（2020-02-02）
     * @param operateId 操作ID
     */
    public Observable<BaseResponse<PosOrderStatisData>>  msyOrderStatistics(int shopId, int manageShopId, String date, String operateId)
    {
        return PayModel.msyOrderStatistics(shopId, manageShopId, date, operateId);
    }

    /**
     * POS订单退款
     * @param shopDetailData 商户信息
     * @param orderId 订单号
     * @param refundOperateId 操作员id
     */
    public Observable<BaseResponse>  msyOrderRefund(ShopDetailData shopDetailData, String orderId, String refundAmount, String refundOperateId)
    {
        return PayModel.msyOrderRefund(shopDetailData, orderId, refundAmount, refundOperateId);
    }

    /**
     * POS订单退款操作员列表
     * @param shopId 商户ID
     * @param startDate 开始时间
     * @param endDate 结束时间
     * @param payWay 支付方式
     */
    public Observable<BaseResponse<List<String>>> msyOrderRefundOperateIdList(int shopId, int manageShopId, String startDate, String endDate, String payWay)
    {
        return PayModel.msyOrderRefundOperateIdList(shopId, manageShopId, startDate, endDate, payWay);
    }
    /**
     * POS支付对账单
     * @param shopId 商户id
     * @param manageShopId 小店id
     * @param startDate 开始时间
     * @param endDate 结束时间
     */
    public Observable<BaseResponse<PayBillData>>   payStatement(int shopId, int manageShopId, String startDate, String endDate)
    {
        return PayModel.payStatement(shopId, manageShopId, startDate, endDate);
    }
    /**
     * 生成流水号（无云平台小店）
     * @param shopId 商户id
     * @param shopName 商家名称
     */
    public Observable<BaseResponse<GetPosCodeData>>   genNewLandCode(int shopId, String shopName)
    {
        return PayModel.genNewLandCode(shopId,shopName);
    }

    /**
     * Lower-case name, but it forwards to PayModel.microPay with the same arguments.
     */
    public Observable<BaseResponse<MicroPayData>>   micropay (ShopDetailData shopDetailData, String fee, String micro, String operateId)
    {
        return PayModel.microPay(shopDetailData,fee,micro,operateId);
    }
    public Observable<BaseResponse<MicroPayData>>   queryPayResult(ShopDetailData shopDetailData,String orderId)
    {
        return PayModel.queryPayResult(shopDetailData,orderId);
    }
    @Override
    public void clean()
    {
        // Raising the flag as well as nulling the value makes the next payStatus fetch, whichever
        // of the two checks is read first.
        payStatusDataIsDirty = true;
        payStatusData = null;
    }
}
