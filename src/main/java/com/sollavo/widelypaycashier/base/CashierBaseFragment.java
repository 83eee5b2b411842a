/*
 * Fragment base that keeps Rx subscriptions in a lazily created CompositeDisposable. The
 * subscription from provideDisposable is tied to the view: it is added in onViewCreated and
 * removed in onDestroyView. Anything passed to addDisposable stays until onDestroy disposes the
 * whole composite; null is ignored.
 */
package com.sollavo.widelypaycashier.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.raldelor.android.pos.base.BaseFragment;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class CashierBaseFragment extends BaseFragment {
    private CompositeDisposable disposables;
    private Disposable viewDisposable;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run more than once per instance when the view is recreated. Each run
        // adds another disposable, which is released again in onDestroyView.
        viewDisposable = provideDisposable();
        addDisposable(viewDisposable);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewDisposable != null && disposables != null) {
            // CompositeDisposable.remove also disposes what it removes, so the view's subscription
            // ends with the view.
            disposables.remove(viewDisposable);
        }
        // Cleared so a later onDestroyView without a new view subscription removes nothing.
        viewDisposable = null;
    }

    @Override
    public void onDestroy() {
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
