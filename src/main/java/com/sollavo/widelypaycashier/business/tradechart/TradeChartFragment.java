/*
 * Trade summary screen with daily, weekly and monthly tabs, a table view and an optional child
 * calendar fragment. The selected range lives in ChartParams, a report type plus start and end
 * strings. Tab changes come back as DateTypeHolder events and calendar confirmations as KeyValue
 * events. Both rewrite params and call loadChart, which fetches shop details, then trend data
 * through TradeRepository, and posts TradeChartConstants on success. The fragment stays on the
 * EventBus from onViewCreated until onDestroyView, which also clears the repository.
 */
package com.sollavo.widelypaycashier.business.tradechart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.pos.component.dialog.ProgressDialogHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.bill.TradeActivity;
import com.sollavo.widelypaycashier.business.tradechart.date.opt.TradeDateOptFragment;
import com.sollavo.widelypaycashier.business.tradechart.month.opt.TradeMonthOptFragment;
import com.sollavo.widelypaycashier.business.tradechart.table.TradeTableView;
import com.sollavo.widelypaycashier.business.tradechart.week.TradeWeekFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.trade.TradeRepository;

import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableSource;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.DateTypeHolder;
import unnamed.KeyValue;

public class TradeChartFragment extends CashierBaseFragment {

    public static final String TAG = "TradeChartFragment";

    protected MwToolbar toolbar;
    /**
     * Shared by the event handlers, showDateFragment and fetchTrendData; it is replaced only by
     * createDefault in onViewCreated.
     */
    protected ChartParams params;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ncashier_fragment_trade_chart, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration must happen before any tab event is posted, because dateTypeEvent on this
        // same fragment receives them.
        EventBus.getDefault().register(this);
        toolbar = view.findViewById(R.id.mwToolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_icon_white_back);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("流水汇总");
        toolbar.setOnLeftClickListener(this::onBackClicked);

        toolbar.setRightText("明细");
        toolbar.setRightTextColor(Color.BLACK);
        toolbar.setOnRightClickListener(this::onDetailClicked);

        // The defaults match the daily tab, which is selected below before the listener exists, so
        // no event fires for it.
        params = ChartParams.createDefault();
        TabLayout tabs = view.findViewById(R.id.trade_tablayout);

