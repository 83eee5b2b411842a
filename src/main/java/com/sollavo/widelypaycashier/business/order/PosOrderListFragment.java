/*
 * Shows a paged list of POS orders grouped under date headers, and fetches each date's totals
 * lazily. Each page request first loads shop details, then asks PayRepository for orders in the
 * current date range, order status and cashier filter. buildSections splits the results into
 * header and order rows and passes them to the base list through onDataLoaded. sectionMap is
 * shared across pages, so rows for a date already seen attach to its existing header; it is
 * cleared whenever the list restarts from page 1. Filter changes arrive as UpdateBillEvent on the
 * EventBus, which is registered in onAfterInit and unregistered in onDestroy.
 */
package com.sollavo.widelypaycashier.business.order;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.tools.DateFormatUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AbListFragment;
import com.sollavo.widelypaycashier.business.bill.BillUtils;
import com.sollavo.widelypaycashier.business.bill.OrderDetailActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.event.UpdateBillEvent;
import com.sollavo.widelypaycashier.source.posorder.PosOrderListBean;
import com.sollavo.widelypaycashier.source.posorder.PosOrderListData;
import com.sollavo.widelypaycashier.source.posorder.PosOrderStatisData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.CommonUtils;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * The header map uses android.util.ArrayMap, which exists only from API 19, the level this
 * annotation requires.
 */
