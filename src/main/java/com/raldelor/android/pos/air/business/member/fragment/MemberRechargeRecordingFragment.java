/*
 * Shows a paged list of member stored-value recharge records, with a summary of totals, filtered
 * by a name or mobile keyword and a start/end date range. afterViewBound seeds the filter from the
 * keyword given to setKeyword and from today's date, then starts a refresh. Refreshes and
 * load-more requests all go through loadRecords. It asks RechargeRecordService for the page held
 * in pageNumber, and its callback clears or appends to the shared items list, sets the list's
 * completion state and fills the summary. Picking a date changes the filter fields without
 * reloading; a later refresh or the search button uses them.
 */
package com.raldelor.android.pos.air.business.member.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldelor.android.pos.air.business.member.entity.MemberRechargeRecordingContainer;
import com.raldelor.android.pos.air.business.member.entity.MemberRechargeRecordingModel;
import com.raldelor.android.pos.air.business.member.entity.air.AirMemberRechargeRecordingResponse;
import com.raldelor.android.pos.air.business.widget.EditorView;
import com.raldelor.android.pos.base.BaseListFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.component.calendar.CalendarDialog;
import com.raldelor.android.pos.component.keyboard.KeyboardHelper;
import com.raldelor.android.pos.util.DateTimeFormatUtil;
import com.raldelor.android.pos.util.EmptyCheckUtil;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.android.pos.widget.pull.PullItemDecoration;
import com.raldelor.android.pos.widget.pull.PullRecyclerView;
import com.raldelor.android.pos.widget.pull.PullViewHolder;
import com.raldelor.myd.cashier.R;

import java.text.ParseException;
import java.util.List;

import unnamed.DateFormatUtil;
import unnamed.MessageUtil;
import unnamed.MobileUtil;
import unnamed.RechargeRecordService;

/**
 * 储值记录
 */
public class MemberRechargeRecordingFragment extends BaseListFragment<MemberRechargeRecordingModel> implements View.OnClickListener {
    private RechargeRecordService recordService;
    private EditorView searchInput;
    private TextView dateStartView, dateEndView, searchConfirmView, countView, rechargeMoneyView, realMoneyView,
            giftMoneyView, giftScoreView;
    private FrameLayout emptyLayout;

