/*
 * Presenter for the prepare-pay screen. It holds the current order response and the chosen
 * discount. start must run before getTable or applyDiscount, because both read order.temOrder.
 * applyDiscount wraps an asynchronous CashierService call in the view's loading state. On success
 * it replaces and saves the order and shows it again; on failure it only shows the message,
 * leaving both the order and the discount as they were.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.business.dishs.discount.DiscountModel;
import com.raldelor.android.pos.db.business.MtableDBModel;
import com.raldelor.android.pos.util.ToastUtil;

import unnamed.CashierService;

/**
 * 去支付界面的逻辑：显示待支付订单，设置整单优惠（由业务中心重算应收），暂不结账时回到点餐。
 */
public class PayPresenter implements PreparePayContract.Presenter {

    private final PreparePayContract.PayView view;
    private GenTempOrderResponse order;
    private DiscountModel selectedDiscount;

    /**
     * Registers itself with the view at construction, so the view has a presenter before start is
     * called.
     */
    public PayPresenter(PreparePayFragment view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start(GenTempOrderResponse order) {
        this.order = order;
        view.showOrderInfo(order);
    }

    @Override
    public GenTempOrderResponse getOrder() {
        return order;
    }

    @Override
    public MtableDBModel getTable() {
        // The table is looked up again on every call, using the order's table id.
        return CashierService.getInstance().getTable(order.temOrder.fsmtableid);
    }

    @Override
    public DiscountModel getSelectedDiscount() {
        return selectedDiscount;
    }

    @Override
    public void applyDiscount(final DiscountModel discount) {
        view.showLoading();
        CashierService.getInstance().applyDiscount(order.temOrder.orderID, discount, new ResultCallback<GenTempOrderResponse>() {
            @Override
            public void onSuccess(GenTempOrderResponse result) {
                view.hideLoading();
                // 不使用优惠时清掉已选，下次打开优惠设置不再带出
                selectedDiscount = discount.isNotUse ? null : discount;
                // The recomputed order replaces the old one, so getOrder returns the discounted
                // amounts from now on.
                order = result;
                CashierService.getInstance().saveTempOrderResponse(result);
                view.showOrderInfo(result);
            }

            @Override
            public void onFailure(int code, String msg) {
                view.hideLoading();
                ToastUtil.show(msg);
            }
        });
    }

    @Override
    public void holdOrder() {
        // 订单已在业务中心保存为未结账，留在未结账列表里，回到点餐开下一单
        view.backToDishMenu();
    }
}
