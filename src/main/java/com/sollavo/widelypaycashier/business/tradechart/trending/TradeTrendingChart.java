/*
 * Shows a line chart of trade trends with three tabs: income, order count and average order price.
 * A TradeChartConstants event on EventBus, received only while attached, starts loadData, which
 * asks TradeRepository for the trend range, adjusts it by tradeType, fetches pay data for that
 * range and builds one entry list per metric into chartData. setData then draws the list for the
 * current dataType; a tab click only changes dataType and redraws from the cached chartData
 * without a request. Pending loads are held in disposables and cleared on detach.
 */
package com.sollavo.widelypaycashier.business.tradechart.trending;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.tradechart.AmountFormatter;
import com.sollavo.widelypaycashier.business.tradechart.DateUtil;
import com.sollavo.widelypaycashier.business.tradechart.TradeChartConstants;
import com.sollavo.widelypaycashier.source.av2.trade.TradeRepository;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendChartResult;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendPayData;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendPayDataBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Function;
import com.github.mikephil.charting.formatter.IFillFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class TradeTrendingChart extends FrameLayout {
  /**
   * Int constants naming the metric; they serve both as dataType and as the setType argument of
   * buildPoint.
   */
  @interface SetType {
    int COLLECT = 1;// 收入
    int ORDER_NUM = 2;// 笔数
    int ORDER_AV_AMOUNT = 3;// 均价
  }

  protected LineChart lineChart;

  /**
   * Current metric; starts as COLLECT in initView and decides which list both tab clicks and
   * finished loads draw.
   */
  @SetType
  public int dataType;
  /**
   * Latest built data; a successful load replaces it with a new object rather than filling it in
   * place.
   */
  public TrendChartData chartData;

  protected io.reactivex.disposables.CompositeDisposable disposables;

  public TradeTrendingChart(@NonNull Context context) {
    this(context, null);
  }

  public TradeTrendingChart(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public TradeTrendingChart(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registering on attach means refresh events only reach a view that is on screen; detaching
    // unregisters it.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);

    if (disposables != null) {
      // clear() disposes pending loads but keeps the container usable, so after a reattach a new
      // load can still be added.
      disposables.clear();
    }
  }

  @Subscribe
  public void refresh(TradeChartConstants event) {
    // Any event of this type, whatever its content, restarts a full load.
    loadData();
  }

  private void initView(Context context) {
    disposables = new io.reactivex.disposables.CompositeDisposable();

    inflate(context, R.layout.ncashier_trade_trending_chart, this);

    final View tvCollect = findViewById(R.id.tv_collect);
    final View tvOrderAvAmount = findViewById(R.id.tv_order_av_amount);
    final View tvOrderNum = findViewById(R.id.tv_order_num);

    tvCollect.setOnClickListener(view -> selectCollect(tvCollect, tvOrderAvAmount, tvOrderNum, view));
    tvOrderAvAmount.setOnClickListener(view -> selectAvgAmount(tvCollect, tvOrderAvAmount, tvOrderNum, view));
    tvOrderNum.setOnClickListener(view -> selectOrderNum(tvCollect, tvOrderAvAmount, tvOrderNum, view));

    // Matches dataType below so the first load draws the income series under a selected income
    // tab.
    tvCollect.setSelected(true);
    dataType = SetType.COLLECT;

    chartData = new TrendChartData();

    // 初始化图表
    lineChart = (LineChart) findViewById(R.id.line_chart);
    // The 100 px left offset leaves room for the y-axis labels drawn outside the chart.
    lineChart.setViewPortOffsets(100, 40, 0, 40);
    lineChart.getDescription().setEnabled(false);

    // 是否可点击
    lineChart.setTouchEnabled(true);
    // 是否可拖动
    lineChart.setDragEnabled(false);
    // 缩放
    lineChart.setScaleEnabled(false);
    // 双指缩放
    lineChart.setPinchZoom(false);
    // 是否有灰色 背景
    lineChart.setDrawGridBackground(false);

    // Maximum distance in screen pixels in which an
    // entry's highlight can be selected
    lineChart.setMaxHighlightDistance(300);

    lineChart.setNoDataText("暂无数据");
    lineChart.setNoDataTextColor(Color.parseColor("#90ffffff"));

    XAxis x = lineChart.getXAxis();
    x.setPosition(XAxis.XAxisPosition.BOTTOM);
    x.setDrawGridLines(false);

    x.setTextColor(Color.WHITE);
    x.setAxisLineColor(0);
    // Granularity 1 keeps x labels on whole numbers, which AxisValueFormatter uses as indices into
    // the point list; setData later resets the label count to the point count.
    x.setGranularity(1f);
    x.setLabelCount(6);
    x.setTextSize(8f);
    x.setDrawAxisLine(false);
    x.setAvoidFirstLastClipping(true);
    x.setYOffset(5f);

    YAxis y = lineChart.getAxisLeft();
    y.setLabelCount(5, false);
    y.setTextColor(Color.WHITE);
    y.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
    y.setDrawGridLines(true);
    y.setDrawAxisLine(false);
    y.setGridColor(Color.WHITE);
    y.setGridLineWidth(.5f);
    y.setTextSize(8f);
    y.setXOffset(-4);
    // The y-axis starts at 0, and the fill formatter in setData fills down to this minimum.
    y.setAxisMinimum(0f);

    lineChart.getAxisRight().setEnabled(false);

    lineChart.getLegend().setEnabled(false);
    lineChart.animateXY(2000, 2000);
    lineChart.invalidate();
  }

  private void selectCollect(View tvCollect, View tvOrderAvAmount, View tvOrderNum, View view) {
    tvCollect.setSelected(true);
    tvOrderAvAmount.setSelected(false);
    tvOrderNum.setSelected(false);
    dataType = SetType.COLLECT;
    // Redraws from the cached chartData; no request is made.
    refreshChart();
  }

  private void selectAvgAmount(View tvCollect, View tvOrderAvAmount, View tvOrderNum, View view) {
    tvCollect.setSelected(false);
    tvOrderAvAmount.setSelected(true);
    tvOrderNum.setSelected(false);
    dataType = SetType.ORDER_AV_AMOUNT;
    refreshChart();
  }

  private void selectOrderNum(View tvCollect, View tvOrderAvAmount, View tvOrderNum, View view) {
    tvCollect.setSelected(false);
    tvOrderAvAmount.setSelected(false);
    tvOrderNum.setSelected(true);
    dataType = SetType.ORDER_NUM;
    refreshChart();
  }

  private void refreshChart() {
    if (dataType == SetType.COLLECT) {
      setData(chartData.collectEntries);
    } else if (dataType == SetType.ORDER_NUM) {
      setData(chartData.orderNumEntries);
    } else if (dataType == SetType.ORDER_AV_AMOUNT) {
      setData(chartData.avgAmountEntries);
    }
  }

  private void loadData() {
    // Empties the current lists first, so a tab click before new data arrives draws an empty list
    // and setData shows the no-data text.
    chartData.clear();

    Disposable disposable = TradeRepository.getInstance()
        .loadTrendChartResult()
        .flatMap(new Function<TrendChartResult, ObservableSource<TrendChartResult>>() {

          @Override
          public ObservableSource<TrendChartResult> apply(TrendChartResult trendChartResult) throws Exception {
            // 根据时间间隔 计算真正的时间区间
            String start = trendChartResult.startDate;
            String end = trendChartResult.endDate;

            int tradeType = trendChartResult.tradeType;
            // tradeType 1 uses a window ending at endDate and starting four days before it; 2
            // keeps the range as given; any other value covers the whole month of startDate, read
            // with the yyyy-MM pattern.
            if (trendChartResult.tradeType == 1) {
              // 开始的时间向前推4天
              start = DateUtil.addDays(trendChartResult.endDate, -4);
            } else if (trendChartResult.tradeType == 2) {
              // 不用调整
            } else {
              start = DateUtil.getMonthStart(trendChartResult.startDate, "yyyy-MM");
              end = DateUtil.getMonthEnd(trendChartResult.startDate, "yyyy-MM");
            }

            // A fresh result carries tradeType and the adjusted start to the next step, and the
            // map below adds the fetched pay data to it.
            final TrendChartResult tempTrendResult = new TrendChartResult();
            tempTrendResult.tradeType = trendChartResult.tradeType;
            tempTrendResult.startDate = start;
            tempTrendResult.endDate = trendChartResult.endDate;

            return TradeRepository.getInstance()
                .getPayDataTrend(start, end, 1)
                .map(data -> {
                  tempTrendResult.payDataBeans = data.dataList;

                  return tempTrendResult;
                });
          }
        })
        .flatMap(new Function<TrendChartResult, ObservableSource<List<Entry>>>() {
          @Override
          public ObservableSource<List<Entry>> apply(TrendChartResult trendChartResult) throws Exception {
            List<TrendPayDataBean> payDataBeans = trendChartResult.payDataBeans;
            // A missing or empty list becomes an error, so onLoadError clears the chart.
            if (payDataBeans == null || payDataBeans.size() == 0) {
              return Observable.error(new Exception("TradeTrendingChart loadData payDataBeans"));
            }

            TrendChartData chartData = new TrendChartData();

            TrendPayDataBean tmpDataBean;
            TrendChartData.PointData collectPoint;
            TrendChartData.PointData numPoint;
            TrendChartData.PointData amountPoint;
            // Each bean adds one entry to each of the three lists at x = i, so all lists share
            // indices 0 to n-1 and the x-axis formatter can find a point by its x value; three
            // beans give x values 0, 1 and 2 in every list.
            for (int i = 0; i < payDataBeans.size(); i++) {
              tmpDataBean = payDataBeans.get(i);

              collectPoint = buildPoint(SetType.COLLECT, trendChartResult.tradeType, tmpDataBean);
              numPoint = buildPoint(SetType.ORDER_NUM, trendChartResult.tradeType, tmpDataBean);
              amountPoint = buildPoint(SetType.ORDER_AV_AMOUNT, trendChartResult.tradeType, tmpDataBean);

              chartData.collectEntries.add(new Entry(i, collectPoint.value, collectPoint));
              chartData.orderNumEntries.add(new Entry(i, numPoint.value, numPoint));
              chartData.avgAmountEntries.add(new Entry(i, amountPoint.value, amountPoint));
            }

            // The local variable shadows the field above, so the lists being filled are not the
            // ones on screen until this assignment swaps them in.
            TradeTrendingChart.this.chartData = chartData;

            ArrayList<Entry> values = new ArrayList<>();
            // dataType is read when the data arrives, so a tab changed during the load decides
            // which list is drawn.
            if (SetType.COLLECT == dataType) {
              values = chartData.collectEntries;
            } else if (SetType.ORDER_NUM == dataType) {
              values = chartData.orderNumEntries;
            } else if (dataType == SetType.ORDER_AV_AMOUNT) {
              values = chartData.avgAmountEntries;
            }

            return Observable.just(values);
          }
        })
        .subscribe(this::onDataLoaded, this::onLoadError);
    disposables.add(disposable);
  }

  private void onDataLoaded(List values) throws Exception {
    setData(values);
  }

  private void onLoadError(Throwable throwable) throws Exception {
    throwable.printStackTrace();
    // A failure draws an empty list, which removes the chart data and shows the no-data text.
    setData(new ArrayList<>());
  }

  /**
   * Builds the date label, popup text and plotted value for one bean and one metric. Every
   * tradeType branch drops the first five characters of dayId for the label. Income and average
   * price get a ¥ sign; the last branch, taken for ORDER_NUM and any other setType, shows the
   * count without it.
   */
  public TrendChartData.PointData buildPoint(int setType, int tradeType, TrendPayDataBean dataBean) {
    TrendChartData.PointData target = new TrendChartData.PointData();

    if (tradeType == 1) {
      target.dateLabel = dataBean.dayId.substring(5);
    } else if (tradeType == 2) {
      target.dateLabel = dataBean.dayId.substring(5);
    } else {
      target.dateLabel = dataBean.dayId.substring(5);
    }

    if (setType == SetType.COLLECT) {
      String amount = AmountFormatter.formatAmount(dataBean.payAmount);
      target.typeName = "收入";
      target.value = dataBean.payAmount.floatValue();
      target.content = target.dateLabel + " ¥" + amount;
    } else if (setType == SetType.ORDER_AV_AMOUNT) {
      String amount = AmountFormatter.formatAmount(dataBean.payAvgAmount);
      target.typeName = "订单均价";
      target.content = target.dateLabel + " ¥" + amount;
      target.value = dataBean.payAvgAmount.floatValue();
    } else {
      String num = AmountFormatter.formatAmount(dataBean.payAllQty);
      target.typeName = "订单笔数";
      target.content = target.dateLabel + " " + num;
      target.value = dataBean.payAllQty.floatValue();
    }

    return target;
  }

  /**
   * Reuses the first data set if one exists, keeping its styling, or otherwise creates a styled
   * cubic line set. The axis formatters and the marker are rebuilt on every call because the x
   * formatter reads labels from this exact list.
   */
  private void setData(List<Entry> values) {
    if (lineChart.getData() != null && lineChart.getData().getDataSetCount() > 0) {
      ((LineDataSet) lineChart.getData().getDataSetByIndex(0)).setValues(values);
      lineChart.getData().notifyDataChanged();
      lineChart.notifyDataSetChanged();
    } else {
      LineDataSet set = new LineDataSet(values, "DataSet 1");
      set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
      set.setCubicIntensity(.2f);

      set.setDrawFilled(true);
      set.setDrawCircles(true);
      set.setLineWidth(1.8f);
      set.setCircleRadius(4f);

      set.setCircleColor(Color.WHITE);
      set.setColor(Color.WHITE);
      set.setDrawHorizontalHighlightIndicator(false);

      // 折线下填充
      set.setFillFormatter(new IFillFormatter() {
        @Override
        public float getFillLinePosition(ILineDataSet dataSet, LineDataProvider dataProvider) {
          // Fills the area between the line and the left-axis minimum, which initView sets to 0.
          return lineChart.getAxisLeft().getAxisMinimum();
        }
      });

      LineData data = new LineData(set);
      data.setValueTextSize(9f);
      // 不显示Y值
      data.setDrawValues(false);
      lineChart.setData(data);
    }

    AxisValueFormatter formatter = new AxisValueFormatter(lineChart, values);

    XAxis x = lineChart.getXAxis();
    // One label slot per point; AxisValueFormatter then blanks some of them when there are more
    // than 10 points.
    x.setLabelCount(values.size());
    x.setValueFormatter(formatter);

    // marker 区域
    TradeMarkerView mv = new TradeMarkerView(getContext(), formatter);
    mv.setChartView(lineChart);
    lineChart.setMarker(mv);

    // Y轴
    lineChart.getAxisLeft().setValueFormatter(new AxisValueFormatter(lineChart, values, true));

    if (values.isEmpty()) {
      // An empty list removes the data so the chart shows its no-data text, and the next call
      // takes the branch that builds a new data set.
      lineChart.setData(null);
    }

    lineChart.invalidate();
  }
}
