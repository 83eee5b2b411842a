/*
 * Owns a fixed list of 42 reusable TradeDateItem cells, six weeks of seven days, and fills them
 * for the month of the inherited calendar. start creates the cells and runs onDateChanged, which
 * finds the month's first weekday, its length, and its first and last date strings. layoutDays
 * then numbers the cells and sets their selection and enabled flags. loadTrend fetches daily
 * amounts and writes them into the same cell objects by dateKey. The fragment's views show those
 * objects directly, so loadTrend only has to ask the fragment to refresh.
 */
package com.sollavo.widelypaycashier.business.tradechart.date;

import com.sollavo.widelypaycashier.business.tradechart.AbstractTradeDateFragment;
import com.sollavo.widelypaycashier.business.tradechart.AmountFormatter;
import com.sollavo.widelypaycashier.business.tradechart.DateUtil;
import com.sollavo.widelypaycashier.business.tradechart.TradeDateController;
import com.sollavo.widelypaycashier.source.av2.trade.TradeRepository;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendPayData;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendPayDataBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;
import io.reactivex.functions.Consumer;

public class TradeDateSource extends TradeDateController<TradeDateItem> {
    /**
     * Created in start; the null checks below cover calls made before that.
     */
    private ArrayList<TradeDateItem> dates;

    public TradeDateSource(AbstractTradeDateFragment fragment) {
        super(fragment);
    }

    @Override
    public List<TradeDateItem> createItems() {
        return dates;
    }

    @Override
    public void start() {
        super.start();
        dates = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            dates.add(new TradeDateItem());
        }

        onDateChanged(calendar);
    }

    @Override
    protected void onDateChanged(Calendar calendar) {
        // calendar is moved to day 1 and to the last day to read those dates, so its day is saved
        // first and restored afterwards.
        int selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        int days = calendar.getActualMaximum(calendar.DAY_OF_MONTH);

        calendar.set(calendar.DAY_OF_MONTH, 1);
        String startDate = DateUtil.formatDate(calendar);
        // Sunday gives 0, so week is the number of blank cells before day 1; a month starting on
        // Wednesday gives DAY_OF_WEEK 4 and three blanks.
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        calendar.set(calendar.DAY_OF_MONTH, days);
        String endDate = DateUtil.formatDate(calendar);
        calendar.set(calendar.DAY_OF_MONTH, selectedDay);

        layoutDays(week, selectedDay, days);
        loadTrend(startDate, endDate);

    }

    private void loadTrend(String startDate, String endDate) {
        disposables.add(TradeRepository.getInstance()
                .getPayDataTrend(startDate, endDate, 1, true)
                .map(new Function<TrendPayData, Map<String, TrendPayDataBean>>() {
                    @Override
                    public Map<String, TrendPayDataBean> apply(TrendPayData trendPayData) throws Exception {
                        HashMap<String, TrendPayDataBean> datemap = new HashMap<>();
                        List<TrendPayDataBean> dataList = trendPayData.dataList;
                        if (dataList != null && !dataList.isEmpty())
                            for (int i = 0; i < dataList.size(); i++) {
                                // If a dayId repeats, the last bean in the list wins.
                                datemap.put(dataList.get(i).dayId, dataList.get(i));
                            }
                        return datemap;
                    }
                })
                .map(new Function<Map<String, TrendPayDataBean>, List<TradeDateItem>>() {
                    @Override
                    public List<TradeDateItem> apply(Map<String, TrendPayDataBean> payDataMap) throws Exception {
                        for (int i = 0; i < dates.size(); i++) {
                            TradeDateItem item = dates.get(i);
                            // Days with no trend entry keep the "0.00" set by refreshData.
                            TrendPayDataBean data = payDataMap.get(item.dateKey);
                            if (data != null) {
                                item.amount = AmountFormatter.formatAmount(data.payAmount);
                            }
                        }

                        return dates;
                    }
                }).subscribe(new Consumer<List<TradeDateItem>>() {
                    @Override
                    public void accept(List<TradeDateItem> tradeDateItems) throws Exception {
                        fragment.refreshAdapter();

                    }
                }, throwable -> {
                    // On failure the cells keep their zero amounts and no refresh is requested.
                    throwable.printStackTrace();
                }));

    }

    /**
     * Example: 30 days, week 3 and selected day 15 give dayStart 3, dayEnd 33 and dayActive 17.
     * Cells 0-2 and 33-41 are blank, 3-16 hold days 1-14, and 17 holds the selected 15th. Cells
     * 18-32 hold days 16-30 and are enabled only when their date is before today.
     */
    private void layoutDays(int week, int selectedDay, int days) {

        int nullItemCount = week; // 起始无效日期个数
        int dayStart = nullItemCount;
        int dayEnd = dayStart + days;
        int dayActive = dayStart + selectedDay - 1;

        Calendar today = Calendar.getInstance();
        Calendar dayCalendar = (Calendar) calendar.clone();

        if (dates == null) {
            return;
        }

        // Flags and amounts are cleared first, so only the dayActive cell ends up selected.
        refreshData();

        for (int i = 0; i < dates.size(); i++) {
            TradeDateItem item = dates.get(i);
            if (i < dayStart) {
                // 不显示
                item.day = 0;

            } else if (i < dayActive) {
                // 已经过去的时间可选
                item.enabled = true;
                item.day = i - dayStart + 1;
                dayCalendar.set(Calendar.DAY_OF_MONTH, item.day);
            } else if (i == dayActive) {
                // 当天选中并可选
                item.enabled = true;
                item.selected = true;
                item.day = i - dayStart + 1;
                dayCalendar.set(Calendar.DAY_OF_MONTH, item.day);
            } else if (i < dayEnd) {
                // 其他日期
                item.enabled = false;
                item.selected = false;
                item.day = i - dayStart + 1;
                dayCalendar.set(Calendar.DAY_OF_MONTH, item.day);
                // Days after the selected one are enabled only if their date is before now;
                // earlier days are enabled unconditionally.
                item.enabled = dayCalendar.before(today);
            } else {
                // 不显示
                item.day = 0;
            }
            // Blank cells don't move dayCalendar, so their key repeats whichever date it last
            // held.
            item.dateKey = DateUtil.formatDate(dayCalendar);
        }
    }

    @Override
    protected void refreshData() {
        if (dates == null) {
            return;
        }
        for (int i = 0; i < dates.size(); i++) {
            dates.get(i).selected = false;
            dates.get(i).day = 0;
            dates.get(i).enabled = false;
            dates.get(i).amount = "0.00";
        }
    }


}
