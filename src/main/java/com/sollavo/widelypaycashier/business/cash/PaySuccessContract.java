/*
 * Pairs a view and a presenter. The view gets its presenter through ValueCallback, toggles loading
 * and receives the final micropay result. The presenter starts a scanned-code payment and exposes
 * pay status.
 */
package com.sollavo.widelypaycashier.business.cash;

import com.sollavo.widelypaycashier.base.Startable;
import com.sollavo.widelypaycashier.base.ValueCallback;
import com.sollavo.widelypaycashier.source.av2.pay.model.MicroPayData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusData;

public interface PaySuccessContract {
    interface View2 extends ValueCallback<Presenter> {

        void showLoading();

        void hideLoading();

        void showPaySuccess(MicroPayData microPayData);
    }

    interface Presenter extends Startable {
        PayStatusData getPayStatus();

        void startMicroPay(String money, String code);
    }
}
