/*
 * Turns the shift dialog's three actions into ShiftRequest calls and reports each answer back to
 * the view. Closing and enabling wrap the request in the view's progress indicator, which is
 * dismissed before the result is read; loading the list shows none. Only close results go through
 * onCloseResult; list and enable failures become toasts.
 */
package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.business.common.DataModel;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.util.ToastUtil;

import java.util.List;

import unnamed.SocketDataCallback;
import unnamed.SocketClient;

/**
 * The shift closing dialog's presenter: loads the shop's shifts from the business centre, closes
 * one (the centre names the stations still logged in on it unless the close is forced) and opens a
 * closed one again.
 */
public class ShiftClosePresenter extends ShiftCloseContract.ClosePresenter {

    private final ShiftCloseContract.CloseView view;

    public ShiftClosePresenter(ShiftCloseContract.CloseView view) {
        this.view = view;
    }

    @Override
    public void loadShifts() {
        SocketClient.create(ShiftRequest.class, new SocketDataCallback<List<DataModel>>() {
            @Override
            public void onResponse(SocketResponse<List<DataModel>> response) {
                // A failure or a missing list shows the centre's message and leaves the current
                // list as it is.
                if (response.success() && response.data != null) {
                    view.showShifts(response.data);
                } else {
                    ToastUtil.show(response.message);
                }
            }
        }).loadShifts();
    }

    @Override
    public void closeShift(final String shiftId, final String shiftName, boolean force) {
        view.showProgress("正在关账...");
        SocketClient.create(ShiftRequest.class, new SocketDataCallback<ShiftRequest.CloseShiftResponse>() {
            @Override
            public void onResponse(SocketResponse<ShiftRequest.CloseShiftResponse> response) {
                view.dismissProgress();
                if (response.success()) {
                    // Success passes an empty error. The station list is null when the body is
                    // missing, and by the contract an empty error with no stations means the shift
                    // is closed.
                    view.onCloseResult("", shiftId, shiftName, response.data == null ? null : response.data.stationList);
                } else {
                    // A failed close still reaches the view, with the centre's message and no
                    // stations, so the dialog decides how to show it.
                    view.onCloseResult(response.message, shiftId, shiftName, null);
                }
            }
        }).closeShift(shiftId, force);
    }

    @Override
    public void enableShift(String shiftId, String shiftName) {
        view.showProgress("正在启用班别[" + shiftName + "]...");
        SocketClient.create(ShiftRequest.class, new SocketDataCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                view.dismissProgress();
                if (response.success()) {
                    // Only success reaches the view; a failure shows just the toast.
                    view.onSuccess();
                } else {
                    ToastUtil.show(response.message);
                }
            }
        }).enableShift(shiftId);
    }
}
