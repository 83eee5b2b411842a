/*
 * Exposes the report service list as reportServers, built in loadReport from
 * AirDataLoader.loadDataServers. loading turns true on subscribe and false in doFinally, which
 * runs after completion, error or cancellation. Errors are logged and replaced by an empty list.
 * reportServers stays null until loadReport runs.
 */
package com.sollavo.widelypaycashier.business.mwair.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.LiveDataReactiveStreams;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.sollavo.widelypaycashier.business.mwair.AirDataLoader;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerEntity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.WcLog;

public class AirReportViewModel extends ViewModel {
  public MutableLiveData<Boolean> loading = new MutableLiveData<>();
  public LiveData<List<AirServerEntity>> reportServers;

  /**
   * Only delegates to the superclass; LiveDataReactiveStreams cancels its own subscription when
   * reportServers loses its observers, so there is nothing to dispose here.
   */
  @Override protected void onCleared() {
    super.onCleared();
  }

  public void loadReport() {
    reportServers = LiveDataReactiveStreams.fromPublisher(
        AirDataLoader.loadDataServers().doOnSubscribe(this::showLoading)
            .observeOn(AndroidSchedulers.mainThread()).onErrorReturn(throwable -> emptyListOnError(throwable))
            .doFinally(this::hideLoading)
            .toFlowable(BackpressureStrategy.DROP));
  }

  private void showLoading(Disposable disposable) throws Exception {
    loading.setValue(true);
  }

  /**
   * Returning an empty raw List keeps reportServers emitting a value on failure; the only trace of
   * the error is the logged message.
   */
  private static List emptyListOnError(Throwable throwable) throws Exception {
    WcLog.info(throwable.getMessage());
    return new ArrayList<>();
  }

  private void hideLoading() throws Exception {
    loading.setValue(false);
  }
}
