/*
 * Builds the four week cells of one month for the week trade chart and fills in their totals from
 * the pay-trend repository. start creates the four items once and calls onDateChanged.
 * onDateChanged clears them, lays out weeks from the month's first Monday, then requests trend
 * data for the whole month. The reply is matched to cells by week end date, and the fragment
 * adapter is refreshed. createItems returns the same weeks list, so the adapter and this presenter
 * share and change the same item objects.
 */
package com.sollavo.widelypaycashier.business.tradechart.week;

import com.sollavo.widelypaycashier.business.tradechart.AbstractTradeDateFragment;
import com.sollavo.widelypaycashier.business.tradechart.AmountFormatter;
import com.sollavo.widelypaycashier.business.tradechart.DateUtil;
import com.sollavo.widelypaycashier.business.tradechart.TradeDateController;
import com.sollavo.widelypaycashier.source.av2.trade.TradeRepository;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendPayData;
import com.sollavo.widelypaycashier.source.av2.trade.model.TrendPayDataBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Function;

public class TradeWeekPresenter extends TradeDateController {
    /**
     * Null until start runs; after that the same four items are reused for every month and never
     * replaced.
     */
    protected ArrayList<TradeWeekItem> weeks;

    public TradeWeekPresenter(AbstractTradeDateFragment fragment) {
        super(fragment);
    }

    public ArrayList<TradeWeekItem> getWeeks() {
        return weeks;
    }

