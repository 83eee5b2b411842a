/*
 * The view and presenter contract for the prepare-pay screen. The presenter calls showLoading and
 * hideLoading around its asynchronous discount request, calls showOrderInfo with every new order,
 * and calls backToDishMenu when the order is held.
 */
package com.raldelor.android.pos.cashier.business.dishs.pay;

import com.raldelor.android.cashier.connect.bean.socket.GenTempOrderResponse;
import com.raldelor.android.pos.cashier.business.dishs.discount.DiscountModel;
import com.raldelor.android.pos.db.business.MtableDBModel;

/**
 * 去支付界面的视图与逻辑约定。
 */
public interface PreparePayContract {

    interface PayView {
        void setPresenter(Presenter presenter);

        void showOrderInfo(GenTempOrderResponse order);

        void showLoading();

        void hideLoading();

        void backToDishMenu();
    }

    interface Presenter {
        void start(GenTempOrderResponse order);

        GenTempOrderResponse getOrder();

        MtableDBModel getTable();

        DiscountModel getSelectedDiscount();

        void applyDiscount(DiscountModel discount);

        void holdOrder();
    }
}
