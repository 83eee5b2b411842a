/*
 * Drives the shift page through ShiftRequest calls to the business centre: it loads the cashier
 * list, prints a cashier's handover receipt, hands a shift over after confirmation and closes the
 * business day after confirmation. Each request is built by SocketClient.create with a callback
 * that reports to the view or a toast. A successful handover reloads the list for the app's
 * current business date. A successful close may print the day's report and then logs out through
 * DrivenBus.
 */
package com.raldelor.android.pos.business.shift;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.business.shift.model.UnShiftModel;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.util.SettingsHelper;
import com.raldelor.android.pos.util.ToastUtil;

import java.util.List;

import unnamed.ReportModel;
import unnamed.SocketDataCallback;
import unnamed.SocketClient;

/**
 * The shift page's presenter: asks the business centre for the cashiers of the business date, for
 * a cashier's handover and its receipt, and for closing the day, and shows the results on the page.
 */
public class ShiftPresenter extends ShiftContract.ShiftPresenter {

    /**
     * Typed as the view interface, though the constructor takes a ShiftFragment; the constructor
     * hands the presenter to the view, so the page can call it as soon as it exists.
     */
    private final ShiftContract.ShiftView view;

    public ShiftPresenter(ShiftFragment view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void loadUnShiftList(String businessDate) {
        SocketClient.create(ShiftRequest.class, new SocketDataCallback<List<UnShiftModel>>() {
            @Override
            public void onResponse(SocketResponse<List<UnShiftModel>> response) {
                // Both the success flag and non-null data are needed; a success reply with null
                // data is shown as a toast of its message and the list is left as it was.
                if (response.success() && response.data != null) {
                    view.showUnShiftList(response.data);
                } else {
                    ToastUtil.show(response.message);
                }
            }
        }).loadUnShiftList(businessDate);
    }

    @Override
    public void printShiftReport(UnShiftModel model) {
        // This progress is dismissed first thing in the callback, so every reply, whether success
        // or failure, closes it.
        view.showProgress("正在打印交接班报表...");
        // The receipt is asked for with the app's current business date, not the date the list was
        // loaded with.
        SocketClient.create(ShiftRequest.class, new SocketDataCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                view.dismissProgress();
                ToastUtil.show(response.success() ? "交接班报表已打印" : response.message);
            }
        }).printShiftReport(model.waiterid, AppContext.getInstance().businessDate);
    }

    @Override
    public void doShift(final UnShiftModel model) {
        // Nothing is sent until the cashier confirms, because the request is built inside
        // onConfirm.
        ConfirmDialog.show(view.getHostPage(), "确认收银员[" + model.waiterName + "]交班？", new ConfirmListener() {
            @Override
            public void onConfirm() {
                SocketClient.create(ShiftRequest.class, new SocketDataCallback<BaseSocketResponse>() {
                    @Override
                    public void onResponse(SocketResponse<BaseSocketResponse> response) {
                        if (response.success()) {
                            ToastUtil.show("交班成功");
                            // The page then shows the centre's list as it stands after the
                            // handover.
                            loadUnShiftList(AppContext.getInstance().businessDate);
                        } else {
                            ToastUtil.show(response.message);
                        }
                    }
                }).doShift(model.waiterid, AppContext.getInstance().businessDate);
            }
        });
    }

    @Override
    public void closeShop() {
        ConfirmDialog.show(view.getHostPage(), "确认打烊？打烊后将结束营业日[" + AppContext.getInstance().businessDate + "]并退出登录。", new ConfirmListener() {
            @Override
            public void onConfirm() {
                // The date is read once, at confirmation, and used for both the close request and
                // the report, so both refer to the same day.
                final String date = AppContext.getInstance().businessDate;
                SocketClient.create(ShiftRequest.class, new SocketDataCallback<ShiftRequest.CloseShopResponse>() {
                    @Override
                    public void onResponse(SocketResponse<ShiftRequest.CloseShopResponse> response) {
                        if (response.success()) {
                            ToastUtil.show("打烊成功");
                            // 打烊打印报表（设置 316）：业务中心打印所关营业日的营业报表
                            if (SettingsHelper.isPrintReport()) {
                                // Only the closed day is printed, because the same date is passed
                                // as both start and end.
                                new ReportModel(null).printReport(date, date, "all", "report/sale", null, 0);
                            }
                            // Logout follows every successful close, whether or not a report was
                            // printed.
                            DrivenBus.call("main/logout");
                        } else {
                            // A refusal is shown in a message dialog rather than in a toast.
                            ConfirmDialog.showMessage(view.getHostPage(), response.message);
                        }
                    }
                }).closeShop(date);
            }
        });
    }
}
