/*
 * Shows the cashier sales report. When the view is created, it shows a progress dialog and
 * requests the report from CashierService. On success it fills in today's and yesterday's date and
 * total and draws a seven-day bar chart. initViews must run in onCreateView before loadReport runs
 * in onViewCreated, because the success callback writes into the views that initViews looks up. On
 * failure the dialog is dismissed and the service's tip is shown as a toast.
 */
package com.raldelor.android.pos.cashier.business.statistic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.cashier.connect.bean.http.model.CashierReportModel;
import com.raldelor.android.cashier.connect.bean.socket.CashierReportResponse;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.cashier.widget.barchart.BarChart;
import com.raldelor.android.pos.cashier.widget.barchart.BarChartItem;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.CashierService;

public class StatisticFragment extends BaseFragment {

    public static final String TAG = StatisticFragment.class.getSimpleName();

    private BarChart barChart;
    private TextView todaySellDate;
    private TextView todaySellTotal;
    private TextView yesterdaySellDate;
    private TextView yesterdaySellTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cashier_fragment_statistics, container, false);

        initViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadReport();
    }

    private void initViews(View contentView) {

        initToolbar(contentView);
        todaySellDate = (TextView) contentView.findViewById(R.id.tv_today_sell_date);
        todaySellTotal = (TextView) contentView.findViewById(R.id.tv_today_sell_total);
        yesterdaySellDate = (TextView) contentView.findViewById(R.id.tv_yesterday_sell_date);
        yesterdaySellTotal = (TextView) contentView.findViewById(R.id.tv_yestoerday_sell_total);
        barChart = (BarChart) contentView.findViewById(R.id.bar_chart);

    }

    private void initToolbar(View contentView) {
        MwToolbar toolbar = (MwToolbar) contentView.findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.cashier_icon_back);
        toolbar.setTitle(getString(R.string.cashier_statistic));
        // The back icon finishes the hosting activity instead of popping this fragment.
        toolbar.setOnLeftClickListener(view -> getActivity().finish());
    }


    private void loadReport() {
        // Both callback branches dismiss this dialog, so it clears whether the request succeeds or
        // fails.
        ProgressDialogs.show(getDialogHost());
        CashierService.getInstance().requestCashierReport(new ResultCallback<CashierReportResponse>() {
            @Override
            public void onSuccess(CashierReportResponse data) {
                ProgressDialogs.dismiss(getDialogHost());
                bindReport(data);
            }

            @Override
            public void onFailure(int code, String tip) {
                ProgressDialogs.dismiss(getDialogHost());
                ToastUtil.show(tip);
            }
        });
    }

    private void bindReport(CashierReportResponse resp) {
        todaySellDate.setText(resp.today.sellDate);
        // Totals are shown as the received text with a yuan sign in front; no number formatting is
        // applied.
        todaySellTotal.setText("￥" + resp.today.total);
        yesterdaySellDate.setText(resp.yesterday.sellDate);
        yesterdaySellTotal.setText("￥" + resp.yesterday.total);

        renderBarChart(resp);
    }

    /**
     * Needs lastSeven to hold at least seven entries whose total parses as a double. A shorter
     * list throws IndexOutOfBoundsException, and a non-numeric total throws NumberFormatException.
     */
    private void renderBarChart(CashierReportResponse resp) {
        List<CashierReportModel> lastSeven = resp.lastSeven;
        String[] turnover = new String[7];
        int[] itemColors = new int[7];
        boolean[] itemStatus = new boolean[7];//颜色状态，true选中、false未选择

        // Both extremes start from the first entry, so the loop below only needs strict
        // comparisons.
        double max = Double.parseDouble(lastSeven.get(0).total);
        double min = Double.parseDouble(lastSeven.get(0).total);

        for (int i = 0; i < 7; i++) {
            turnover[i] = lastSeven.get(i).total;

            if (Double.parseDouble(lastSeven.get(i).total) > max) {
                max = Double.parseDouble(lastSeven.get(i).total);
            }

            min = Double.parseDouble(lastSeven.get(i).total) < min ? Double.parseDouble(lastSeven.get(i).total) : min;
        }

        // Max is tested before min, so when all seven totals are equal every bar takes the max
        // colour. Example: totals 5, 12, 5, 30, 8, 30, 9 give both 30s the max colour and
        // highlight and both 5s the min colour and highlight. The other three bars get the plain
        // colour, and the chart maximum becomes 30.
        for (int i = 0; i < 7; i++) {
            if (Double.parseDouble(lastSeven.get(i).total) == max) {
                itemColors[i] = getResources().getColor(R.color.cashier_color_f5a623);
                itemStatus[i] = true;
                // An all-zero week would give a chart maximum of zero, so a fixed 100 is used
                // instead. Every max bar sets the same value, so setting it repeatedly gives the
                // same result.
                if (max == 0d) {
                    barChart.setBarMaxValue(100);
                } else {
                    // The cast truncates, so a maximum of 30.75 sets the chart maximum to 30.
                    barChart.setBarMaxValue((int) Double.parseDouble(lastSeven.get(i).total));
                }
            } else if (Double.parseDouble(lastSeven.get(i).total) == min) {
                itemColors[i] = getResources().getColor(R.color.cashier_color_808e9d);
                itemStatus[i] = true;
            } else {
                itemColors[i] = getResources().getColor(R.color.cashier_color_57616b);
                itemStatus[i] = false;
            }
        }

        for (int i = 0; i < 7; i++) {
            BarChartItem item = new BarChartItem();
            item.setBarColor(itemColors[i]);
            item.setValueColor(itemColors[i]);
            item.setHighlighted(itemStatus[i]);
            item.setTag(null);
            // Bar height uses the truncated integer while the value text shows the original
            // string: a total of 12.5 draws as 12 but reads 12.5.
            item.setValue((int) Double.parseDouble(lastSeven.get(i).total));
            // The label is characters 8 and 9 of sellDate; a sellDate shorter than ten characters
            // throws StringIndexOutOfBoundsException.
            item.setLabel(lastSeven.get(i).sellDate.substring(8, 10));
            item.setValueText(turnover[i]);
            barChart.addItem(item);
        }

        // Ten placeholder bars with zero value and empty label and text follow the seven real
        // ones.
        for (int i = 0; i < 10; i++) {
            BarChartItem item = new BarChartItem();
            item.setValue(0);
            item.setLabel("");
            item.setValueText("");
            item.setPlaceholder(true);
            barChart.addItem(item);
        }
    }

}
