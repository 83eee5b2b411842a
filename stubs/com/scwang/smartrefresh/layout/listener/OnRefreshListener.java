/*
 * Stand-in for SmartRefreshLayout (not served): listener.OnRefreshListener. Written from the
 * calls in the project.
 */
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
