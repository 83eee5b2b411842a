/*
 * How the transfer dialog hands over its chosen table and hears the outcome.
 */
package com.raldelor.android.pos.business.table.transferdish;

import com.raldelor.android.pos.db.business.MtableDBModel;

import unnamed.SyncCallback;

/**
 * 换桌对话框选中目标桌台后的处理：把订单换到该桌台，结果交回对话框（成功则关闭）。
 */
public interface TransferProcessor {

    void transferTo(MtableDBModel toTable, SyncCallback callback);
}
