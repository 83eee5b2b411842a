/*
 * Shows a paged list of the shop's orders grouped under date headers, and each header fetches its
 * own income summary when first bound. loadOrders resolves the shop detail, requests one page for
 * the current date range, pay type and pay codes, turns the reply into header and order rows with
 * buildSections, and passes them to the base list through onDataLoaded. The sections map is shared
 * between pages: a date already seen gets no second header, so it is cleared whenever the list
 * starts over, on refresh or on a filter event. Filters arrive as UpdateBillEvent on EventBus,
 * which is registered in onAfterInit and unregistered in onDestroy.
 */
package com.sollavo.widelypaycashier.business.order;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.tools.DateFormatUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AbListFragment;
import com.sollavo.widelypaycashier.business.bill.OrderDetailActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.winpos.WinPosRepository;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderData;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderList;
import com.sollavo.widelypaycashier.source.av2.winpos.model.MiaofuOrderListBean;
import com.sollavo.widelypaycashier.source.av2.winpos.model.PaySummaryData;
import com.sollavo.widelypaycashier.source.event.UpdateBillEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Function;
import unnamed.CommonUtils;
import io.reactivex.functions.Consumer;

public class CashierOrderListFragment extends AbListFragment {

    public static final String TAG = "CashierOrderListFragment";

    public static CashierOrderListFragment newInstance(){

        return new CashierOrderListFragment();
    }

    /**
     * Pay-type filter sent with both the list and the summary requests; it is null after
     * resetFilter, and filter types 2 and 3 set it to "1" or "2".
     */
    private String payType;
    private List<String> payCodes;
    /**
     * Updated from each page reply and read by canLoadMore; starting as true lets the first page
     * be requested.
     */
    private boolean hasMore = true;
    /**
     * Header row for each sell date created so far, across all loaded pages; orders of one day
     * split across two pages therefore stay under a single header.
     */
    private Map<String, CashierOrderSection> sections = new ArrayMap<>();
    /**
     * The default range starts at 00:00:00 on CommonUtils.formatDateDaysAgo(30) and ends at
     * 23:59:59 on today's yyyy-MM-dd date; resetFilter restores the same pair.
     */
    private String startTime = CommonUtils.formatDateDaysAgo(30) + " 00:00:00";
    private String endTime = DateFormatUtil.formatNow("yyyy-MM-dd") + " 23:59:59";

    /**
     * Replaces the default range before anything loads, so the first request uses the caller's
     * start and end strings.
     */
    public static CashierOrderListFragment newInstance(String startTime, String endTime) {
        CashierOrderListFragment fragment = new CashierOrderListFragment();
        fragment.startTime = startTime;
        fragment.endTime = endTime;
        return fragment;
    }

    @Override
    public void refresh() {
        // Cleared before the base refresh so the first page rebuilds its date headers instead of
        // skipping dates seen earlier.
        sections.clear();
        super.refresh();
    }

