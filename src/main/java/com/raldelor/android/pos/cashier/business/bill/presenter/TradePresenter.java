/*
 * Loads the trade list page by page and hands the results to the view. queryTrades picks the page
 * to fetch, and requestTrades calls the trade API. On success the rows go to the view (replacing
 * the list for load type 0, appended otherwise) and the page counter moves on. register must be
 * called for the bus to deliver the update event, which asks the view to reload from the first
 * page.
 */
package com.raldelor.android.pos.cashier.business.bill.presenter;

import com.raldelor.android.cashier.connect.bean.http.GetTradeListPosResponse;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.business.bill.entity.TradeCondition;

import unnamed.EventSubscribe;
import unnamed.TradeApi;
import unnamed.TradeView;

public class TradePresenter implements DrivenModule {

    private TradeView tradeView;

    public boolean loading;

    /**
     * Every request asks for 20 rows per page.
     */
    private int pageSize = 20;
    /**
     * currentPage is the last page loaded successfully. nextPage is the page being requested.
     */
    private int currentPage;
    private int nextPage;

    public TradePresenter(TradeView tradeView) {
        this.tradeView = tradeView;
    }

    /**
     * 发起查询交易列表请求
     *
     * @param condition 查询条件
     * @param loadType  刷新类型，0 为首次加载，其他为加载更多
     */
    private void requestTrades(TradeCondition condition, final int loadType) {
        TradeApi.loadTradeList(condition, nextPage, pageSize, new ResultCallback<GetTradeListPosResponse>() {
            @Override
            public void onSuccess(GetTradeListPosResponse response) {
                if (loadType == 0) {
                    tradeView.showTrades(response.data.result, currentPage, response.data.totalPages);
                } else {
                    tradeView.appendTrades(response.data.result, currentPage, response.data.totalPages);
                }
                // The counter moves on only after success, so a failed load-more asks for the same
                // page again next time.
                currentPage = nextPage;
            }

            @Override
            public void onFailure(int resultCode, String message) {
                if (loadType == 0) {
                    tradeView.showLoadError(message);
                } else {
                    tradeView.showLoadMoreError(message);
                }
            }
        });
    }


    public void queryTrades(TradeCondition condition, int loadType) {
        // Load type 0 restarts at page 1. Any other value asks for currentPage + 1, so after page
        // 2 has loaded it requests page 3.
        if (loadType == 0) {
            nextPage = 1;
        } else {
            nextPage = currentPage + 1;
        }
        requestTrades(condition, loadType);
    }

    public void register() {
        DrivenBus.register(this);
    }

    public void unregister() {
        DrivenBus.unregister(this);
    }

    @Override
    public String getModuleName() {
        return "TradePresenter";
    }

    /**
     * Delivered through DrivenBus only while this presenter is registered. It asks the view to
     * reload with load type 0.
     */
    @EventSubscribe(path = "TradePresenter/update")
    public void refresh() {
        tradeView.loadTrades(0);
    }

}
