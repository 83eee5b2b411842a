/*
 * Each default method forwards a TradePresenter-style call, with its arguments unchanged, to one
 * of the list callbacks. An implementing page therefore writes only the five abstract methods: two
 * success cases, two error cases and loadPage.
 */
package unnamed;

import com.raldelor.android.cashier.connect.bean.http.model.TradeGroup;

import java.util.List;

/**
 * 流水列表页在 TradePresenter 看来的样子：显示第一页、追加一页、两种失败，以及按类型重新加载。
 * 页面实现列表回调，这里把 TradePresenter 的调用转给它们。
 */
public interface TradeView {

    void onRefreshSuccess(List<TradeGroup> pageData, int pageIndex, int pageSize);

    void onLoadMoreSuccess(List<TradeGroup> pageData, int pageIndex, int pageSize);

    void onRefreshError(String error);

    void onLoadMoreError(String error);

    void loadPage(int index);

    default void showTrades(List<TradeGroup> trades, int pageIndex, int totalPages) {
        onRefreshSuccess(trades, pageIndex, totalPages);
    }

    default void appendTrades(List<TradeGroup> trades, int pageIndex, int totalPages) {
        onLoadMoreSuccess(trades, pageIndex, totalPages);
    }

    default void showLoadError(String message) {
        onRefreshError(message);
    }

    default void showLoadMoreError(String message) {
        onLoadMoreError(message);
    }

    default void loadTrades(int loadType) {
        loadPage(loadType);
    }
}