@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class PosOrderListFragment extends AbListFragment {
    public static final String TAG = "PosOrderListFragment";
    /**
     * Set from the response's num after each successful page, and true before any response
     * arrives.
     */
    private boolean hasMore = true;
    /**
     * Maps a date key from BillUtils.formatDateKey to its header row. It outlives a single page so
     * later pages reuse the same headers; refresh and filter events clear it.
     */
    private Map<String, PosOrderSection> sectionMap = new ArrayMap();
    private String startTime;
    private String endTime;
    /**
     * Cashier filter taken from UpdateBillEvent; null or empty means joinCashierNames returns
     * null.
     */
    private List<String> cashiers;
    /**
     * Updated only after a request succeeds, so a failed filter request leaves paging on the
     * previous status.
     */
    private int currentOrderStatus = 0;

    public PosOrderListFragment() {
    }

    public static PosOrderListFragment newInstance() {
        return new PosOrderListFragment();
    }

    /**
     * The range survives onAfterInit only when both values are non-empty, and refresh() replaces
     * it with the default range.
     */
    public static PosOrderListFragment newInstanceForRange(String start, String end) {
        PosOrderListFragment fragment = new PosOrderListFragment();
        fragment.startTime = start;
        fragment.endTime = end;
        return fragment;
    }

    @Override
    protected void onAfterInit() {
        // Undone in onDestroy; without this registration onMessageEvent never receives filter
        // changes.
        EventBus.getDefault().register(this);
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
            resetDefaultDateRange();
    }

    @Override
    public void refresh() {
        // clear cached section data
        sectionMap.clear();
        // Only the date range is reset here; the cashier filter and currentOrderStatus from the
        // last filter event stay in effect.
        resetDefaultDateRange();
        super.refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int parentPosition) {
        PosOrderSection section = (PosOrderSection) adapter.getItem(parentPosition);
        // Header rows carry no order, so clicks on them are ignored.
        if (section.isHeader) return;
        OrderDetailActivity.start(getContext(), 2, section.t.orderNo);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new PosOrderAdapter(R.layout.ncashier_item_pos_order,
                R.layout.ncashier_item_pos_order_head, new ArrayList<>());
    }

    @Override
    public void loadPage(int pageNum) {
        autoLoadEnabled = false;
        // Later pages are requested with the order status of the list last loaded.
        requestOrderList(pageNum, startTime, endTime, currentOrderStatus);
    }

    @Override
    public int getFirstPage() {
        return 1;
    }

    private void requestOrderList(final int pageNum, final String begin, final String end, final int orderStatus) {
        // The order request needs shop details, so the shop data observable is flat-mapped into
        // the order list call.
        Disposable bx = BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<PosOrderListData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<PosOrderListData>> apply(ShopDetailData shopDetail)
                            throws Exception {
                        return PayRepository.getInstance().msyOrderList(shopDetail, pageNum, begin, end, orderStatus, joinCashierNames());
                    }
                }).subscribe(new Consumer<BaseResponse<PosOrderListData>>() {
                    @Override
                    public void accept(BaseResponse<PosOrderListData> value) {
                        // Page index and status are stored only on success, so a failed request
                        // leaves paging where it was.
                        pageIndex = pageNum;
                        currentOrderStatus = orderStatus;
                        // A num of 20 or more allows another page: 20 lets loading go on, while 7
                        // stops it.
                        hasMore = value.data.num >= 20;
                        // A null list is replaced so buildSections and onDataLoaded always receive
                        // a list, which is empty when there are no orders.
                        if (value.data.data == null)
                            value.data.data = new ArrayList();
                        List<PosOrderSection> data = buildSections(value.data.data);
                        onDataLoaded(pageNum, data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable value) {
                        // Errors only show a toast and onDataLoaded is not called, so the list
                        // keeps its current rows.
                        ToastUtil.showToast(value.getMessage());
                    }
                });
        disposables.add(bx);
    }

    /**
     * Turns orders into header and order rows in their given order, adding a header the first time
     * a date key is seen. With an empty map, orders dated A, A, B give [head A, A1, A2, head B,
     * B1]. If the next page starts with another B order, only that row is added, linked to the
     * existing head B.
     */
    private List<PosOrderSection> buildSections(List<PosOrderListBean> orders) {
        List<PosOrderSection> sections = new ArrayList<>();
        for (PosOrderListBean order : orders) {
            String key = BillUtils.formatDateKey(order.orderTime);
            if (sectionMap.keySet().contains(key)) {
                PosOrderSection headSection = sectionMap.get(key);
                sections.add(new PosOrderSection(order, headSection));
            } else {
                PosOrderSection headSection = new PosOrderSection(true, key);
                sectionMap.put(key, headSection);
                sections.add(headSection);
                sections.add(new PosOrderSection(order, headSection));
            }
        }
        return sections;
    }

    /**
     * Fetches the total count and amount for one date under the current cashier filter and writes
     * them into the given header.
     */
    private void loadStatistics(final int position, final PosOrderSection head, final String date) {
        Disposable bx = BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<PosOrderStatisData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<PosOrderStatisData>> apply(ShopDetailData shopDetail)
                            throws Exception {
                        return PayRepository.getInstance()
                                .msyOrderStatistics(shopDetail.getShopId(),
                                        shopDetail.getManageShopId(),
                                        date, joinCashierNames());
                    }
                }).subscribe(new Consumer<BaseResponse<PosOrderStatisData>>() {
                    @Override
                    public void accept(BaseResponse<PosOrderStatisData> value) {
                        // Once num is no longer -1, the next convertHead shows these totals
                        // instead of fetching again.
                        head.num = value.data.getTotalCount();
                        head.price = value.data.getTotalPrice();
                        // The header's index is looked up again because rows may have shifted
                        // since it was bound. If the header is no longer in the list, nothing is
                        // redrawn.
                        int current = adapter.getData().indexOf(head);
                        if (current != -1) {
                            adapter.setData(current, head);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures are ignored and num stays -1, so the header starts the fetch again
                    // the next time it is bound.
                    @Override
                    public void accept(Throwable value) {
                    }
                });
        disposables.add(bx);
    }

    @Override
    protected boolean canLoadMore() {
        return hasMore;
    }

    @Override
    protected String getEmptyText() {
        return "暂无订单";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(UpdateBillEvent event) {
        // Only events for page 1 apply to this list.
        if (event.page != 1) return;
        // Cleared before the new first page so headers are rebuilt and old totals are not reused.
        sectionMap.clear();
        // Kept for later pages and for header totals too, since both read it through
        // joinCashierNames.
        cashiers = event.billfilterBean.getCashier();
        // Filter types 1 to 3 use the default range with order status 0, 1 and 2. Type 4 takes a
        // custom range with status 0. Any other type only resets the range and sends no request,
        // so the list keeps its rows.
        switch (event.billfilterBean.getType()) {
            case 1:
                resetDefaultDateRange();
                requestOrderList(getFirstPage(), startTime, endTime, 0);
                break;
            case 2:
                resetDefaultDateRange();
                requestOrderList(getFirstPage(), startTime, endTime, 1);
                break;
            case 3:
                resetDefaultDateRange();
                requestOrderList(getFirstPage(), startTime, endTime, 2);
                break;
            case 4:
                startTime = event.billfilterBean.getState();
                // The end date gets 23:59:59 so the whole last day is included, while the start
                // value is passed on as given.
                endTime = event.billfilterBean.getEtate() + " 23:59:59";
                requestOrderList(getFirstPage(), startTime, endTime, 0);
                break;
            default:
                resetDefaultDateRange();
                break;
        }
    }

    /**
     * The start comes from CommonUtils.formatDateDaysAgo(30); the end is today's date in
     * yyyy-MM-dd followed by 23:59:59.
     */
    private void resetDefaultDateRange() {
        startTime = CommonUtils.formatDateDaysAgo(30);
        endTime = DateFormatUtil.formatNow("yyyy-MM-dd") + " 23:59:59";
    }

    /**
     * Joins the cashier filter with commas, so [A, B, C] gives "A,B,C". Returns null when the list
     * is null or empty.
     */
    private String joinCashierNames() {
        String names = null;
        if (cashiers != null && cashiers.size() > 0) {
            for (int i = 0; i < cashiers.size(); i++) {
                if (i == 0) {
                    names = cashiers.get(i);
                } else {
                    names = names + "," + cashiers.get(i);
                }
            }
        }
        return names;
    }

    /**
     * Section adapter: header rows use the head layout and convertHead, and order rows use the
     * item layout and convert.
     */
    public class PosOrderAdapter extends BaseSectionQuickAdapter<PosOrderSection, BaseViewHolder> {

        public PosOrderAdapter(int layoutResId, int sectionHeadResId, List<PosOrderSection> data) {
            super(layoutResId, sectionHeadResId, data);
        }

        @Override
        protected void convertHead(BaseViewHolder helper, PosOrderSection item) {
            helper.setText(R.id.tv_time, item.header);
            String totalPrice = item.price.toString();
            // num -1 means this date's totals are not loaded yet. The fetch starts here, and the
            // total text stays empty until num holds a count.
            if (item.num == -1) {
                helper.setText(R.id.tv_total, "");
                // The header text is the date key, so it also serves as the date for the
                // statistics request.
                loadStatistics(helper.getLayoutPosition(), item, item.header);
            } else {
                helper.setText(R.id.tv_total, String.format("收入：¥%s（共%s笔)", totalPrice, "" + item.num));
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, PosOrderSection item) {
            PosOrderListBean order = item.t;
            helper.setText(R.id.tv_payType, OrderFormatter.payWayName(order.payWay));
            helper.setText(R.id.tv_time, order.orderTime);
            helper.setText(R.id.tv_price, "¥" + getAmountText(order));

            TextView tvRefund = (TextView) helper.getView(R.id.tv_refund);
            TextView tvPrice = (TextView) helper.getView(R.id.tv_price);

            // Visibility, color and strike flag are set on every bind, in both branches, because
            // rows are recycled and would otherwise keep a previous order's state. The refund
            // label shows for orderStatus 4 and above.
            tvRefund.setVisibility(order.orderStatus >= 4 ? View.VISIBLE : View.GONE);
            helper.setText(R.id.tv_refund, order.getReFundStatus());

            // Only status 5 gets the red label and a struck-through price; every other status
            // clears the strike flag.
            if (order.orderStatus == 5) {
                tvRefund.setTextColor(Color.parseColor("#C26262"));
                tvPrice.setPaintFlags(tvRefund.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tvRefund.setTextColor(Color.parseColor("#999999"));
                tvPrice.setPaintFlags(tvRefund.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            // Pay way 1 and 2 get their own icons; every other value, 3 included, shows the cash
            // icon.
            int icon = R.drawable.icon_cash;
            if (order.payWay == 1) {
                icon = R.drawable.icon_wechat;
            } else if (order.payWay == 2) {
                icon = R.drawable.icon_alipay;
            }
            helper.setImageResource(R.id.iv_type, icon);
        }

        /**
         * Statuses below 4 show shopReceipt, and 4 and above show payMoney, each divided by 100;
         * for example, 1250 shows as 12.5.
         */
        private String getAmountText(PosOrderListBean order) {
            if (order.orderStatus < 4) {
                return OrderFormatter.centsToYuan(order.shopReceipt);
            } else {
                return OrderFormatter.centsToYuan(order.payMoney);
            }
        }
    }
}
