/*
 * Shows a shop's reconciliation totals for one day or one month and lets the user step between
 * periods. The shared state is the pair mode (0 for day, 1 for month) and offset (periods back).
 * Click handlers and the date picker change that state, then refreshData turns it into a date
 * string. loadStatement relabels the header and fetches the shop detail, followed by the pay
 * statement for that range, and showStatement writes the time span and six amounts. A progress
 * dialog is shown before each request and is dismissed on both success and error.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldelor.android.pos.component.dialog.DialogManager;
import com.raldelor.android.pos.component.dialog.ProgressManager;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.order.OrderFormatter;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayBillBean;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayBillData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import io.reactivex.functions.Function;
import unnamed.CommonUtils;
import unnamed.OnLayoutListener;
import unnamed.OnTimeSelectListener;
import unnamed.TimePickerBuilder;
import unnamed.TimePickerView;

/**
 * 对账
 */
public class CheckBillActivity extends CashierBaseActivity {
    /**
     * These views are filled in by CheckBillActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate and are nulled again by its unbind, so they are only usable between those two
     * calls.
     */
    @BindView(R.id.tv_select_day)
    TextView tvSelectDay;
    @BindView(R.id.tv_select_month)
    TextView tvSelectMonth;
    @BindView(R.id.tv_times)
    TextView tvTimes;
    @BindView(R.id.tv_price_income)
    TextView tvPriceIncome;
    @BindView(R.id.tv_price_receipt)
    TextView tvPriceReceipt;
    @BindView(R.id.tv_price_weixin_income)
    TextView tvPriceWeixinIncome;
    @BindView(R.id.tv_price_weixin_receipt)
    TextView tvPriceWeixinReceipt;
    @BindView(R.id.tv_price_ali_income)
    TextView tvPriceAliIncome;
    @BindView(R.id.tv_price_ali_receipt)
    TextView tvPriceAliReceipt;
    @BindView(R.id.tv_ago)
    TextView tvAgo;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_later)
    TextView tvLater;
    /**
     * mode 0 is the day view and 1 is the month view; offset counts periods back and starts at 1
     * because the day view opens at CommonUtils.formatDateDaysAgo(1), where the later button is
     * disabled.
     */
    private int offset = 1, mode = 0;

    /**
     * Built in onCreate; only the tv_time click uses it, and that path runs only in day mode.
     */
    private TimePickerView timePicker;

    /**
     * No extras are passed, so the screen always opens in day mode at offset 1.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, CheckBillActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_check_bill);
        ButterKnife.bind(this);
        initView();
        // The first load starts before the picker is built, which is harmless because timePicker
        // is only touched from a click.
        refreshData();
        initTimePicker(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked date is turned back into a day offset; 0 or less is rejected with a
                // toast and leaves offset unchanged, matching the day view's lowest offset of 1.
                int select = BillUtils.offsetForDate(date);
                if (select <= 0) {
                    ToastUtil.show("日期选择不支持！");
                    return;
                }
                offset = select;
                refreshData();
            }
        });
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackClick(v));
        // The day tab starts selected to match the initial mode 0.
        tvSelectDay.setSelected(true);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void refreshData() {
        // In month mode the same offset is handed to the month formatter, so offset 2 is read as
        // two months back rather than two days.
        if (mode == 0) {
            loadStatement(CommonUtils.formatDateDaysAgo(offset));
        } else {
            loadStatement(CommonUtils.formatMonthDaysAgo(offset));
        }
    }

    /**
     * 刷新日期显示及前后切换按钮
     */
    private void updateDateLabels(String date) {
        tvAgo.setText(mode == 0 ? "前一天" : "前一月");
        tvLater.setText(mode == 0 ? "后一天" : "后一月");
        tvTime.setText(date);
        // Later is disabled when the shown date equals the newest allowed one (offset 1 in day
        // mode, 0 in month mode), so the later click cannot push offset below those values.
        if (mode == 0 && TextUtils.equals(date, CommonUtils.formatDateDaysAgo(1))) {
            tvLater.setEnabled(false);
        } else if (mode == 1 && TextUtils.equals(date, CommonUtils.formatMonthDaysAgo(0))) {
            tvLater.setEnabled(false);
        } else {
            tvLater.setEnabled(true);
        }
    }

    private void loadStatement(String date) {
        // Labels change before the request, so a failed load leaves the new date shown above the
        // previous amounts.
        updateDateLabels(date);
        // Start and end are derived by BillUtils from mode and the date string, and both are
        // captured for the span line that showStatement prints.
        final String startTime = BillUtils.startTime(mode, date);
        final String endTime = BillUtils.endTime(mode, date);
        ProgressManager.show(getBaseActivity());
        // Shop detail is fetched first because the statement call needs its shop id and manage
        // shop id; the subscription is handed to addDisposable.
        addDisposable(BaseDataRepository.getInstance()
                .getShopDetailData()
                .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<PayBillData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<PayBillData>> apply(ShopDetailData shopDetailData) throws Exception {
                        return PayRepository.getInstance().payStatement(shopDetailData.getShopId(), shopDetailData.getManageShopId(), startTime, endTime);
                    }
                })
                .subscribe((baseResponse) -> onStatementLoaded(startTime, endTime, baseResponse),
                        throwable -> onStatementError(throwable)));
    }

    /**
     * An error in either request ends here: the progress dialog is closed and the throwable's
     * message is shown as a toast.
     */
    private void onStatementError(Throwable throwable) throws Exception {
        ProgressManager.dismiss(getBaseActivity());
        ToastUtil.show(throwable.getMessage());
    }

    private void onStatementLoaded(String startTime, String endTime, BaseResponse<PayBillData> baseResponse) throws Exception {
        ProgressManager.dismiss(getBaseActivity());
        // A response without data or without hz data only closes the progress dialog and leaves
        // the previous figures on screen.
        if (baseResponse.data == null || baseResponse.data.getHz_data() == null) {
            return;
        }
        showStatement(startTime, endTime, baseResponse.data.getHz_data());
    }

    private void showStatement(String startTime, String endTime, PayBillBean statement) {
        StringBuilder builder = new StringBuilder();
        // The day view prints only the start string followed by a fixed 00:00~23:59 span, while
        // the month view prints start ~ end.
        if (mode == 0) {
            builder.append("账单统计时段为:");
            builder.append(startTime);
            builder.append("   00:00");
            builder.append("~");
            builder.append("23:59");
        } else {
            builder.append("账单统计时段为:");
            builder.append(startTime);
            builder.append(" ~ ");
            builder.append(endTime);
        }
        tvTimes.setText(builder.toString());

        // Entries 1 and 2 of shop_sum_owing feed the weixin and ali income, and entries 1 and 2 of
        // ipay_sum feed the receipts; a missing value counts as zero, so the sums never see null.
        BigDecimal weixinIncome = nonNullOrZero(statement.getShop_sum_owing().get(1));
        BigDecimal aliIncome = nonNullOrZero(statement.getShop_sum_owing().get(2));
        BigDecimal weixinReceipt = nonNullOrZero(statement.getIpay_sum().get(1));
        BigDecimal aliReceipt = nonNullOrZero(statement.getIpay_sum().get(2));
        // Totals cover only these two entries; for example, 1200 weixin plus 800 ali gives a total
        // income of 2000 before formatting.
        BigDecimal totalIncome = aliIncome.add(weixinIncome);
        BigDecimal totalReceipt = weixinReceipt.add(aliReceipt);

        // Each value is passed through OrderFormatter.centsToYuan and prefixed with a yuan sign.
        tvPriceIncome.setText("¥" + OrderFormatter.centsToYuan(totalIncome));
        tvPriceReceipt.setText("¥" + OrderFormatter.centsToYuan(totalReceipt));
        tvPriceWeixinIncome.setText("¥" + OrderFormatter.centsToYuan(weixinIncome));
        tvPriceWeixinReceipt.setText("¥" + OrderFormatter.centsToYuan(weixinReceipt));
        tvPriceAliIncome.setText("¥" + OrderFormatter.centsToYuan(aliIncome));
        tvPriceAliReceipt.setText("¥" + OrderFormatter.centsToYuan(aliReceipt));
    }

    private BigDecimal nonNullOrZero(BigDecimal price) {
        return price != null ? price : BigDecimal.ZERO;
    }

    /**
     * One handler serves every clickable view bound by the ButterKnife binding and dispatches on
     * the view id.
     */
    @OnClick({R.id.tv_ago, R.id.tv_later, R.id.tv_select_day, R.id.tv_select_month, R.id.tv_time, R.id.tv_explain1,
            R.id.tv_explain2, R.id.tv_explain3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_day:
                tvSelectDay.setSelected(true);
                tvSelectMonth.setSelected(false);
                // Switching to the day view resets offset to 1 and colours the date blue;
                // switching to the month view resets it to 0 and colours the date black.
                offset = 1;
                mode = 0;
                tvTime.setTextColor(Color.parseColor("#007AFF"));
                refreshData();
                break;
            case R.id.tv_select_month:
                tvSelectMonth.setSelected(true);
                tvSelectDay.setSelected(false);
                mode = 1;
                offset = 0;
                tvTime.setTextColor(Color.parseColor("#000000"));
                refreshData();
                break;
            case R.id.tv_ago:
                // Earlier moves back one period by raising offset; later lowers it and can only be
                // pressed while updateDateLabels keeps it enabled.
                offset++;
                refreshData();
                break;
            case R.id.tv_later:
                offset--;
                refreshData();
                break;
            case R.id.tv_time:
                // The picker is day-only, so tapping the date in the month view does nothing.
                if (mode != 0) {
                    break;
                }
                Calendar calendar = Calendar.getInstance();
                // The picker opens on the date currently shown, rebuilt from offset.
                calendar.setTime(CommonUtils.daysAgoDate(offset));
                timePicker.setDate(calendar);
                timePicker.show();
                break;
            // All three explanation views open the same single-button dialog.
            case R.id.tv_explain1:
            case R.id.tv_explain2:
            case R.id.tv_explain3:
                DialogManager.showSingleDialog(this, "确认", "一般隔天下午结算前一日收入，如有延时，以银行实际结算时间为准。");
                break;
        }
    }

    /**
     * 初始化时间选项
     */
    private void initTimePicker(OnTimeSelectListener onTimeSelectListener) {
        // This initial date is overwritten by the tv_time handler with the shown date before each
        // show.
        Calendar selectedDate = Calendar.getInstance(); // 系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Calendar 的月份从 0 开始
        startDate.set(2017, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 11, 30);
        timePicker = new TimePickerBuilder(this, onTimeSelectListener)
                .setDate(selectedDate)
                .setRangeDate(startDate, endDate)//起始终止年月日设定
                .setLayoutRes(R.layout.pickerview_custom_lunar, new OnLayoutListener() {
                    @Override
                    public void customLayout(final View v) {
                        // The custom layout supplies its own finish and cancel views: finish calls
                        // returnData before dismissing, while cancel only dismisses.
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });
                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelable(false)
                .setTextColorCenter(Color.parseColor("#338ded"))
                .setLineSpacing(2.5f)
                .build();
    }
}
