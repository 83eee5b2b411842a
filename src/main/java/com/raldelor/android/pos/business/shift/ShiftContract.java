package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.base.Host;
import com.raldelor.android.pos.business.shift.model.UnShiftModel;

import java.util.List;

/**
 * The shift page (交接班) and its presenter: the cashiers not yet handed over, a cashier's
 * handover and its receipt, and closing the business day (打烊).
 */
public interface ShiftContract {

    /**
     * What every shift page shows its work on.
     */
    interface BaseView {
        void setPresenter(ShiftPresenter presenter);

        Host getHostPage();

        void showProgress(String msg);

        void dismissProgress();
    }

    interface ShiftView extends BaseView {
        void showUnShiftList(List<UnShiftModel> datas);
    }

    abstract class ShiftPresenter {
        public abstract void loadUnShiftList(String businessDate);

        public abstract void printShiftReport(UnShiftModel model);

        public abstract void doShift(UnShiftModel model);

        public abstract void closeShop();
    }
}
