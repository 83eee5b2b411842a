/*
 * Activity base that collects Rx subscriptions in a lazily created CompositeDisposable and
 * disposes them in onDestroy. A subclass can return one subscription from provideDisposable,
 * registered right after super.onCreate, and add more through addDisposable; null is ignored, so
 * the composite stays null until something is added.
 */
package com.sollavo.widelypaycashier.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.raldelor.android.pos.base.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CashierBaseActivity extends BaseActivity {
    protected CompositeDisposable disposables;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addDisposable(provideDisposable());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposables != null) {
            disposables.dispose();
        }
    }

    protected void addDisposable(Disposable disposable) {
        if (disposable == null) {
            return;
        }
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Nullable
    protected Disposable provideDisposable() {
        return null;
    }
}
