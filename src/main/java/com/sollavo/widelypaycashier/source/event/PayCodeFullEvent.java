/*
 * Event object carrying a payment-code count. It is set once in the constructor and never changed.
 */
package com.sollavo.widelypaycashier.source.event;

/**
 * 收款码列表加载后发出，带上当前收款码的个数。
 */
public class PayCodeFullEvent {

    private int size;

    public PayCodeFullEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
