/*
 * The home screen. It shows the shop name and the shop's statistics, picks a boss or cashier
 * layout, and opens the other feature screens from its buttons. Each onResume reloads the role
 * layout, the statistics and the shop name, and pull-to-refresh reloads only the statistics. Every
 * Rx subscription goes through addDisposable. Static flags tell other code whether home has been
 * created and is alive. An intent extra can open a follow-up screen right after launch, and a
 * double back press within two seconds leaves through the welcome screen.
 */
package com.sollavo.widelypaycashier.business.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.MoneyFormatter;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.tools.DateFormatUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AppEvent;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.bill.BillOpenPayActivity;
import com.sollavo.widelypaycashier.business.bill.CheckBillActivity;
import com.sollavo.widelypaycashier.business.bill.TradeActivity;
import com.sollavo.widelypaycashier.business.cash.CashActivity;
import com.sollavo.widelypaycashier.business.openpay.OpenPayActivity;
import com.sollavo.widelypaycashier.business.paycode.OpenPayCodeActivity;
import com.sollavo.widelypaycashier.business.paycode.PayCodeActivity;
import com.sollavo.widelypaycashier.business.set.MeInfoActivity;
import com.sollavo.widelypaycashier.business.shoplist.ShopListActivity;
import com.sollavo.widelypaycashier.business.tradechart.TradeChartActivity;
import com.sollavo.widelypaycashier.business.welcome.CashierWelcomeActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.app.AppsRepository;
import com.sollavo.widelypaycashier.source.av2.app.model.H5UrlData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusRunnable;
import com.sollavo.widelypaycashier.source.av2.shop.ShopRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopStatisticsData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.functions.Function;
import unnamed.DeviceInfoUtils;
import unnamed.DialogLauncher;
import unnamed.StatusBarHelper;
import unnamed.WcLog;

