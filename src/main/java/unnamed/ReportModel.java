package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.business.reports.view.ReportShiftDialogFragment;
import com.raldelor.android.pos.component.calendar.CalendarDialog;
import com.raldelor.android.pos.component.calendar.CalendarPicker;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.ShiftDBModel;
import com.raldelor.android.pos.util.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The report page's model: loads a report's data from the business centre (computed there from the
 * orders of the business dates), asks the centre to print it, lets the user pick the shift a day's
 * report is printed for, and opens the date picker. {@link #host} is the screen it shows its dialogs
 * on.
 */
public class ReportModel {

    private static final Map<String, String> NAMES = new HashMap<>();

    static {
        NAMES.put("report/sale", "营业日报表");
        NAMES.put("report/num", "菜品销售统计表");
        NAMES.put("report/void", "退菜统计表");
        NAMES.put("report/gift", "赠送统计表");
        NAMES.put("report/maxSaleQuantity", "销售数量排行");
        NAMES.put("report/maxSalePrice", "销售金额排行");
        NAMES.put("report/reportTime", "时段销售统计表");
        NAMES.put("report/checkByDay", "每日结账统计表");
        NAMES.put("report/reportDept", "部门销售统计表");
        NAMES.put("report/wechat", "微信流水");
        NAMES.put("report/netorder", "外卖单统计表");
        NAMES.put("report/ab", "A/B单统计表");
        NAMES.put("report/wechatfastfood", "快餐微信支付流水");
        NAMES.put("report/discount", "优惠统计表");
    }

    public final Activity host;

    public ReportModel(Activity host) {
        this.host = host;
    }

    public String getReportName(String reportType) {
        String name = NAMES.get(reportType);
        return name == null ? reportType : name;
    }

    public void loadReport(String startDate, String endDate, String reportType, int billType,
                          final CompletionCallback<Map<String, Object>> callback) {
        SocketClient.create(ReportRequest.class, new SocketDataCallback<JSONObject>() {
            @Override
            public void onResponse(SocketResponse<JSONObject> response) {
                if (response.success()) {
                    callback.onResult(true, response.code, response.message,
                            response.data == null ? new HashMap<String, Object>() : new HashMap<String, Object>(response.data));
                } else {
                    callback.onResult(false, response.code, response.message, null);
                }
            }
        }).loadReport(startDate, endDate, reportType, billType);
    }

    /**
     * Asks the centre to print the report; the data shown is the centre's own, so it prints what it
     * computes at the time.
     */
    public void printReport(String startDate, String endDate, String shiftId, final String reportType,
                            Map<String, Object> data, int billType) {
        SocketClient.create(ReportRequest.class, new SocketDataCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                ToastUtil.show(response.success() ? getReportName(reportType) + "已打印" : response.message);
            }
        }).printReport(startDate, endDate, shiftId == null ? "" : shiftId, reportType, billType);
    }

    /**
     * Lets the user pick one of the shop's shifts (or all of them) on the host screen.
     */
    public void chooseShift(final Object host, final ResultCallback<ShiftDBModel> callback) {
        SocketClient.create(ReportRequest.class, new SocketDataCallback<List<ShiftDBModel>>() {
            @Override
            public void onResponse(SocketResponse<List<ShiftDBModel>> response) {
                if (!response.success() || response.data == null) {
                    ToastUtil.show(response.message);
                    return;
                }
                ReportShiftDialogFragment dialog = new ReportShiftDialogFragment();
                dialog.setShifts(response.data);
                dialog.setOnShiftSelectedListener(callback);
                ConfirmDialog.show(host, dialog, ReportShiftDialogFragment.class.getName());
            }
        }).loadShifts();
    }

    public void showDatePicker(View anchor, String date, final CalendarPicker.OnDateSelectedListener listener) {
        CalendarDialog dialog = new CalendarDialog(host, anchor);
        dialog.setDate(date);
        dialog.setOnDateSelectListener(new CalendarDialog.OnDateSelectListener() {
            @Override
            public void onDateSelected(String picked) {
                listener.onDateSelected(picked);
            }
        });
        dialog.show();
    }
}
