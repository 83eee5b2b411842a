/*
 * Shows a pie chart of each payment channel's share of collected amounts, and reloads whenever a
 * TradeChartConstants event arrives on the default EventBus while the view is attached. loadData
 * fetches the trend result from TradeRepository and turns the first pay data bean into one slice
 * per channel with a nonzero rate. It then hands those slices to setData, which colours them by
 * pay type and installs PayTypeValueFormatter. The custom renderer draws each formatted value as a
 * percent line above an amount line.
 */
package com.sollavo.widelypaycashier.business.tradechart.paytype;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.tradechart.TradeChartConstants;
import com.sollavo.widelypaycashier.source.av2.trade.TradeRepository;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendChartResult;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendPayDataBean;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.github.mikephil.charting.animation.Easing;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class TradePayTypeChart extends FrameLayout {
    public TradePayTypeChart(@NonNull Context context) {
        this(context, null);
    }

    public TradePayTypeChart(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TradePayTypeChart(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Holds the load subscriptions so that onDetachedFromWindow can drop them. It is created in
     * initView, before any event can trigger a load.
     */
    protected io.reactivex.disposables.CompositeDisposable disposables;
    protected PieChart chart;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view is registered only while attached, so refresh events posted while it is
        // detached are not received. Each registration is matched by the unregister call in
        // onDetachedFromWindow.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (disposables != null) {
            // clear disposes pending loads but leaves the container usable, so loads started after
            // a later reattach can still be added.
            disposables.clear();
        }
    }

    @Subscribe
    public void refresh(TradeChartConstants constants) {
        // The event's contents are not used; any posted TradeChartConstants triggers a full
        // reload.
        loadData();
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.ncashier_trade_paytype_chart, this);
        disposables = new io.reactivex.disposables.CompositeDisposable();
        chart = (PieChart) findViewById(R.id.pie_chart);
        // The renderer is installed before any data arrives, so every value label goes through its
        // two-line drawValue.
        PayTypeChartRenderer renderer = new PayTypeChartRenderer(chart);
        chart.setRenderer(renderer);
        // In percent mode the chart shows each slice as a share of the total; for example, rates
        // of 30 and 10 display as 75 and 25. This mode is also what makes PayTypeValueFormatter
        // add the amount line.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5f, 10f, 5f, 5f);
        chart.setDragDecelerationFrictionCoef(0.95f);

        // This call replaces the offsets set a few lines above, so only these left and right
        // offsets of 20 take effect.
        chart.setExtraOffsets(20.f, 0.f, 20.f, 0.f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleRadius(58f);

        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(false);

        chart.setHoleColor(Color.parseColor("#444A57"));

        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(Color.parseColor("#90ffffff"));
        chart.animateY(1400, Easing.EaseInOutQuad);

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        // The legend is positioned but then disabled, so none of the legend settings above are
        // visible unless it is re-enabled.
        legend.setEnabled(false);
    }

    private void loadData() {
        // flatMap lets an empty result become an error, which is routed to onLoadError instead of
        // setData.
        disposables.add(TradeRepository.getInstance().loadTrendChartResult().flatMap(new Function<TrendChartResult, ObservableSource<List<PieEntry>>>() {
            @Override
            public ObservableSource<List<PieEntry>> apply(TrendChartResult trendChartResult) throws Exception {
                List<TrendPayDataBean> ts = trendChartResult.payDataBeans;
                if (ts == null || ts.isEmpty()) {
                    // A result with no pay data is treated as an error, and onLoadError turns it
                    // into an empty chart that shows the no-data text.
                    return Observable.error(new Exception(" TradePayTypeChart"));
                }
                ArrayList<PieEntry> enties = new ArrayList<>();
                // Only the first bean is read. Its three rate fields set the slice sizes, and its
                // amount fields are carried along as payload for the formatter.
                TrendPayDataBean payDataBean = ts.get(0);
                // A channel with a zero rate gets no slice, so the list holds zero to three
                // entries. An all-zero bean yields an empty list, which setData shows as no data.
                if (payDataBean.payAllYlAmountRate.floatValue() != 0) {
                    float payAllYlAmountRate = payDataBean.payAllYlAmountRate.floatValue();
                    enties.add(new PieEntry(payAllYlAmountRate, "银联", new PayTypeEntryData("银联", payAllYlAmountRate, PayType.UNION, payDataBean.payAllYlAmount.floatValue())));
                }
                if (payDataBean.payAllZfbAmountRate.floatValue() != 0) {
                    float payAllZfbAmountRate = payDataBean.payAllZfbAmountRate.floatValue();
                    enties.add(new PieEntry(payAllZfbAmountRate, "支付宝", new PayTypeEntryData("支付宝", payAllZfbAmountRate, PayType.ALIPAY, payDataBean.payAllZfbAmount.floatValue())));
                }
                if (payDataBean.payAllWxAmountRate.floatValue() != 0) {
                    float payAllWxAmountRate = payDataBean.payAllWxAmountRate.floatValue();
                    enties.add(new PieEntry(payAllWxAmountRate, "微信", new PayTypeEntryData("微信", payAllWxAmountRate, PayType.WECHAT, payDataBean.payAllWxAmount.floatValue())));
                }
                return Observable.just(enties);
            }
        }).subscribe(new Consumer<List<PieEntry>>() {
            @Override
            public void accept(List<PieEntry> pieEntries) throws Exception {
                setData(pieEntries);
            }
        }, e -> {
            onLoadError(e);
        }));
    }

    private void onLoadError(Throwable e) throws Exception {
        // The stack trace is printed, and the chart is reset to empty so that slices from an
        // earlier load are not left on screen.
        e.printStackTrace();
        setData(new ArrayList<PieEntry>());
    }

    /**
     * An empty list clears the chart data and turns off the hole, so only the no-data text shows.
     */
    private void setData(List<PieEntry> entries) {
        PieDataSet dataSet = new PieDataSet(entries, "pay type");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(5f);
        ArrayList<Integer> colors = new ArrayList<>();
        // Colours are added in entry order, so they line up with the slices by list position. Each
        // entry's payload must be a PayTypeEntryData.
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            PayTypeEntryData c = (PayTypeEntryData) entry.getData();
            if (c.payType == PayType.UNION) {
                colors.add(Color.parseColor("#FF9A52"));
            }
            if (c.payType == PayType.ALIPAY) {
                colors.add(Color.parseColor("#508CEE"));
            }
            if (c.payType == PayType.WECHAT) {
                colors.add(Color.parseColor("#85E022"));
            }
        }
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        // Values are placed outside the slices on leader lines, whose first part starts at 80
        // percent of the radius.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // The formatter receives the chart so that it can check percent mode each time it formats
        // a value.
        data.setValueFormatter(new PayTypeValueFormatter(chart));
        // This size also becomes the renderer's spacing between the percent line and the amount
        // line.
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(entries.isEmpty() ? null : data);
        chart.setDrawHoleEnabled(!entries.isEmpty());
        // Clears any highlight left over from a tap on the previous data.
        chart.highlightValues(null);
        chart.invalidate();
    }

}
