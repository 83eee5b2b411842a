/*
 * Builds and sends the WINPOS order requests. Each static method puts its arguments into a TreeMap
 * and wraps it with RequestFactory.buildMapRequest, together with its METHOD_ name and the shared
 * MODULE and CONTROLLE values. It then calls the matching WinPosApi method on a service created
 * from App.getBaseUrl(). The resulting Observable is lifted through ApiErrorOperator, runs its
 * network work on the io scheduler and delivers to the Android main thread. Optional filters
 * (payWay, tableNos) are left out of the map when empty, and WinPosRepository forwards to these
 * methods.
 */
package com.sollavo.widelypaycashier.source.av2.winpos;

import android.text.TextUtils;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderData;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderDetailBean;
import com.sollavo.widelypaycashier.source.av2.winpos.model.PaySummaryData;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.CommonUtils;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds no state; every call builds a fresh map and asks RetrofitManager for a service again.
 */
public class WinPosModel {
    /**
     * MODULE and CONTROLLE are both "winpos" and go into every request built here, alongside the
     * method name.
     */
    public static final String MODULE = "winpos";
    public static final String CONTROLLE = "winpos";

    /**
     * Each METHOD_ value equals the name of the WinPosApi method it is paired with. Because all
     * those methods post to the same path, this name is the only per-operation value handed to
     * buildMapRequest.
     */
    public static final String METHOD_MIAOFUORDERSUMMARY = "miaofuOrderSummary";//订单汇总接口
    public static final String METHOD_MIAOFUORDERLIST = "miaofuOrderList";//订单列表接口
    public static final String METHOD_MIAOFUORDERDETAIL = "miaofuOrderDetail";//订单详情接口
    public static final String METHOD_MIAOFUORDERTABLELIST = "miaofuOrderTableList";//订单台号接口
    public static final String METHOD_MIAOFUORDERREFUND = "miaofuOrderRefund";//订单退款接口



