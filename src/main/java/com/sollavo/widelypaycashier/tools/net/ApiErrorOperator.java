/*
 * An RxJava operator for use with lift that checks server responses as they pass through.
 * Subscription and completion go straight to the downstream observer. A response whose errno is
 * non-zero becomes a ServiceException error carrying errno and msg. Upstream errors are logged,
 * and outside debug mode they are replaced by a fixed user-facing message.
 */
package com.sollavo.widelypaycashier.tools.net;

import com.raldelor.android.pos.base.RunMode;

import io.reactivex.ObservableOperator;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import unnamed.WcLog;

public final class ApiErrorOperator<T extends BaseResponse> implements ObservableOperator<T, T> {


    @Override
    public Observer<? super T> apply(final Observer<? super T> downstream) {

        Observer<T> upstream = new Observer<T>() {
            @Override
            public void onSubscribe(Disposable d) {
                downstream.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                // 请求完成数据返回、失败回调
                handleResponse(t);
            }

            @Override
            public void onError(Throwable e) {
                // The original message is logged here, before it may be replaced below.
                WcLog.debug("ApiErrorOperator " + e.getMessage());
                // Outside debug mode the original throwable never reaches downstream; subscribers
                // see only the generic message.
                if (!RunMode.isDebugMode()) {
                    downstream.onError(new Throwable("网络异常,请刷新重试"));
                } else {
                    downstream.onError(e);
                }
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }

            // Only errno 0 counts as success. For example, errno 5 with msg "x" emits
            // onError(ServiceException(5, "x")) and skips onNext.
            private void handleResponse(T response) {
                if (response.errno != 0) {
                    downstream.onError(new ServiceException(response.errno, response.msg));
                    return;
                }
                downstream.onNext(response);
            }
        };

        return upstream;
    }


}
