/*
 * Asks the business centre to print tasks it has already made, on this device's printer, by
 * sending the task ids over the socket.
 */
package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.List;

/**
 * 打印业务中心生成的打印任务（结账单、开钱箱 …）：把任务号交给业务中心，由它送到本机（deviceId）的打印机。
 */
public class PrintHelper {

    /**
     * 业务中心的打印任务请求（经 SocketClient 发送）。
     */
    public interface PrintTaskRequest {
        void print(List<Integer> taskIds, String deviceId);
    }

    public static void print(List<Integer> taskIds, String deviceId) {
        SocketClient.send(PrintTaskRequest.class, new SocketDataCallback<BaseSocketResponse>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                // Nothing is reported to the caller: a failure is only logged with the server's
                // message.
                if (!response.success()) {
                    Logger.log("打印任务失败: " + response.message);
                }
            }
        }).print(taskIds, deviceId);
    }
}