    /**
     * Active query filters; after initial setup or a search, at most one of searchName and
     * searchMobile is non-empty.
     */
    private String searchName = "";
    private String searchMobile = "";
    private String startDate = "";
    private String endDate = "";
    /**
     * The 1-based page requested by the next loadRecords; a refresh resets it to 1 and a load-more
     * increments it before the request.
     */
    private int pageNumber = 1;
    /**
     * Initial keyword from setKeyword, read only once, in afterViewBound.
     */
    private String keyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_air_member_recharge;
    }

    @Override
    protected PullViewHolder createViewHolder(ViewGroup viewGroup, int pos) {
        return new RechargeRecordViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.fragment_air_member_recharge_item, viewGroup, false));
    }

    @Override
    protected void initRecyclerView(View rootView) {
        super.initRecyclerView(rootView);

        dateStartView = (TextView) rootView.findViewById(R.id.tvDateStart);
        dateEndView = (TextView) rootView.findViewById(R.id.tvDateEnd);
        searchInput = (EditorView) rootView.findViewById(R.id.etSearch);
        searchConfirmView = (TextView) rootView.findViewById(R.id.tvSearchConfirm);
        countView = (TextView) rootView.findViewById(R.id.tvCount);
        rechargeMoneyView = (TextView) rootView.findViewById(R.id.tvRechargeMoney);
        realMoneyView = (TextView) rootView.findViewById(R.id.tvRealMoney);
        giftMoneyView = (TextView) rootView.findViewById(R.id.tvGiftMoney);
        giftScoreView = (TextView) rootView.findViewById(R.id.tvGiftScore);
        TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.mTitleBar);
        titleBar.setTitle("储值记录");
        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                dismissSelf();
            }
        });

        //空白展示页
        emptyLayout = (FrameLayout) rootView.findViewById(R.id.mEmptyLayout);
        ((TextView) rootView.findViewById(R.id.tvLableSub)).setVisibility(View.VISIBLE);
        // The empty placeholder here hides its create-first action.
        rootView.findViewById(R.id.tvEmptyCreateFirst).setVisibility(View.GONE);

        // The date views open pickers; the confirm view runs search(), the only place a typed
        // keyword becomes a filter.
        dateStartView.setOnClickListener(this);
        dateEndView.setOnClickListener(this);
        searchConfirmView.setOnClickListener(this);
    }

    @Override
    protected void afterViewBound() {
        super.afterViewBound();

        //实例service

        recordService = new RechargeRecordService();

        /************************************************************************************************
         * 设置查询条件 默认查询当天的数据
         ***********************************************************************************************/

        if (MobileUtil.isMobile(keyword)) {
            // A keyword recognised as a mobile number filters by mobile; any other text, including
            // the empty default, filters by name.
            searchMobile = keyword;
        } else {
            searchName = keyword;
        }
        searchInput.setText(keyword);
        // Both ends default to today, so the first load covers a single day.
        startDate = DateFormatUtil.formatNow("yyyy-MM-dd");
        endDate = DateFormatUtil.formatNow("yyyy-MM-dd");
        dateStartView.setText(startDate);
        dateEndView.setText(endDate);


        recyclerView.addItemDecoration(new PullItemDecoration(getActivity(), 1));
        recyclerView.setEnablePullToEnd(true);
        //刷新页面
        recyclerView.startRefresh();
    }

    @Override
    public void onRefresh(int mode) {
        super.onRefresh(mode);
        // 0 为重新加载，其余为加载下一页
        if (mode == PullRecyclerView.MODE_REFRESH) {
            // A refresh restarts at page 1; any other mode asks for the next page, e.g. after
            // pages 1 and 2 a load-more requests page 3.
            pageNumber = 1;
        } else {
            pageNumber++;
        }

        loadRecords(mode);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Reloads the current pageNumber without changing it; after a failed load-more the page
        // was already incremented, so the same page is requested again.
        loadRecords(PullRecyclerView.MODE_LOAD_MORE);
    }

    /**
     * Requests pageNumber with the current filters; mode decides whether a successful result
     * replaces items (refresh) or is appended to them.
     */
    private void loadRecords(final int mode) {
        recordService.loadRechargeRecords(searchName, searchMobile, startDate, endDate, pageNumber, new ResultCallback<AirMemberRechargeRecordingResponse>() {
            @Override
            public void onSuccess(AirMemberRechargeRecordingResponse data) {
                // items is only cleared on success, so a failed refresh keeps the old rows on
                // screen.
                if (mode == PullRecyclerView.MODE_REFRESH) {
                    items.clear();
                }

                // page_count is treated as the last page, e.g. pageNumber 3 with page_count 3
                // marks the list as having no more pages.
                if (pageNumber >= data.data.page_count) {
                    recyclerView.onLoadCompleted(mode, PullRecyclerView.STATE_NO_MORE);
                } else {
                    recyclerView.onLoadCompleted(mode);
                }

                // An empty page changes the views only when nothing is listed; an empty load-more
                // page after earlier rows leaves them as they are, apart from the completion state
                // set above.
                if (!EmptyCheckUtil.isNotEmpty(data.data.list)) {
                    if (items.size() == 0) {
                        recyclerView.showEmptyView();
                        adapter.notifyDataSetChanged();
                        // With an empty list, bindSummary only shows its empty layout and returns,
                        // so the totals text is not touched.
                        bindSummary(data.data, true);
                    }
                } else {
                    recyclerView.showContentView();
                    MemberRechargeRecordingContainer container = data.data;
                    List<MemberRechargeRecordingModel> allRecords = data.data.list;
                    // The totals come from each page's container, so every appended page rewrites
                    // the summary.
                    bindSummary(container, false);
                    appendRecords(allRecords);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                MessageUtil.showMessage(message);
                // A failed refresh reports an empty state; a failed load-more reports an error,
                // which onRetry can then reload.
                if (mode == PullRecyclerView.MODE_REFRESH) {
                    if (items.size() == 0) {
                        recyclerView.showEmptyView();
                    }
                    recyclerView.onLoadCompleted(mode, PullRecyclerView.STATE_EMPTY);
                } else {
                    recyclerView.onLoadCompleted(mode, PullRecyclerView.STATE_ERROR);
                }
                // The summary's empty layout is shown only when no rows remain after the failure.
                if (items.size() == 0) {
                    bindSummary(null, true);
                }
                super.onFailure(code, message);
            }
        });
    }

    class RechargeRecordViewHolder extends PullViewHolder {

        private TextView timeView, sellNoView, transactionTypeView, mobileView, cardNoView,
                balanceView, realMoneyView, giftMoneyView, payTypeView;

        private MemberRechargeRecordingModel record;

        public RechargeRecordViewHolder(View view) {
            super(view);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            sellNoView = (TextView) view.findViewById(R.id.tvSellNo);
            transactionTypeView = (TextView) view.findViewById(R.id.tvTransactionType);
            mobileView = (TextView) view.findViewById(R.id.tvMobile);
            cardNoView = (TextView) view.findViewById(R.id.tvCardNo);
            balanceView = (TextView) view.findViewById(R.id.tvBalance);
            realMoneyView = (TextView) view.findViewById(R.id.tvRealMoney);
            giftMoneyView = (TextView) view.findViewById(R.id.tvGiftMoney);
            payTypeView = (TextView) view.findViewById(R.id.tvPayType);
        }

        @Override
        public void bindData(int i) {
            record = items.get(i);
            // add_time is a seconds string converted to milliseconds, e.g. "60" becomes 60000; a
            // non-numeric value throws NumberFormatException.
            timeView.setText(DateTimeFormatUtil.formatTime(Long.parseLong(record.add_time) * 1000L));
            sellNoView.setText(record.trade_no);
            transactionTypeView.setText(record.type_name);
            mobileView.setText(maskMobile(record.mobile.trim()));
            cardNoView.setText(record.card_no);
            balanceView.setText(record.total_recharge_amount);
            realMoneyView.setText(record.amount);
            giftMoneyView.setText(record.present_moeny);
            payTypeView.setText(record.pay_type_name);
        }
    }

    /**
     * Shows the totals from the container, or only the empty layout when there is no container or
     * its list is empty; showZero prints 0 for every total instead of the container's values.
     */
    private void bindSummary(MemberRechargeRecordingContainer summaryData, boolean showZero) {
        if (summaryData == null || ListUtil.isEmpty(summaryData.list)) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        countView.setText(String.format("共%s笔", showZero ? 0 : summaryData.total));
        rechargeMoneyView.setText(String.format("充值总金额 ￥%s", showZero ? 0 : summaryData.total_amount));
        realMoneyView.setText(String.format("充值实收 ￥%s", showZero ? 0 : summaryData.total_reality_amount));
        giftMoneyView.setText(String.format("赠送金额 ￥%s", showZero ? 0 : summaryData.total_present_moeny));
        giftScoreView.setText(String.format("赠送积分 ￥%s", showZero ? 0 : summaryData.total_score));
    }

    /**
     * Adds a page to the shared items list and redraws the whole adapter.
     */
    private void appendRecords(List<MemberRechargeRecordingModel> records) {
        items.addAll(records);
        adapter.notifyDataSetChanged();
    }

    /**
     * Only 11-character numbers are masked, keeping the first three and last four characters, e.g.
     * "12345678901" becomes "123****8901"; any other length is returned unchanged.
     */
    private String maskMobile(String mobile) {
        return mobile.length() == 11 ? (mobile.substring(0, 3) + "****" + mobile.substring(7, 11)) : mobile;
    }

    /**
     * Must be called before afterViewBound, which reads keyword once to seed the filter; a later
     * call leaves the current filters unchanged.
     */
    public void setKeyword(String mKeyword) {
        this.keyword = mKeyword;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDateStart:
                showDatePicker(startDate, new CalendarDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        try {
                            // Both pickers apply the same compareDate(start, end) >= 0 test to the
                            // range that would result; a failing pick keeps the old date and shows
                            // a toast, and a ParseException drops the pick.
                            if (DateFormatUtil.compareDate(date, endDate) >= 0) {
                                // The new start is only kept for the next load; no reload starts
                                // here.
                                startDate = date;
                                dateStartView.setText(date);
                            } else {
                                ToastUtil.showToast("选择的起始营业日期必须小于截止营业日期");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.tvDateEnd:
                showDatePicker(endDate, new CalendarDialog.OnDateSelectListener() {
                    @Override
                    public void onDateSelected(String date) {
                        try {
                            if (DateFormatUtil.compareDate(startDate, date) >= 0) {
                                endDate = date;
                                dateEndView.setText(date);
                            } else {
                                ToastUtil.showToast("选择的起始营业日期必须小于截止营业日期");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.tvSearchConfirm:
                search();
                break;
        }
    }

    /**
     * The startDate parameter is just the date preselected in the dialog and shadows the field;
     * selectable dates run from 1970-01-01 to today, so neither end can pass the current day.
     */
    public void showDatePicker(String startDate, final CalendarDialog.OnDateSelectListener listener) {
        CalendarDialog calendarDialog = new CalendarDialog(requireActivity(), D());
        //默认日期
        calendarDialog.setDefaultDate(startDate);
        calendarDialog.setSelectable(true);

        //设置可选日期范围
        calendarDialog.setMinDate("1970-01-01");
        calendarDialog.setMaxDate(DateFormatUtil.formatNow("yyyy-MM-dd"));
        calendarDialog.show();
        // The listener is attached after show() and forwards each selection to the caller's
        // listener.
        calendarDialog.setOnDateSelectListener(new CalendarDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(String date) {
                listener.onDateSelected(date);
            }
        });
    }

    private void search() {

        // This local keyword shadows the field, which keeps its initial value.
        String keyword = searchInput.getText().toString().trim();
        // An empty box leaves the previous name or mobile filter in place.
        if (!TextUtils.isEmpty(keyword)) {
            if (MobileUtil.isMobile(keyword)) {
                searchMobile = keyword;
                searchName = "";
            } else {
                searchMobile = "";
                searchName = keyword;
            }
        }
        // A search always starts again from page 1 and replaces the list on success.
        pageNumber = 1;
        loadRecords(PullRecyclerView.MODE_REFRESH);
        KeyboardHelper.hideKeyboard(searchInput.getEditText());
    }
}
