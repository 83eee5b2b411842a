/*
 * Runs a scanned-code payment and follows it to a final result. startMicroPay fetches the shop
 * details and sends the payment. It then either hands a finished result straight to the view, or
 * polls the order until a query reports success or failure, a query errors, or the attempts run
 * out. start separately fetches the shop's pay status into a field that getPayStatus reads. Every
 * subscription goes into one CompositeDisposable, which stop clears.
 */
package com.sollavo.widelypaycashier.business.cash;

import com.raldelor.android.pos.util.ToastUtil;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.MicroPayData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.PushVoiceManager;
import unnamed.WcLog;

public class PaySuccessPresenter implements PaySuccessContract.Presenter {
    private static final String TAG = "b";
    private PayRepository repository;
    private PaySuccessContract.View2 view;
    /**
     * Holds the micropay, status and polling subscriptions together, so stop() ends all of them at
     * once. clear() leaves the container usable for later calls.
     */
    private CompositeDisposable disposables;
    /**
     * Index of the most recent polling tick, from 0 to 19. The timeout is shown when polling
     * completes, not by this index.
     */
    private long pollCount = 0;
    private PayStatusData payStatus;

    /**
     * The view receives this presenter before repository and disposables are assigned, so the view
     * should not call into the presenter from inside onValue.
     */
    public PaySuccessPresenter(PaySuccessContract.View2 view) {
        this.view = view;
        view.onValue(this);
        this.repository = PayRepository.getInstance();
        disposables = new CompositeDisposable();
    }

    @Override
    public void start() {
        queryPayStatus();
    }

    @Override
    public void stop() {
        // Disposes every subscription started so far, including an active poll, so no further view
        // callbacks come from them.
        disposables.clear();
    }

    @Override
    public void startMicroPay(String money, String code) {
        // Loading stays on during polling. It is hidden only by a final result, an error, or the
        // poll running out.
        view.showLoading();
        WcLog.debug(TAG + " 进行扫码支付：money=%s ：", money);
        Disposable disposable = BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<MicroPayData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<MicroPayData>> apply(ShopDetailData data) throws Exception {
                        return repository
                                .micropay(data, money, code, BaseDataRepository.getInstance().getCashierName());
                    }
                }).subscribe(this::onMicroPayResponse, this::onMicroPayError);
        disposables.add(disposable);

    }

    private void onMicroPayResponse(BaseResponse<MicroPayData> response) throws Exception {
        MicroPayData data = response.data;
        // The voice prompt depends only on isPaying, independently of the finished check that
        // follows.
        if (data.isPaying()) {
            PushVoiceManager.getInstance().playPayPasswordPrompt();
        }
        if (isPayFinished(data)) {
            // 支付失败时的操作和支付成功是一样的
            view.hideLoading();
            view.showPaySuccess(data);
        } else {
            //支付中，启动轮询
            startPolling(data.getOrderNo());
        }

    }

    private void onMicroPayError(Throwable throwable) throws Exception {
        view.hideLoading();
        ToastUtil.showToast(throwable.getMessage());
    }

    @Override
    public PayStatusData getPayStatus() {
        // Null until the request from queryPayStatus answers, and keeps its last value if that
        // request fails.
        return payStatus;
    }

    public void queryPayStatus() {
        // The pay-status request needs the shop id, so it is chained after the shop detail lookup.
        // Errors only show a toast and leave payStatus unchanged.
        Disposable disposable = BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<PayStatusData>>() {
                    @Override
                    public ObservableSource<PayStatusData> apply(ShopDetailData shopDetailData) throws Exception {
                        return PayRepository.getInstance()
                                .payStatus(shopDetailData.getShopId());
                    }
                }).subscribe(this::setPayStatus, PaySuccessPresenter::onPayStatusError);
        disposables.add(disposable);
    }

    private void setPayStatus(PayStatusData payStatus) throws Exception {
        this.payStatus = payStatus;
    }

    private static void onPayStatusError(Throwable error) throws Exception {
        ToastUtil.showToast(error.getMessage());
    }

    private void startPolling(final String orderNo) {
        WcLog.logObject(TAG + "开始支付查询-------：order=" + orderNo);
        // The first query runs 1 second after start, then every 3 seconds. take(20) stops after
        // the 20th tick, at 1 + 19 × 3 = 58 seconds. flatMap does not wait for a query to answer
        // before the next tick, so slow answers can overlap and arrive out of order.
        Disposable disposable = Observable.interval(1, 3, TimeUnit.SECONDS)
                .take(20).flatMap(new Function<Long, ObservableSource<ShopDetailData>>() {
                    @Override
                    public ObservableSource<ShopDetailData> apply(Long aLong) throws Exception {
                        // aLong runs from 0 to 19, so the log line numbers the attempts from 1 to
                        // 20.
                        pollCount = aLong;
                        WcLog.logObject(TAG + String.format("支付查询：order=%s,time=%s", orderNo, String.valueOf(aLong + 1)));
                        return BaseDataRepository.getInstance().getShopDetailData();
                    }
                }).flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<MicroPayData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<MicroPayData>> apply(ShopDetailData shopDetailData) throws Exception {
                        return repository.queryPayResult(shopDetailData, orderNo);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPollResponse, this::onPollError, this::onPollComplete);
        disposables.add(disposable);
    }

    /**
     * A finished result calls stop() before updating the view. The timeout message is shown only
     * after every query has answered without a finished result.
     */
    private void onPollResponse(BaseResponse<MicroPayData> response) throws Exception {
        // Responses that are still pending are ignored, and the next tick queries again.
        MicroPayData data = response.data;
        if (isPayFinished(data)) {
            stop();
            view.hideLoading();
            view.showPaySuccess(data);
        }
    }

    /**
     * Fires only when all 20 ticks have run and every query has completed, with no error and no
     * stop() call.
     */
    private void onPollComplete() throws Exception {
        // 最后一次查询
        view.hideLoading();
        ToastUtil.showToast("支付超时，请重新发起收款！");
    }

    /**
     * One failed query ends the whole poll, and later ticks do not run.
     */
    private void onPollError(Throwable throwable) throws Exception {
        view.hideLoading();
        ToastUtil.showToast(throwable.getMessage());
    }

    /**
     * Success and failure both count as finished, so only a result that is neither keeps polling.
     */
    private boolean isPayFinished(MicroPayData data) {
        if (data.isPaySuccess()) {
            return true;
        } else if (data.isPayFailed()) {
            return true;
        }
        return false;
    }

}
