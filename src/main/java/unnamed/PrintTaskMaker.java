package unnamed;

import android.app.Activity;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;

/**
 * Makes print tasks print: a task printed again (重打) by the business centre.
 */
public class PrintTaskMaker {

    public void reprint(Activity host, final PrintTaskDBModel task) {
        SocketClient.create(PrintMonitorRequest.class, new SocketCallback2<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                ToastUtil.show(response.success() ? "已重打" + task.fsReportName : response.message);
            }
        }).reprint(task.fiPrintNo);
    }
}