public class HomeActivity extends CashierBaseActivity {
    @BindView(R.id.swipe_layout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.materialHeader)
    MaterialHeader materialHeader;
    @BindView(R.id.iv_top)
    ImageView ivTop;
    @BindView(R.id.tv_switch_shop)
    TextView tvSwitchShop;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.ll_order_info)
    LinearLayout llOrderInfo;
    @BindView(R.id.ll_streamsandreport)
    LinearLayout llStreamsandreport;

    /**
     * Static, so the timing survives a recreated activity. It holds SystemClock.elapsedRealtime
     * values, which are not affected by wall-clock changes.
     */
    public static long lastBackPressTime;

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 携带分流类型启动
     */
    public static void startWithShunt(Context context, int subType) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("boot_shunt", subType);
        context.startActivity(intent);
    }

    /**
     * Set to true in onCreate and never reset in this class.
     */
    public static boolean homeShown = false;

    /**
     * True from onCreate to onDestroy, so callers can tell whether home is in the task.
     */
    public static boolean isRunning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind and findViewById can resolve views.
        setContentView(R.layout.ncashier_activity_home);
        homeShown = true;
        isRunning = true;
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so Logout receives events for the whole
        // life of the activity.
        EventBus.getDefault().register(this);
        StatusBarHelper.setup(this, 0, findViewById(R.id.rl_content));
        // Paired with HomeStartup.release in onDestroy.
        HomeStartup.init(this);
        initViews();
        handleBootShunt();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would still return the launch intent and handleBootShunt
        // would read the old extra.
        setIntent(intent);
        handleBootShunt();
    }

    private void initViews() {
        initRefresh();
        adjustTopImageHeight();
    }

    private void adjustTopImageHeight() {
        // The top image takes 42% of the screen height. On a 1920-pixel screen this gives 806.4,
        // which the int cast below truncates to 806.
        double height = DeviceInfoUtils.getDisplayMetrics(this).heightPixels * 0.42;
        WcLog.debug("HomeActivity height : " + height);

        // The cast requires the image's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTop.getLayoutParams();
        layoutParams.height = (int) height;
        ivTop.setLayoutParams(layoutParams);
    }

    private void updateRoleLayout() {
        // Runs on every onResume, so a role change made on another screen shows on return.
        if (BaseDataRepository.getInstance().isBoss()) {
            findViewById(R.id.layout_boss).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_cashier).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_boss).setVisibility(View.GONE);
            findViewById(R.id.layout_cashier).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateRoleLayout();
        loadStatistics();
        // A failed lookup goes to ignoreError, which does nothing, so the shop name keeps its
        // previous text.
        Disposable disposable = BaseDataRepository.getInstance().getShopDetailData().subscribe(
                shopNameData -> {
                    onShopDetail(shopNameData);
                },
                t -> ignoreError(t)
        );
        addDisposable(disposable);
    }


    private void onShopDetail(ShopDetailData shopDetailData) throws Exception {
        tvSwitchShop.setText(shopDetailData.getShopName());
    }

    private static void ignoreError(Throwable throwable) throws Exception {

    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            onRefresh(refreshLayout);
        });
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Stops the refresh spinner only through the finishRefresh calls in the response and error
        // handlers.
        loadStatistics();
    }

    @Override
    @OnClick({
            R.id.fl_cashier,
            R.id.tv_cashier,
            R.id.fl_pay_streams,
            R.id.tv_pay_streams,
            R.id.iv_set

            , R.id.ll_order_info
            , R.id.rl_shop
            , R.id.tv_report
            , R.id.tv_switch_shop
            , R.id.tv_cashier_code
    })
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the frame and its label open the cash screen.
            case R.id.fl_cashier:
            case R.id.tv_cashier:
                startActivity(new Intent(obtainContext(), CashActivity.class));
                break;
            case R.id.fl_pay_streams:
            case R.id.tv_pay_streams:
                TradeChartActivity.start(this);
                break;
            case R.id.iv_set:
                MeInfoActivity.start(getBaseActivity());
                break;
            case R.id.ll_order_info:
                // Builds today's full range from 00:00:00 to 23:59:59, using the device date at
                // the moment of the click.
                String date = DateFormatUtil.formatNow("yyyy-MM-dd");
                TradeActivity.startWithDates(HomeActivity.this, date + " 00:00:00", date + " 23:59:59");
                break;
            case R.id.rl_shop:
                // The progress shown here is dismissed on both the success and error paths. The
                // shop detail feeds appWebUrl through a raw Function, so the results are cast back
                // by hand.
                ProgressHelper.showProgress(this);
                addDisposable(BaseDataRepository.getInstance()
                        .getShopDetailData()
                        .flatMap(new Function() {
                            @Override
                            public Object apply(Object o) throws Exception {
                                return fetchWebUrl((ShopDetailData) o);
                            }

                            public ObservableSource<BaseResponse<H5UrlData>>
                            fetchWebUrl(ShopDetailData shopDetailData) throws Exception {
                                return AppsRepository.getInstance().appWebUrl(shopDetailData);
                            }
                        })
                        .subscribe(response -> {
                            onH5UrlResponse((BaseResponse) response);
                        }, throwable -> {
                            onH5UrlError((Throwable) throwable);
                        }));
                break;
            case R.id.tv_switch_shop:
                ShopListActivity.startSwitch(this, true);
                break;

            case R.id.tv_cashier_code:
                // statusJump gets the pay status and passes it to openPayCode, which picks the
                // screen.
                addDisposable(PayStatusRunnable.statusJump(this::openPayCode, this));
                break;
            case R.id.tv_report:
                addDisposable(PayStatusRunnable.statusJump(this::openBillFromStatus, this));
                break;
        }
    }

    private void openPayCode(PayStatusData payStatusData) {
        // Opens the pay code screen when open pay is on, and otherwise the screen for turning it
        // on.
        if (payStatusData.isOPenPay()) {
            PayCodeActivity.start(obtainContext());
        } else {
            OpenPayCodeActivity.start(obtainContext());
        }
    }

    private void openBillFromStatus(PayStatusData payStatusData){
        // Same pattern as openPayCode, choosing between the bill check screen and the open-pay
        // screen for bills.
        if (payStatusData.isOPenPay()) {
            CheckBillActivity.start(this);
        } else {
            BillOpenPayActivity.start(this);
        }
    }

    private void onH5UrlResponse(BaseResponse response) throws Exception {
        ProgressHelper.dismissProgress(this);
        // Opens the URL taken from the response's H5UrlData through getYouzan.
        DialogLauncher.openPage(((H5UrlData) response.data).getYouzan(), this);
    }

    private void onH5UrlError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(this);
        ToastUtil.showToast(throwable.getMessage());
    }


    private void showStatistics(ShopStatisticsData data) {
        llOrderInfo.setVisibility(View.GONE);
        llOrderInfo.setVisibility(View.VISIBLE);
        // The amount is formatted with MoneyFormatter; the count is shown as plain text.
        tvOrderPrice.setText(MoneyFormatter.toMoneyString(data.getMoney()));
        tvOrderNum.setText("" + data.getCount());
    }

    private void loadStatistics() {
        // Waits 500 ms, then requests statistics. The shop id is read when the timer fires, not
        // when loadStatistics is called. Each call adds its own subscription, so an onResume load
        // and a refresh can run at the same time.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return fetchStatistics((Long) o);
                    }

                    public ObservableSource<BaseResponse<ShopStatisticsData>> fetchStatistics(Long aLong) throws Exception {
                        return ShopRepository.getInstance().shopStatistics(BaseDataRepository.getInstance().getShopId());
                    }
                })
                .subscribe(response -> {
                    onStatisticsResponse((BaseResponse) response);
                }, throwable -> {
                    onStatisticsError((Throwable) throwable);
                })
        );
    }


    private void onStatisticsResponse(BaseResponse response) throws Exception {
        // The spinner is stopped before the data is shown. The error handler also stops it, so a
        // failed request does not leave the spinner running.
        swipeRefreshLayout.finishRefresh();
        showStatistics((ShopStatisticsData) response.data);
    }

    private void onStatisticsError(Throwable throwable) throws Exception {
        swipeRefreshLayout.finishRefresh();
        ToastUtil.showToast(throwable.getMessage());
    }

    private void handleBootShunt() {
        // Without the extra the value is -1, which matches nothing.
        int bootShunt = getIntent().getIntExtra("boot_shunt", -1);
        if (bootShunt == 11) {
            OpenPayActivity.launch(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cleared here so isRunning is false once the activity is gone.
        isRunning = false;
        HomeStartup.release();
    }

    @Subscribe
    public void Logout(AppEvent.LoginOutEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Example: a first press at 10000 ms stores the time and shows the toast; a second press
        // at 11500 ms is within 2000 ms, so the app leaves through
        // CashierWelcomeActivity.startForExit. A second press at 12500 ms would only restart the
        // window.
        if (SystemClock.elapsedRealtime() - lastBackPressTime < 2000) {
            CashierWelcomeActivity.startForExit(this);
            finish();
            return;
        }
        lastBackPressTime = SystemClock.elapsedRealtime();
        ToastUtil.showToast("再按一次返回键关闭程序");
    }
}
