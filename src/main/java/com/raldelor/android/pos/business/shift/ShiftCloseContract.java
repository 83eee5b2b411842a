package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.business.common.DataModel;

import java.util.List;

/**
 * The shift closing dialog (关账) and its presenter: the shop's shifts, closing one (forced when
 * stations are still logged in on it) and opening a closed one again.
 */
public interface ShiftCloseContract {

    interface CloseView extends ShiftContract.BaseView {
        void onSuccess();

        /**
         * The close ended: an error, or the stations still logged in on the shift, or (both empty)
         * done.
         */
        void onCloseResult(String errorMsg, String shiftId, String shiftName, List<String> stationList);

        void showShifts(List<DataModel> datas);
    }

    abstract class ClosePresenter {
        public abstract void loadShifts();

        public abstract void closeShift(String shiftId, String shiftName, boolean force);

        public abstract void enableShift(String shiftId, String shiftName);
    }
}
