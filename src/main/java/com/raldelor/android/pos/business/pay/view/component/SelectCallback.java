/*
 * A generic callback for selecting a single item.
 */
package com.raldelor.android.pos.business.pay.view.component;

/**
 * 从列表中选中一项（支付方式、挂账账户 …）的回调。
 */
public interface SelectCallback<T> {
    void onSelect(T data);

    /**
     * Forwards to onSelect, so only onSelect needs implementing.
     */
    default void onSelected(T data) {
        onSelect(data);
    }
}
