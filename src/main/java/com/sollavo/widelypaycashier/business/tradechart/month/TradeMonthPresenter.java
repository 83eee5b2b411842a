/*
 * Builds and keeps the header-plus-twelve-month entity list for one year, in step with the
 * controller's calendar. Each date change relabels the header, enables and selects months and
 * fills their date keys. It then loads payment trend data, writes each month's formatted amount
 * and asks the fragment to refresh. The list exists only after start runs, and shiftToNextMonth
 * and shiftToPrevMonth move the calendar a whole year at a time within limits set relative to now.
 * The loaded range is always the six months before today, whatever year is shown.
 */
package com.sollavo.widelypaycashier.business.tradechart.month;

import android.text.TextUtils;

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
import java.util.Locale;
import java.util.Map;

import io.reactivex.functions.Function;

public class TradeMonthPresenter extends TradeDateController {

    /**
     * createItems hands out this same list object, which is updated in place, so holders see later
     * changes. It stays empty until start runs.
     */
    private List<TradeMonthEntity> monthEntities = new ArrayList<>();

    public TradeMonthPresenter(AbstractTradeDateFragment fragment) {
        super(fragment);
    }

    @Override
    public void start() {
        super.start();
        // Index 0 is the year header and indices 1 to 12 hold months 1 to 12.
        monthEntities.add(new TradeMonthEntity(true, ""));
        for (int i = 0; i < 12; i++) {
            TradeMonthEntity.MonthItem item = new TradeMonthEntity.MonthItem(i + 1);
            monthEntities.add(new TradeMonthEntity(item));
        }
        // onDateChanged labels and selects months for the inherited calendar and starts the amount
        // load.
        onDateChanged(calendar);
    }

    @Override
    public TradeDateController setDate(String date) {
        if (!TextUtils.isEmpty(date)) {
            // Only the year, month and day of the parsed Calendar are copied, and an empty or null
            // date keeps the current calendar. Entities are not refreshed here; they pick up the
            // new date at the next onDateChanged, such as the one in start.
            Calendar parseDate = DateUtil.parseDateWithPattern(date, "yyyy-MM");
            calendar.set(parseDate.get(Calendar.YEAR), parseDate.get(Calendar.MONTH), parseDate.get(Calendar.DAY_OF_MONTH));
        }
        return this;
    }


    @Override
    public List createItems() {
        return monthEntities;
    }

    @Override
    protected void onDateChanged(Calendar calendar) {
        // Calendar.MONTH is zero-based, so one is added to compare it with MonthItem.month, which
        // runs 1 to 12.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        int currentMonth = today.get(Calendar.MONTH) + 1;
        for (int i = 0; i < monthEntities.size(); i++) {
            TradeMonthEntity entity = monthEntities.get(i);
            if (entity.isHeader) {
                entity.header = year + "年";
            } else {
                // Months in earlier years are all enabled. In the current year only months up to
                // today's month are: in month 3, months 1 to 3 are enabled and 4 to 12 are
                // disabled, whichever month the calendar is on.
                entity.t.enabled = year < currentYear || (year == currentYear && entity.t.month <= currentMonth);
                // The selection follows the calendar's month whether or not that month is enabled.
                entity.t.setSelected(entity.t.month == month);
                // formatMonthOf takes a zero-based month, hence month - 1. The result is also the
                // lookup key into the map built by toPayDataMap.
                entity.t.date = DateUtil.formatMonthOf(year, entity.t.month - 1);
                entity.t.dateKey = entity.t.date;
            }
        }
        loadTrend();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    public String getTitle() {
        return calendar.get(Calendar.YEAR) + "年";
    }

    @Override
    public boolean shiftToNextMonth() {
        // Moving forward is allowed only while the calendar is at or before the same instant one
        // year ago, so after adding a year it is never later than now.
        Calendar limit = Calendar.getInstance(Locale.CHINESE);
        limit.add(Calendar.YEAR, -1);
        if (calendar.after(limit)) {
            return false;
        } else {
            calendar.add(Calendar.YEAR, 1);
            onDateChanged(calendar);
            return true;
        }
    }

    @Override
    public boolean shiftToPrevMonth() {
        Calendar limit = Calendar.getInstance(Locale.CHINESE);
        // Moving back is refused once the calendar is earlier than five months before now. From
        // the current month one step back to the previous year is allowed, and a further step is
        // refused because that date is before the limit.
        limit.add(Calendar.MONTH, -5);
        if (calendar.before(limit)) {
            return false;
        } else {
            calendar.add(Calendar.YEAR, -1);
            onDateChanged(calendar);
            return true;
        }
    }

    private void loadTrend() {
        Calendar today = Calendar.getInstance();
        // The range ends at today's month and starts six months earlier, both as yyyy-MM,
        // independent of the year shown.
        String endDate = DateUtil.formatDateWithPattern(today, "yyyy-MM");
        today.add(Calendar.MONTH, -6);
        String startDate = DateUtil.formatDateWithPattern(today, "yyyy-MM");
        // The subscription is collected in the inherited disposables.
        Disposable d = TradeRepository.getInstance().getPayDataTrend(startDate, endDate, 3, true)
                .map(data -> toPayDataMap(data))
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        // The raw Function casts the map built by toPayDataMap and returns the
                        // same entity list it updated.
                        return fillMonthAmounts((Map) o);
                    }

                    public List<TradeMonthEntity> fillMonthAmounts(Map<String, TrendPayDataBean> map) throws Exception {
                        for (int i = 0; i < monthEntities.size(); i++) {
                            TradeMonthEntity entity = monthEntities.get(i);
                            if (entity.isHeader) continue;
                            TradeMonthEntity.MonthItem item = entity.t;
                            // A month absent from the data is reset to "0.00", so amounts from the
                            // previously shown year don't linger.
                            TrendPayDataBean payData = map.get(item.dateKey);
                            if (payData != null) {
                                item.amountText = AmountFormatter.formatAmount(payData.payAmount);
                            } else {
                                item.amountText = "0.00";
                            }
                        }
                        return monthEntities;
                    }
                })
                .subscribe(
                        list -> onDataLoaded((List) list),
                        e -> {
                            // On failure every month falls back to "0.00" and the fragment still
                            // refreshes, so stale amounts are not shown.
                            onLoadError((Throwable) e);
                            for (TradeMonthEntity entity : monthEntities) {
                                if (!entity.isHeader) entity.t.amountText = "0.00";
                            }
                            fragment.refreshAdapter();
                        }
                );
        disposables.add(d);
    }

    private static Map toPayDataMap(TrendPayData data) throws Exception {
        Map<String, TrendPayDataBean> map = new HashMap<String, TrendPayDataBean>();
        if (data.dataList != null && !data.dataList.isEmpty()) {
            for (int i = 0; i < data.dataList.size(); i++) {
                TrendPayDataBean tpd = data.dataList.get(i);
                // Each bean is keyed by its endDate formatted as a month. If two beans fall in the
                // same month, the later one in the list wins.
                map.put(DateUtil.formatMonth(tpd.endDate), tpd);
            }
        }
        return map;
    }

    private void onDataLoaded(List data) throws Exception {
        // The list itself is not used, since the entities were already updated in place.
        fragment.refreshAdapter();
    }

    private static void onLoadError(Throwable e) throws Exception {
        e.printStackTrace();
    }
}
