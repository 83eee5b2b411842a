/*
 * The kinds of action a settings row reports to its RowActionListener.
 */
package com.raldelor.android.pos.cashier.widget.row;

/**
 * 设置行被点击后要执行的动作，交给 RowActionListener 区分处理。
 */
public enum RowAction {
    ACTION_MENU,
    ACTION_REQUEST,
    ACTION_PAY_TYPE,
    ACTION_YZ,
    ACTION_PAY_OPEN
}