    /**
     * 订单退款接口
     */
    public static Observable<BaseResponse> miaofuOrderRefund(int shopId, int manageShopId, String shopName, String posOrderId,String refundOperateId ) {
        // TreeMap keeps keys in alphabetical order, so the map reaches buildMapRequest in key
        // order rather than put order. Here that order is manageShopId, orderId, refundOperateId,
        // shopId, shopName.
        TreeMap<String, Object> hashMap = new TreeMap<>();
        hashMap.put("shopId", shopId);
        hashMap.put("manageShopId", manageShopId);
        hashMap.put("shopName", shopName);
        // The posOrderId argument is sent under the key orderId, the same key miaofuOrderDetail
        // uses.
        hashMap.put("orderId", posOrderId);
        // WinPosRepository fills refundOperateId with the cashier name from BaseDataRepository.
        hashMap.put("refundOperateId", refundOperateId);
        // Nothing is sent until a subscriber arrives. subscribeOn(io) keeps the request off the
        // main thread, and observeOn(mainThread) hands results and errors back to the main thread,
        // so handlers may touch views.
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), WinPosApi.class, null)
                .miaofuOrderRefund(RequestFactory.getInstance().buildMapRequest(hashMap, METHOD_MIAOFUORDERREFUND, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 订单台号接口
     */
    public static Observable<BaseResponse<List<String>>> miaofuOrderTableList(int shopId, int manageShopId, String startDate , String endDate, String payWay) {
        // Unlike miaofuOrderSummary, startDate and endDate are sent exactly as given, with no time
        // of day appended.
        TreeMap<String, Object> hashMap = new TreeMap<>();
        hashMap.put("shopId", shopId);
        hashMap.put("manageShopId", manageShopId);
        hashMap.put("startDate", startDate);
        hashMap.put("endDate", endDate);
        // TextUtils.isEmpty is true for null and for zero-length text, so either one drops the
        // payWay key instead of sending it.
        if (!TextUtils.isEmpty(payWay)) {
            hashMap.put("payWay", payWay);
        }
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), WinPosApi.class, null)
                .miaofuOrderTableList(RequestFactory.getInstance().buildMapRequest(hashMap, METHOD_MIAOFUORDERTABLELIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<String>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 妙福WINPOS订单汇总接口
     *
     * @param shopId       商铺ID
     * @param manageShopId 管理商铺ID
     * @param date         交易日期
     * @param payWay       支付方式，为空时不传
     * @param tableNos     台号
     */
    public static Observable<BaseResponse<List<PaySummaryData>>> miaofuOrderSummary(int shopId, int manageShopId, String date, String payWay, List<String> tableNos) {
        // Turns one day into a full-day range: a date text D becomes startDate "D 00:00:00" and
        // endDate "D 23:59:59". Java concatenation turns a null date into "null 00:00:00", so
        // callers must pass a non-null date.
        String startDate = date;
        startDate += " 00:00:00";
        String endDate = date;
        endDate += " 23:59:59";
        TreeMap<String, Object> hashMap = new TreeMap<>();
        hashMap.put("shopId", shopId);
        hashMap.put("manageShopId", manageShopId);
        hashMap.put("startDate", startDate);
        hashMap.put("endDate", endDate);
        if (!TextUtils.isEmpty(payWay)) {//不传，查询所有
            hashMap.put("payWay", payWay);
        }
        // A null or empty list sends no tableNos key. Otherwise the list is joined by
        // CommonUtils.joinStrings and sent as one single value.
        if (tableNos != null && tableNos.size() > 0) {
            hashMap.put("tableNos", CommonUtils.joinStrings(tableNos));
        }
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), WinPosApi.class, null)
                .miaofuOrderSummary(RequestFactory.getInstance().buildMapRequest(hashMap, METHOD_MIAOFUORDERSUMMARY, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<List<PaySummaryData>>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 妙福WINPOS订单列表接口
     *
     * @param shopId       商铺ID
     * @param manageShopId 管理商铺ID
     * @param page         页码，每页10条
     * @param payWay       支付方式，为空时不传
     * @param tableNos     台号
     */
    public static Observable<BaseResponse<MiaofuOrderData>> miaofuOrderList(int shopId, int manageShopId, int page, String startDate, String endDate, String payWay, List<String> tableNos) {
        TreeMap<String, Object> hashMap = new TreeMap<>();
        hashMap.put("shopId", shopId);
        hashMap.put("manageShopId", manageShopId);
        hashMap.put("startDate", startDate);
        hashMap.put("endDate", endDate);

        // page is sent unchecked, and pageSize is fixed at 10 to match the javadoc, so changing
        // the page size means editing this line.
        hashMap.put("page", page);
        hashMap.put("pageSize", 10);
        if (!TextUtils.isEmpty(payWay)) {
            hashMap.put("payWay", payWay);
        }
        // Same rule as the summary call: a null or empty tableNos adds no key.
        if (tableNos != null && tableNos.size() > 0) {
            hashMap.put("tableNos", CommonUtils.joinStrings(tableNos));
        }
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), WinPosApi.class, null)
                .miaofuOrderList(RequestFactory.getInstance().buildMapRequest(hashMap, METHOD_MIAOFUORDERLIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<MiaofuOrderData>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 妙福WINPOS订单详情接口
     *
     * @param shopId       商铺ID
     * @param manageShopId 管理商铺ID
     * @param orderId      订单号
     */
    public static Observable<BaseResponse<MiaofuOrderDetailBean>> miaofuOrderDetail(int shopId, int manageShopId, String orderId) {
        // Only shop, managed shop and order id are sent; this call has no optional filters.
        TreeMap<String, Object> hashMap = new TreeMap<>();
        hashMap.put("shopId", shopId);
        hashMap.put("manageShopId", manageShopId);
        hashMap.put("orderId", orderId);
        return RetrofitManager.getInstance().createService(App.getBaseUrl(), WinPosApi.class, null)
                .miaofuOrderDetail(RequestFactory.getInstance().buildMapRequest(hashMap, METHOD_MIAOFUORDERDETAIL, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<BaseResponse<MiaofuOrderDetailBean>>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