    @Override
    public void start() {
        super.start();

        // The inherited calendar field is passed to onDateChanged below, which moves it to day 1
        // of its month.
        calendar = DateUtil.getLastWeekStartDate();
        weeks = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            weeks.add(new TradeWeekItem());
        }
        this.onDateChanged(calendar);
    }

    @Override
    protected void refreshData() {
        for (TradeWeekItem week : weeks) {
            week.dateRange = "";
            week.amount = "0.00";
            week.weekName = "";
        }
    }

    @Override
    protected void onDateChanged(Calendar calendar) {
        int yearOfCurrent = calendar.get(Calendar.YEAR);
        int monthOfYearOfCurrent = calendar.get(Calendar.MONTH) + 1;
        int dayOfCurrent = calendar.get(Calendar.DAY_OF_MONTH);
        // Year, month, day and month length must be read before the next line moves the
        // passed-in calendar to day 1.
        int maxDayOfCurrent = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // 当月第一个周一是几号
        int firstDayOfWeek = 7 - (calendar.get(Calendar.DAY_OF_WEEK) - 2);
        firstDayOfWeek = firstDayOfWeek % 7 + 1;
        // 第几周（从当月第一个周一起算，之前的几天为0）
        int weekOfMonthOfCurrent = Math.floorDiv(dayOfCurrent - firstDayOfWeek, 7) + 1;

        // This reset matters for amount because fillWeeks never sets it, so a week with no
        // matching trend entry shows 0.00 rather than the previous month's total.
        refreshData();

        fillWeeks(yearOfCurrent, monthOfYearOfCurrent, weekOfMonthOfCurrent, maxDayOfCurrent, firstDayOfWeek);

        Calendar calendarClone = cloneCalendar();
        calendarClone.set(Calendar.DAY_OF_MONTH, 1);
        String startDate = DateUtil.formatDate(calendarClone);
        calendarClone.set(Calendar.DAY_OF_MONTH, maxDayOfCurrent);
        String endDate = DateUtil.formatDate(calendarClone);

        // The request spans the first to the last day of the month, so one response covers all
        // four weeks.
        loadTrend(startDate, endDate);
    }

    private void loadTrend(String startDate, String endDate) {
        Disposable disposable = TradeRepository
                .getInstance()
                .getPayDataTrend(startDate, endDate, 2, true)
                .map(new Function<TrendPayData, Map<String, TrendPayDataBean>>() {
                    @Override
                    public Map<String, TrendPayDataBean> apply(TrendPayData payData) throws Exception {
                        HashMap<String, TrendPayDataBean> dateMap = new HashMap<>();
                        if (payData.dataList != null && !payData.dataList.isEmpty()) {
                            for (int i = 0; i < payData.dataList.size(); i++) {
                                TrendPayDataBean bean = payData.dataList.get(i);
                                // Entries are keyed by their end date; a later entry with the same
                                // end date replaces an earlier one.
                                dateMap.put(bean.endDate, bean);
                            }
                        }
                        return dateMap;
                    }
                })
                .map(new Function<Map<String, TrendPayDataBean>, List<TradeWeekItem>>() {

                    @Override
                    public List<TradeWeekItem> apply(Map<String, TrendPayDataBean> beanMap) throws Exception {
                        for (int i = 0; i < weeks.size(); i++) {
                            TradeWeekItem weekItem = weeks.get(i);
                            TrendPayDataBean bean = beanMap.get(weekItem.endDate);
                            if (bean != null) {
                                weekItem.amount = AmountFormatter.formatAmount(bean.payAmount);
                            }
                        }
                        return weeks;
                    }
                })
                .subscribe(this::onTrendLoaded, throwable -> {
                    onTrendError(throwable);
                    // The adapter is refreshed on failure as well, so the cells still show their
                    // new date ranges with zero totals.
                    fragment.refreshAdapter();
                });
        disposables.add(disposable);
    }

    private void onTrendLoaded(List<TradeWeekItem> tradeWeekItems) throws Exception {
        // The argument is the weeks list itself, already updated in place, so only a redraw is
        // needed.
        fragment.refreshAdapter();
    }

    private static void onTrendError(Throwable throwable) throws Exception {
        // On failure the error is printed here; the subscriber then refreshes the adapter.
        throwable.printStackTrace();
    }

    @Override
    public List createItems() {
        return getWeeks();
    }

    private void fillWeeks(int yearOfCurrent, int monthOfYearOfCurrent, int weekOfMonthOfCurrent, int maxDayOfCurrent, int firstDayOfWeek) {

        for (int i = 0; i < 4; i++) {
            TradeWeekItem week = weeks.get(i);
            String weekName;
            if (i == 0) {
                weekName = "第一周";
            } else if (i == 1) {
                weekName = "第二周";
            } else if (i == 2) {
                weekName = "第三周";
            } else {
                weekName = "第四周";
            }

            // Weeks are seven-day blocks from the first Monday: with the first Monday on the 3rd
            // of a 30-day June they are (6.3-6.9), (6.10-6.16), (6.17-6.23) and (6.24-6.30). Days
            // before the first Monday or after the fourth block belong to no cell.
            int dayStart = firstDayOfWeek + i * 7;
            int dayEnd = dayStart + 6;
            // Clamped to the month length: a first Monday on the 7th of a 30-day month makes the
            // fourth week run from 28 to 30 instead of 34.
            dayEnd = Math.min(maxDayOfCurrent, dayEnd);
            String dateRange = String.format("(%d.%d-%d.%d)", monthOfYearOfCurrent, dayStart, monthOfYearOfCurrent, dayEnd);

            week.dateRange = dateRange;
            week.weekName = weekName;
            // The month is passed back as the zero-based value, the same form isNotAfterToday
            // hands to Calendar.set.
            week.startDate = DateUtil.formatDateOf(yearOfCurrent, monthOfYearOfCurrent - 1, dayStart);
            week.endDate = DateUtil.formatDateOf(yearOfCurrent, monthOfYearOfCurrent - 1, dayEnd);
            // Selection follows the reference date's week, counted from the first Monday. A value
            // of 0 or above 4 selects nothing.
            week.selected = i == (weekOfMonthOfCurrent - 1);
            week.beforeToday = isNotAfterToday(yearOfCurrent, monthOfYearOfCurrent - 1, dayStart);
        }
    }

    private boolean isNotAfterToday(int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);
        // The comparison is against DateUtil.getLastWeekStartDate(), not the current moment.
        return !calendar.after(DateUtil.getLastWeekStartDate());
    }
}