    @Override
    protected void onAfterInit() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        CashierOrderSection sectionEntity = (CashierOrderSection) adapter.getItem(position);
        if (sectionEntity.isHeader) {
            return;
        }
        // Header rows do nothing; order rows open the detail screen with the constant 1 and the
        // row's pos order id.
        OrderDetailActivity.start(getContext(), 1, sectionEntity.t.getPosOrderId());
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new OrderAdapter(R.layout.ncashier_item_pos_order, R.layout.ncashier_item_pos_order_head, new ArrayList());
    }

    @Override
    public void loadPage(final int page) {
        autoLoadEnabled = false;
        loadOrders(page);
    }

    private void loadOrders(final int page) {
        Disposable d = BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<MiaofuOrderData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<MiaofuOrderData>> apply(ShopDetailData shopDetailData) throws Exception {
                        return WinPosRepository.getInstance()
                                .miaofuOrderList(shopDetailData.getShopId(), shopDetailData.getManageShopId(),
                                        page, startTime, endTime, payType, payCodes);
                    }
                })
                .map(response -> parseOrders(response))
                .subscribe(list -> appendOrders(page, list), e -> showLoadError(e));
        disposables.add(d);
    }

    private List parseOrders(BaseResponse response) throws Exception {
        // More pages remain while the page number is below the page count, e.g. page 2 of 3 gives
        // true and page 3 of 3 gives false.
        hasMore = ((MiaofuOrderData) response.data).pageNum < ((MiaofuOrderData) response.data).pages;
        return buildSections(((MiaofuOrderData) response.data).list);
    }

    private void appendOrders(int page, List list) throws Exception {
        onDataLoaded(page, list);
    }

    private static void showLoadError(Throwable e) throws Exception {
        ToastUtil.showToast(e.getMessage());
    }

    /**
     * 查询表头日期的收款汇总
     */
    private void loadSummary(int position, CashierOrderSection sectionEntity, String sellDate) {

        Disposable disposable = BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<List<PaySummaryData>>>>() {
                    @Override
                    public ObservableSource<BaseResponse<List<PaySummaryData>>> apply(ShopDetailData shopDetailData) throws Exception {
                        return WinPosRepository.getInstance()
                                .miaofuOrderSummary(shopDetailData.getShopId(), shopDetailData.getManageShopId(),
                                        sellDate, payType, payCodes);
                    }
                })
                .subscribe(new Consumer<BaseResponse<List<PaySummaryData>>>() {
                    @Override
                    public void accept(BaseResponse<List<PaySummaryData>> response) {
                        // A null or empty summary leaves num at -1, so the header will query again
                        // the next time it is bound.
                        if (response.data != null && response.data.size() > 0) {
                            PaySummaryData summaryData = response.data.get(0);
                            sectionEntity.num = summaryData.incomeCount;
                            sectionEntity.price = summaryData.settlementAmt;
                            // The position is looked up again rather than taken from the bind,
                            // since rows may have moved or been cleared while the request ran; -1
                            // means the section is gone and nothing is updated.
                            int current = adapter.getData().indexOf(sectionEntity);
                            if (current != -1) {
                                // Replacing the item makes the adapter rebind it, and because num
                                // is no longer -1 the header now shows the totals instead of
                                // starting another request.
                                adapter.setData(current, sectionEntity);
                            }
                        }
                    }
                }, e -> showError(e));
        disposables.add(disposable);
    }

    private static void showError(Throwable e) throws Exception {
        ToastUtil.showToast(e.getMessage());
    }

    @Override
    protected boolean canLoadMore() {
        return hasMore;
    }

    @Override
    public int getFirstPage() {
        return 1;
    }

    @Override
    protected String getEmptyText() {
        return "暂无订单";
    }

    public class OrderAdapter extends BaseSectionQuickAdapter {

        public OrderAdapter(int layoutResId, int sectionHeadResId, List data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, SectionEntity item) {
            bindHeader(helper, (CashierOrderSection) item);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (CashierOrderSection) item);
        }

        protected void bindHeader(BaseViewHolder helper, CashierOrderSection item) {
            //设置列表头部的日期
            helper.setText(R.id.tv_time, item.header);
            //设置本次查询 列表头部的每天的小计
            if (item.num == -1) {//避免重复的查询
                helper.setText(R.id.tv_total, "");
                loadSummary(helper.getLayoutPosition(), item, item.header);
            } else {//设置本次查询 列表头部的 的每天的小计
                // E.g. price 12.50 and num 3 render as the income text with ¥12.50 and 3 orders.
                helper.setText(R.id.tv_total, String.format("收入：¥%s（共%s笔)", item.price.toString(), "" + item.num));
            }
        }

        protected void bindItem(BaseViewHolder helper, CashierOrderSection item) {
            MiaofuOrderListBean bean = item.t;

            helper.setText(R.id.tv_payType, OrderFormatter.payWayName(bean.getPayType()));
            helper.setText(R.id.tv_time, bean.getPayTime());
            helper.setText(R.id.tv_price, "¥" + bean.getSellerAmount().toString());
            helper.setText(R.id.tv_refund, OrderFormatter.payStatusName(bean.getStatus()));
            helper.getView(R.id.tv_refund).setVisibility(bean.getStatus() == 1 ? View.GONE : View.VISIBLE);

            // 已退款,状态文字划线
            TextView tvRefund = (TextView) helper.getView(R.id.tv_refund);
            tvRefund.setVisibility(bean.getStatus() == 1 ? View.GONE : View.VISIBLE);
            // This replaces the status name set a few lines above with the bean's refund-status
            // text.
            helper.setText(R.id.tv_refund,bean.getReFundStatus());
            // Status 3 draws the label red and struck through; every other status clears the
            // strike flag, which matters because a reused holder may still carry it from a status
            // 3 row.
            if(bean.getStatus() == 3){
                tvRefund.setTextColor(Color.parseColor("#C26262"));
                tvRefund.setPaintFlags(tvRefund.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                tvRefund.setTextColor(Color.parseColor("#999999"));
                tvRefund.setPaintFlags(tvRefund.getPaintFlags()& (~ Paint.STRIKE_THRU_TEXT_FLAG));
            }

            helper.setImageResource(R.id.iv_type, payIconRes(bean.getPayType()));

        }

        /**
         * Pay types 1, 2 and 3 each map to their own icon; any other value falls back to the cash
         * icon.
         */
        private int payIconRes(int payType) {
            if (payType == 1) {
                return R.drawable.icon_wechat;
            } else if (payType == 2) {
                return R.drawable.icon_alipay;
            } else if (payType == 3) {
                return R.drawable.icon_cash;
            }
            return R.drawable.icon_cash;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onAfterInit so the bus stops delivering events to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        disposables.clear();
    }

    @Subscribe
    public void onMessageEvent(UpdateBillEvent event) {
        // Only events with page 0 are handled here; any other page value is ignored.
        if (event.page != 0) {
            return;
        }

        // Pay codes are taken and sections cleared for every page-0 event, even when the type is
        // not handled by the switch below.
        payCodes = event.billfilterBean.getPaycode();
        sections.clear();
        // Each handled type first resets pay type and date range so filters never stack: type 1
        // keeps the defaults, types 2 and 3 set a pay type, and type 4 takes the range from the
        // filter bean.
        switch (event.billfilterBean.getType()) {
            case 1:
                resetFilter();
                loadOrders(getFirstPage());
                break;
            case 2:
                resetFilter();
                payType = "1";
                loadOrders(getFirstPage());
                break;
            case 3:
                resetFilter();
                payType = "2";
                loadOrders(getFirstPage());
                break;
            case 4:
                resetFilter();
                startTime = event.billfilterBean.getState();
                endTime = event.billfilterBean.getEtate();
                loadOrders(getFirstPage());
                break;
            default:
                break;
		}

	}

    /**
     * Restores the null pay type and the default date range; payCodes is left as it is.
     */
    private void resetFilter() {
        payType = null;
        startTime = CommonUtils.formatDateDaysAgo(30) + " 00:00:00";
        endTime = DateFormatUtil.formatNow("yyyy-MM-dd") + " 23:59:59";
    }

    private List<CashierOrderSection> buildSections(List<MiaofuOrderList> list) {
        List<CashierOrderSection> orderItems = new ArrayList<>();
        for (MiaofuOrderList orderList : list) {
            // A header is added only the first time a sell date appears, and that date's orders
            // follow it; e.g. day A with two orders then day B with one yields header A, two
            // orders, header B, one order.
            if (!sections.keySet().contains(orderList.sellDate)) {
                CashierOrderSection section = new CashierOrderSection(true, orderList.sellDate);
                sections.put(orderList.sellDate, section);
                orderItems.add(section);
            }

            for (MiaofuOrderListBean bean : orderList.list) {
                orderItems.add(new CashierOrderSection(bean));
            }
        }

        return orderItems;
    }
}
