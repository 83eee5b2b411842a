/*
 * The contract the bill page uses to drive paged loading of its list.
 */
package com.raldelor.android.pos.cashier.business.bill.contract;

/**
 * 账单列表的分页加载：页面可见时 register，离开时 unregister，滑到底部时 loadNextPage。
 */
public interface BillPresenter {

    void register();

    void unregister();

    void loadNextPage();
}
