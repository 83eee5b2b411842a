/*
 * Loads trade pages one at a time through TradeApi and turns each page's date groups into flat
 * sections for the view. The loading flag and the loadedPage/totalPages pair gate every request.
 * lastSellDate carries over between pages, so a date group split across two pages gets only one
 * header.
 */
package com.raldelor.android.pos.cashier.business.bill;

import com.raldelor.android.cashier.connect.bean.http.GetTradeListPosResponse;
import com.raldelor.android.cashier.connect.bean.http.model.Trade;
import com.raldelor.android.cashier.connect.bean.http.model.TradeGroup;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.business.bill.contract.BillPresenter;
import com.raldelor.android.pos.cashier.business.bill.contract.BillView;
import com.raldelor.android.pos.cashier.business.bill.entity.TradeCondition;

import java.util.ArrayList;
import java.util.List;

import unnamed.TradeApi;

/**
 * 账单列表的分页加载：按营业日期把每页交易拆成分段（日期头 + 交易）交给页面。
 */
public class BillPresenterImpl implements BillPresenter {

    private static final int PAGE_SIZE = 20;

    private final BillView view;

    private final TradeCondition condition = new TradeCondition();

    /**
     * 已加载的页数与总页数；加载中不再发起请求
     */
    private int loadedPage;
    /**
     * Starts at 1 so the first request passes the loadedPage >= totalPages check before any
     * response has set the real count.
     */
    private int totalPages = 1;
    private boolean loading;

    /**
     * 上一页最后一个日期，同一日期跨页时不再重复日期头
     */
    private String lastSellDate;

    public BillPresenterImpl(BillView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void register() {
        // 第一次可见时加载第一页
        if (loadedPage == 0) {
            loadNextPage();
        }
    }

    @Override
    public void unregister() {
        // 没有要释放的：未返回的一页在页面回来后照常显示
    }

    @Override
    public void loadNextPage() {
        // Drops the call while a request is in flight or once every page is in, e.g. loadedPage 3
        // of totalPages 3.
        if (loading || loadedPage >= totalPages) {
            return;
        }
        loading = true;
        view.showLoading();
        TradeApi.loadTradeList(condition, loadedPage + 1, PAGE_SIZE, new ResultCallback<GetTradeListPosResponse>() {
            @Override
            public void onSuccess(GetTradeListPosResponse response) {
                loading = false;
                view.hideLoading();
                // The page counter only advances on success, so the next loadNextPage asks for a
                // failed page again.
                loadedPage++;
                totalPages = response.data.totalPages;
                view.addSections(toSections(response.data.result));
            }

            @Override
            public void onFailure(int code, String message) {
                loading = false;
                view.hideLoading();
            }
        });
    }

    private List<BillSection> toSections(List<TradeGroup> groups) {
        List<BillSection> sections = new ArrayList<>();
        for (TradeGroup group : groups) {
            // equals is called on group.sellDate, so the first group, with lastSellDate still
            // null, gets a header. A page that starts with the previous page's last date adds no
            // header.
            if (!group.sellDate.equals(lastSellDate)) {
                sections.add(new BillSection(true, group.sellDate));
                lastSellDate = group.sellDate;
            }
            for (Trade trade : group.dataList) {
                sections.add(new BillSection(trade));
            }
        }
        return sections;
    }
}
