package com.raldelor.android.pos.base;

/**
 * The answer of an asynchronous request: a result or a failure with its code and message.
 * Callers implement the one name they use; the reporter calls onSuccess or onFailure, which pass
 * on to the other names (onSuccess to success to onResult, onFailure to onError to fail).
 */
public interface ResultCallback<T> {

    default void onSuccess(T data) {
        success(data);
    }

    default void success(T data) {
        onResult(data);
    }

    default void onResult(T data) {
    }

    default void onFailure(int code, String msg) {
        onError(code, msg);
    }

    default void onError(int code, String msg) {
        fail(code, msg);
    }

    default void fail(int code, String msg) {
    }
}
