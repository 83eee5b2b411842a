/*
 * Drives the home screen by fetching shop detail, publishing the shop name, then zipping four
 * requests (summary, month-to-date receipts, today's receipts, today's orders) and pushing their
 * results into LiveData fields. buildShopDetailFlow builds that chain and is consumed two ways:
 * loadData subscribes directly and clears refreshing at the end, while observeHomeList wraps it as
 * homeList and toggles loading. The data reaches the UI only through the MutableLiveData fields,
 * not through the emitted value. onCleared disposes only the loadData subscription.
 */
package com.sollavo.widelypaycashier.business.mwair.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.sollavo.widelypaycashier.business.mwair.AirDataLoader;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerEntity;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerGroup;
import com.sollavo.widelypaycashier.business.tradechart.DateUtil;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.air.AirShopOrderBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import org.reactivestreams.Subscription;
import unnamed.WcLog;

public class AirHomeViewModel extends ViewModel {
  public MutableLiveData<List<AirServerEntity>> serverList = new MutableLiveData<>();
  public MutableLiveData<Boolean> loading = new MutableLiveData<>();
  public MutableLiveData<Boolean> refreshing = new MutableLiveData<>();
  public MutableLiveData<String> title = new MutableLiveData<>();
  public MutableLiveData<String> shopName = new MutableLiveData<>();
  public MutableLiveData<String> startDate = new MutableLiveData<>();
  public MutableLiveData<String> endDate = new MutableLiveData<>();
  public MutableLiveData<AirShopOrderBean> shopOrder = new MutableLiveData<>();
  protected Disposable disposable;
  public LiveData<Object> homeList;

  public void loadData() {
    // doFinally runs after success, error or disposal, so refreshing is reset to false in every
    // case; the emitted Object is thrown away by ignoreResult.
    disposable = buildShopDetailFlow().observeOn(AndroidSchedulers.mainThread()).doFinally(this::finishRefresh)
        .subscribe(AirHomeViewModel::ignoreResult, AirHomeViewModel::showError);
  }

  private void finishRefresh() throws Exception {
    refreshing.setValue(false);
  }

  /**
   * Receives failures of the shop-detail request itself, since the four inner requests already
   * fall back to defaults.
   */
  private static void showError(Throwable throwable) throws Exception {
    throwable.printStackTrace();
    WcLog.info(throwable.getMessage());
  }

  public void observeHomeList() {
    // fromPublisher subscribes when homeList gains an active observer and cancels when it has
    // none. onErrorReturn turns any failure into an empty ArrayList, so the LiveData gets a value
    // instead of an error.
    homeList = LiveDataReactiveStreams.fromPublisher(buildShopDetailFlow()
        .doOnSubscribe((Subscription subscription) -> onLoadingStart())
        .observeOn(AndroidSchedulers.mainThread())
        .onErrorReturn(throwable -> emptyListOnError(throwable))
        .doFinally(this::onLoadingEnd));
  }

  private void onLoadingStart() throws Exception {
    loading.setValue(true);
  }

  private static Object emptyListOnError(Throwable throwable) throws Exception {
    WcLog.info(throwable.getMessage());
    return new ArrayList<>();
  }

  private void onLoadingEnd() throws Exception {
    loading.setValue(false);
  }

  /**
   * Each shop-detail emission is flatMapped into a new round of the four statistics requests. DROP
   * discards items arriving while the downstream has no outstanding request.
   */
  private Flowable<Object> buildShopDetailFlow() {
    return BaseDataRepository.getInstance().getShopDetailData()
         .doOnNext(this::saveShopName)
        .flatMap(this::loadStatistics)
        .toFlowable(BackpressureStrategy.DROP);
  }

  /**
   * Runs in doOnNext before flatMap, so the shop name is published before the statistics requests
   * start.
   */
  private void saveShopName(ShopDetailData data) throws Exception {
    shopName.setValue(data.getShopName());
  }

  /**
   * endDt is today and startDt is the first day of the same month, both as yyyy-MM-dd. On the
   * 17th, for example, the range covers the 1st to the 17th; on the 1st both strings are equal.
   */
  private ObservableSource loadStatistics(ShopDetailData data) throws Exception {
    Calendar calendar = Calendar.getInstance();
    String endDt = DateUtil.formatDateWithPattern(calendar, "yyyy-MM-dd");
    // 本月第一天
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    String startDt = DateUtil.formatDateWithPattern(calendar, "yyyy-MM-dd");
    // zip waits for one value from each source. Because each source has its own onErrorReturn, one
    // failed request yields a default for that slot instead of failing the whole combination.
    // Arguments arrive in source order: summary, month-to-date amount, today's amount, orders.
    return Observable.zip(
        AirDataLoader.loadHomeInfo().onErrorReturn(throwable -> emptySummaryOnError(throwable)),
        AirDataLoader.loadReceipt(startDt, endDt).onErrorReturn(throwable -> placeholderOnErrorSecond(throwable)),
        AirDataLoader.loadReceipt(endDt, endDt).onErrorReturn(throwable -> placeholderOnError(throwable)),
        AirDataLoader.loadShopOrders(endDt, endDt).onErrorReturn(throwable -> emptyOrderOnError(throwable)),
        (summary, totalAmt, incrAmt, order) -> publishResults(summary, totalAmt, incrAmt, order));
  }

  private static AirServerGroup emptySummaryOnError(Throwable throwable) throws Exception {
    WcLog.info(throwable.getMessage());
    return new AirServerGroup();
  }

  /**
   * An empty bean keeps zip emitting, so shopOrder receives an empty AirShopOrderBean rather than
   * nothing.
   */
  private static AirShopOrderBean emptyOrderOnError(Throwable throwable) throws Exception {
    WcLog.logError(throwable, "AirHomeViewModel " + throwable.getMessage());
    return new AirShopOrderBean();
  }

  /**
   * Both amount fallbacks return "--" for display and do not log the error.
   */
  private static String placeholderOnError(Throwable throwable) throws Exception {
    return "--";
  }

  private static String placeholderOnErrorSecond(Throwable throwable) throws Exception {
    return "--";
  }

  /**
   * With the summary fallback, title becomes null and serverList an empty list. The month-to-date
   * amount goes to startDate and today's amount to endDate. The returned Object exists only so zip
   * has something to emit.
   */
  private Object publishResults(AirServerGroup summary, String totalAmt, String incrAmt,
      AirShopOrderBean order) throws Exception {
    title.setValue(summary.title);
    serverList.setValue(summary.servers);
    startDate.setValue(totalAmt);
    endDate.setValue(incrAmt);
    shopOrder.setValue(order);
    return new Object();
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // disposable stays null unless loadData was called; homeList's subscription follows the
    // LiveData observer lifecycle instead.
    if (disposable != null) {
      disposable.dispose();
    }
  }

  private static void ignoreResult(Object result) throws Exception {
  }
}
