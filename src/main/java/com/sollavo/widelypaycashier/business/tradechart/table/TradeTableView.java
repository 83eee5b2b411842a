/*
 * Shows a summary of the period label, total collected, order count and average per order,
 * refreshed on each TradeChartConstants event posted to the default EventBus while the view is
 * attached. refresh loads the trend result from TradeRepository and maps it through toTableData.
 * bindData then writes the result into the TextViews, showing a placeholder for empty values.
 * Tapping the month selector only forwards to the OnMonthSelectListener set by the host view.
 */
package com.sollavo.widelypaycashier.business.tradechart.table;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldelor.android.pos.util.TimeUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.tradechart.DateUtil;
import com.sollavo.widelypaycashier.business.tradechart.TradeChartConstants;
import com.sollavo.widelypaycashier.source.av2.trade.TradeRepository;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendChartResult;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendPayDataBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TradeTableView extends FrameLayout {
    public TradeTableView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TradeTableView(@NonNull Context context) {
        this(context, null);
    }

    public TradeTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    protected TextView monthSelectText;
    /**
     * Created in initView, because refresh adds to it without a null check.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;
    OnMonthSelectListener monthSelectListener;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            disposables.clear();
        }
    }

    @Subscribe
    public void refresh(TradeChartConstants constants) {
        // Errors go to onError, which does nothing, so a failed load leaves the last bound values
        // on screen.
        disposables.add(TradeRepository.getInstance().loadTrendChartResult().map(
                TradeTableView::toTableData
        ).subscribe(
                TradeTableView.this::bindData,
                TradeTableView::onError
        ));
    }

    /**
     * Holds the most recently bound data, and is replaced on each successful refresh.
     */
    TradeTableData tableData = new TradeTableData();

    /**
     * The label format depends on tradeType, and endDate is parsed with a pattern that matches
     * that period.
     */
    private static TradeTableData toTableData(TrendChartResult chartResult) throws Exception {
        TradeTableData data = new TradeTableData();
        // tradeType 1: day, 2: week, otherwise month
        if (chartResult.tradeType == 1) {
            // Day mode expects endDate as year-month-day and relabels it with the Chinese year,
            // month and day markers.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtil.parseToMillis(chartResult.endDate, simpleDateFormat));
            data.monthLabel = TimeUtil.formatDate(calendar.getTime(), new SimpleDateFormat("yyyy年MM月dd日"));
        } else if (chartResult.tradeType == 2) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(TimeUtil.parseToMillis(chartResult.endDate, simpleDateFormat));
            // Week mode labels the year and month of endDate and adds DateUtil's week number, so
            // week 19 gives the suffix "(第19周)".
            int week = DateUtil.getWeekOfYear(chartResult.endDate);
            data.monthLabel = TimeUtil.formatDate(calendar.getTime(), new SimpleDateFormat("yyyy年MM月")) + "(第" + week + "周)";
        } else {
            // Month mode reads only the year and month of endDate; this raw value is overwritten
            // by the formatted label below.
            data.monthLabel = chartResult.endDate;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            Calendar calendar = Calendar.getInstance();
            calendar.get(Calendar.MONTH);
            calendar.setTimeInMillis(TimeUtil.parseToMillis(chartResult.endDate, simpleDateFormat));

            data.monthLabel = TimeUtil.formatDate(calendar.getTime(), new SimpleDateFormat("yyyy年MM月"));
        }
        List<TrendPayDataBean> ts = chartResult.payDataBeans;
        // Without pay data only the label is set, so bindData shows placeholders for the three
        // numbers.
        if (ts == null || ts.size() == 0) {
            return data;
        }
        TrendPayDataBean pay = ts.get(0);
        data.orderCount = pay.payAllQty.toString();
        data.averageAmount = pay.payAvgAmount.toString();
        // The amount passes through float, so it prints without grouping (for example "1234.5")
        // and can lose precision on large values.
        data.collectAmount = "" + pay.payAmount.floatValue();
        return data;
    }

    /**
     * The views are looked up on every bind, and any field that is null or empty is shown as "-
     * -".
     */
    private void bindData(TradeTableData data) throws Exception {
        tableData = data;
        TextView tv_month_select = (TextView) findViewById(R.id.tv_month_select);
        tv_month_select.setText(data.monthLabel);

        TextView tv_collect_amount = (TextView) findViewById(R.id.tv_collect_amount);
        tv_collect_amount.setText(TextUtils.isEmpty(data.collectAmount)? "- -":data.collectAmount);

        TextView tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_num.setText(TextUtils.isEmpty(data.orderCount)? "- -":data.orderCount);


        TextView tv_av_amount = (TextView) findViewById(R.id.tv_av_amount);
        tv_av_amount.setText(TextUtils.isEmpty(data.averageAmount)? "- -":data.averageAmount);
    }

    private static void onError(Throwable throwable) throws Exception {
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.ncashier_trade_table_view, this);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        monthSelectText = (TextView) findViewById(R.id.tv_month_select);
        // Clicks on the month selector area are passed to the listener rather than handled here.
        findViewById(R.id.cl_month_select).setOnClickListener(view -> onMonthSelectClicked(view));
    }

    private void onMonthSelectClicked(View view) {
        // With no listener set, the tap is ignored.
        if (monthSelectListener != null) {
            monthSelectListener.onMonthSelect();
        }
    }

    public void setOnMonthSelectListener(OnMonthSelectListener monthSelectListener) {
        this.monthSelectListener = monthSelectListener;
    }

    public interface OnMonthSelectListener {
        void onMonthSelect();
    }

}
