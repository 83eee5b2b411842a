/*
 * Gives the app one shared entry point for WINPOS order calls. The first getInstance() call
 * creates the instance, whose constructor registers it with BaseDataRepository, and later calls
 * return the same object. Each method forwards its arguments unchanged to the matching static
 * WinPosModel method, except the refund, which adds the current cashier name as the operator id.
 */
package com.sollavo.widelypaycashier.source.av2.winpos;

import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.IRepository;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderData;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderDetailBean;
import com.sollavo.widelypaycashier.source.av2.winpos.model.PaySummaryData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

public class WinPosRepository implements IRepository{

    private static WinPosRepository instance;

    private WinPosRepository() {
        BaseDataRepository.getInstance().addRepository(this);
    }

    public static WinPosRepository getInstance() {
        // Every call takes the class lock, so two threads racing on first use still create and
        // register one instance.
        synchronized (WinPosRepository.class) {
            if (instance == null) {
                instance = new WinPosRepository();
            }
        }
        return instance;
    }

    public Observable<BaseResponse<List<String>>> miaofuOrderTableList(int shopId, int manageShopId, String startDate , String endDate, String payWay){
        return WinPosModel.miaofuOrderTableList(shopId, manageShopId, startDate, endDate, payWay);
    }

    public Observable<BaseResponse> miaofuOrderRefund(int shopId, int manageShopId, String shopName, String orderId ) {
        // getCashierName() runs when this method runs, not when the Observable is subscribed, so
        // the name captured is the one current at call time.
        return WinPosModel.miaofuOrderRefund(shopId, manageShopId, shopName, orderId ,BaseDataRepository.getInstance().getCashierName());
    }




    public Observable<BaseResponse<MiaofuOrderData>> miaofuOrderList(int shopId, int manageShopId, int page, String startDate, String endDate, String payWay, List<String> tableNos){
        return WinPosModel.miaofuOrderList(shopId, manageShopId, page, startDate, endDate, payWay, tableNos);
    }

    public Observable<BaseResponse<MiaofuOrderDetailBean>> miaofuOrderDetail(int shopId, int manageShopId, String orderId){
        return WinPosModel.miaofuOrderDetail(shopId,manageShopId,orderId);
    }

    public Observable<BaseResponse<List<PaySummaryData>>> miaofuOrderSummary(int shopId, int manageShopId, String date, String payWay, List<String> tableNos){
        return WinPosModel.miaofuOrderSummary(shopId,manageShopId,date,payWay,tableNos);
    }

    /**
     * Empty: nothing is cached here besides the singleton itself.
     */
    @Override
    public void clean() {

    }
}
