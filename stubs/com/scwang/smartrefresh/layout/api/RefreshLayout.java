/*
 * Stand-in for SmartRefreshLayout (not served): api.RefreshLayout, the layout handed to
 * OnRefreshListener.onRefresh. Written from the calls in the project.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();
}
