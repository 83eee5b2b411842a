/*
 * Callbacks the bill presenter uses to toggle the loading indicator and to append each loaded page
 * of sections.
 */
package com.raldelor.android.pos.cashier.business.bill.contract;

import com.raldelor.android.pos.cashier.business.bill.BillSection;

import java.util.List;

/**
 * 账单列表页：显示加载中、追加一页账单分段。
 */
public interface BillView {

    void setPresenter(BillPresenter presenter);

    void showLoading();

    void hideLoading();

    void addSections(List<BillSection> sections);
}
