/*
 * Loads the personal info screen. It fetches shop-detail items, picks out three entries by display
 * name and posts each into its own LiveData, and separately exposes the shop detail as LiveData.
 * infoStream and shopDetail are null until loadInfo runs. Their requests start only when an
 * observer becomes active. infoStream carries no useful data: filterAccounts returns an empty
 * Observable, so the only value it can emit is the "" error fallback, and the results travel
 * through receiptAccount, shopDetailEntry and cashierEntry.
 */
package com.sollavo.widelypaycashier.business.mwair.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.sollavo.widelypaycashier.business.mwair.AirDataLoader;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerInfo;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.WcLog;

public class AirMeinfoViewModel extends ViewModel {
  public MutableLiveData<Boolean> loading = new MutableLiveData<>();
  public MutableLiveData<AirServerInfo> receiptAccount = new MutableLiveData<>();
  public MutableLiveData<AirServerInfo> shopDetailEntry = new MutableLiveData<>();
  public MutableLiveData<AirServerInfo> cashierEntry = new MutableLiveData<>();
  public LiveData<Object> infoStream;
  public LiveData<ShopDetailData> shopDetail;

  public void loadInfo() {
    // doOnSubscribe sets loading to true, and doFinally clears it after completion, error or
    // cancellation.
    infoStream = LiveDataReactiveStreams.fromPublisher(
        AirDataLoader.loadShopDetailItems().flatMap(this::filterAccounts)
            .doOnSubscribe(this::showLoading)
            .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(throwable -> emptyStringOnError(throwable))
            .doFinally(this::hideLoading)
            .toFlowable(BackpressureStrategy.DROP));
    shopDetail = LiveDataReactiveStreams.fromPublisher(
        BaseDataRepository.getInstance().getShopDetailData()
            .toFlowable(BackpressureStrategy.DROP));
  }

  /**
   * Matching uses exact names via TextUtils.equals. If a name appears more than once, the last
   * match wins. Every element is cast to AirServerInfo, so any other type throws
   * ClassCastException, which onErrorReturn turns into "".
   */
  private ObservableSource<Object> filterAccounts(List list) throws Exception {
    for (Object item : list) {
      AirServerInfo info = (AirServerInfo) item;
      if (TextUtils.equals(info.getName(), "收款账号")) {
        receiptAccount.setValue(info);
      }
      if (TextUtils.equals(info.getName(), "门店详情")) {
        shopDetailEntry.setValue(info);
      }
      if (TextUtils.equals(info.getName(), "收银机")) {
        cashierEntry.setValue(info);
      }
    }
    // Emits nothing, so the downstream stream completes without passing any value on.
    return Observable.empty();
  }

  /**
   * The Disposable argument is unused; the parameter exists only to fit doOnSubscribe's consumer
   * type.
   */
  private void showLoading(Disposable disposable) throws Exception {
    loading.setValue(true);
  }

  private static Object emptyStringOnError(Throwable throwable) throws Exception {
    WcLog.info(throwable.getMessage());
    return "";
  }

  private void hideLoading() throws Exception {
    loading.setValue(false);
  }
}
