/*
 * Loads the current shop's details, then asks for the pay status of that shop's id, and hands the
 * resulting PayStatusData to a StatusRunnable. A failure anywhere in the chain shows the
 * throwable's message as a toast instead. Both overloads return the Disposable of the subscription
 * for the caller to manage. The two-argument overload also shows a non-cancelable progress dialog
 * and closes it on success and on error.
 */
package com.sollavo.widelypaycashier.source.av2.pay.model;

import com.raldelor.android.pos.base.HostContext;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;

import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;

import io.reactivex.functions.Function;

public class PayStatusRunnable {

    /**
     * Sets no scheduler, so the thread the callbacks run on is whatever the repository observables
     * use.
     */
    public static Disposable statusJump(StatusRunnable runnable) {

        return BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<PayStatusData>>() {
                    @Override
                    public ObservableSource<PayStatusData> apply(ShopDetailData shopDetailData) throws Exception {
                        return PayRepository.getInstance().payStatus(shopDetailData.getShopId());
                    }
                }).subscribe(payStatusData -> runnable.run(payStatusData),
                        throwable -> ToastUtil.showToast(throwable.getMessage()));

    }

    public static Disposable statusJump(StatusRunnable runnable, HostContext hostContext) {
        // Shown before the request starts; each callback below closes it, so it is never left open
        // after a result or an error.
        final Progress progress = ProgressHelper.showNonCancelableProgress(hostContext);

        return BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<PayStatusData>>() {
                    @Override
                    public ObservableSource<PayStatusData> apply(ShopDetailData shopDetailData) throws Exception {
                        return PayRepository.getInstance().payStatus(shopDetailData.getShopId());
                    }
                }).subscribe(payStatusData -> {
                    // Closed before the callback runs, so any UI the callback opens appears
                    // without the dialog.
                    progress.dismissDialog();
                    runnable.run(payStatusData);
                }, throwable -> {
                    progress.dismissDialog();
                    ToastUtil.showToast(throwable.getMessage());
                });

    }

}