        tabs.addTab(tabs.newTab().setText("日报").setTag(DateType.DATE), true);
        tabs.addTab(tabs.newTab().setText("周报").setTag(DateType.WEEK), false);
        tabs.addTab(tabs.newTab().setText("月报").setTag(DateType.MONTH), false);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag holds one of the DateType ints set above; the posted holder comes back
                // to dateTypeEvent.
                EventBus.getDefault().post(new DateTypeHolder((int) tab.getTag()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        TradeTableView tradeTableView = view.findViewById(R.id.trade_table_view);
        tradeTableView.setOnMonthSelectListener(new TradeTableView.OnMonthSelectListener() {
            @Override
            public void onMonthSelect() {
                showDateFragment(params.endDate);
            }
        });
        loadChart();
    }

    private void onBackClicked(View view) {
        getActivity().finish();
    }

    private void onDetailClicked(View view) {
        TradeActivity.start(getContext());
    }

    /**
     * Chooses the calendar subclass from params.dateType. The weekly picker is seeded with the
     * start of the range and the others with the end.
     */
    private void showDateFragment(String date) {
        AbstractTradeDateFragment fragment;
        if (DateType.WEEK == params.dateType) {
            fragment = new TradeWeekFragment();
        } else if (DateType.MONTH == params.dateType) {
            fragment = new TradeMonthOptFragment();
        } else {
            fragment = new TradeDateOptFragment();
        }
        if (DateType.WEEK == params.dateType) {
            ((TradeWeekFragment) fragment).setDate(params.startDate);
        } else {
            fragment.setDate(params.endDate);
        }
        // The fixed tag lets dateTypeEvent find an open calendar. replace keeps at most one
        // calendar in the container.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container_calender, fragment, "date_fragment")
                .commit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so no events reach a fragment without a
        // view.
        EventBus.getDefault().unregister(this);
        TradeRepository.getInstance().clear();
    }

    @Subscribe
    public void dateSelectEvent(KeyValue item) {
        // The key becomes the start and the value the end; the report type is left unchanged.
        params.startDate = item.key;
        params.endDate = item.value;
        loadChart();
    }

    @Subscribe
    public void dateTypeEvent(DateTypeHolder item) {

        if (item.dateType == DateType.WEEK) {
            // getLastWeekStartDate is called twice because formatWeekStart and formatWeekEnd both
            // change the Calendar they receive. The result is last week's Monday and Sunday.
            params.startDate = DateUtil.formatWeekStart(DateUtil.getLastWeekStartDate());
            params.endDate = DateUtil.formatWeekEnd(DateUtil.getLastWeekStartDate());

        } else if (DateType.DATE == item.dateType) {

            // Each side gets its own Calendar because previousDay changes its argument; both come
            // out as yesterday.
            params.startDate = DateUtil.formatDate(DateUtil.previousDay(Calendar.getInstance()));
            params.endDate = DateUtil.formatDate(DateUtil.previousDay(Calendar.getInstance()));

        } else if (DateType.MONTH == item.dateType) {

            // Month of yesterday as "yyyy-MM", so on the first day of a month this is the previous
            // month.
            params.startDate = DateUtil
                    .formatDateWithPattern(DateUtil.previousDay(Calendar.getInstance()), "yyyy-MM");
            params.endDate = DateUtil
                    .formatDateWithPattern(DateUtil.previousDay(Calendar.getInstance()), "yyyy-MM");
        }

        // Only a nonzero type is stored. An open calendar is swapped for the one matching the new
        // type, while a closed calendar stays closed.
        if (item.dateType != 0) {
            params.dateType = item.dateType;
            Fragment fragment = getChildFragmentManager().findFragmentByTag("date_fragment");
            if (fragment != null && fragment.isAdded()) {
                showDateFragment(params.endDate);
            }
        }
        // Runs even for type 0, which reloads with the params unchanged.
        loadChart();
    }

    public void loadChart() {
        // The loading dialog appears on subscribe, and doFinally hides it after success, error or
        // disposal. The Boolean result is not read; success is signalled only by the posted event.
        addDisposable(BaseDataRepository.getInstance()
                .getShopDetailData()
                .flatMap(this::fetchTrendData)
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .subscribe(TradeChartFragment::onChartLoaded, TradeChartFragment::onChartError));
    }

    private ObservableSource<Boolean> fetchTrendData(ShopDetailData shopDetailData)
            throws Exception {
        // params is read when the shop details arrive, so the range in place at that moment is the
        // one requested.
        return TradeRepository.getInstance().loadTrendData(params.startDate, params.endDate, params.dateType);
    }

    private void showLoading(Disposable disposable) throws Exception {
        ProgressDialogHelper.show(this);
    }

    private void hideLoading() throws Exception {
        ProgressDialogHelper.dismiss(this);
    }

    private static void onChartLoaded(Boolean aBoolean) throws Exception {
        EventBus.getDefault().post(new TradeChartConstants());
    }

    private static void onChartError(Throwable throwable) throws Exception {
        throwable.printStackTrace();
        ToastUtil.showToast(throwable.getMessage());
    }

    /**
     * Start and end are "yyyy-MM-dd" for daily and weekly reports and "yyyy-MM" for monthly ones,
     * as set by dateTypeEvent, unless a calendar event replaces them.
     */
    public static class ChartParams {

        @DateType
        public int dateType;
        public String startDate;
        public String endDate;

        public static ChartParams createDefault() {
            ChartParams params = new ChartParams();
            params.startDate = DateUtil.formatDate(DateUtil.previousDay(Calendar.getInstance()));
            // A daily report starts as the single day before today.
            params.endDate = params.startDate;
            params.dateType = DateType.DATE;
            return params;
        }

    }

    /**
     * Used as int constants; 0 matches none of them and dateTypeEvent treats it as no type.
     */
    public @interface DateType {
        int DATE = 1;
        int WEEK = 2;
        int MONTH = 3;
    }


}
