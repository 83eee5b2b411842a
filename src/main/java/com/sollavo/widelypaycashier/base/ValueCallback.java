/*
 * Single-method callback that receives one value of type T.
 */
package com.sollavo.widelypaycashier.base;

public interface ValueCallback<T> {
    void onValue(T value);
}
