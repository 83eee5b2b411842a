package com.raldelor.android.pos.business.shift;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The shift requests sent to the business centre through unnamed.SocketClient: the cashiers of a
 * business date, a cashier's handover and its receipt, closing the business day, and the shop's
 * shifts closed and opened again.
 */
public interface ShiftRequest {

    /** The cashiers of the business date (List of UnShiftModel). */
    void loadUnShiftList(String businessDate);

    /** Prints the handover receipt of the cashier on the centre's receipt printer. */
    void printShiftReport(String waiterId, String businessDate);

    /** Hands the cashier's shift over. */
    void doShift(String waiterId, String businessDate);

    /** Closes the business day (打烊); the reply's businessDate is the next one. */
    void closeShop(String businessDate);

    /** The shop's shifts (List of DataModel, status "1" when closed). */
    void loadShifts();

    /** Closes the shift; unless forced, refused with the stations still logged in on it. */
    void closeShift(String shiftId, boolean force);

    /** Opens a closed shift again. */
    void enableShift(String shiftId);

    /** The reply to closeShift: the stations that still use the shift (empty when it closed). */
    class CloseShiftResponse extends BaseSocketResponse {
        public List<String> stationList = new ArrayList<>();
    }

    /** The reply to closeShop. */
    class CloseShopResponse extends BaseSocketResponse {
        public String businessDate = "";
    }
}
