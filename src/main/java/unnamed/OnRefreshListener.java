/*
 * Called when the user pulls down to refresh.
 */
package unnamed;

/**
 * 下拉刷新回调
 */
public interface OnRefreshListener {
    void onRefresh();
}
