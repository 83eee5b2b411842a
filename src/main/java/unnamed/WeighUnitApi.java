/*
 * Asks the business centre for a unit's gram weight through SocketClient with the WeighUnitRequest
 * interface. The reply is delivered on the main thread as a plain Double.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.raldelor.android.pos.connect.framework.SocketResponse;

/**
 * 向业务中心查计重单位（如“份”、“条”）的重量：门店给该单位设的克数，没有设时为 0。
 */
public class WeighUnitApi {

    /** 业务中心的计重单位请求（SocketClient 的请求接口） */
    public interface WeighUnitRequest {
        void queryUnitWeight(String unit);
    }

    /** 查到的克数在主线程上交给 callback；查不到时交 0。页面可还没有打开（activity 为空）。 */
    public static void queryUnitWeight(final Activity activity, String unit, final ResultCallback<Double> callback) {
        SocketClient.create(WeighUnitRequest.class, new SocketDataCallback<Double>() {
            @Override
            public void onResponse(final SocketResponse<Double> response) {
                // Posting to the main looper makes the callback run on the UI thread, whatever
                // thread delivered the reply.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed reply and a reply with null data both give 0, the same value as
                        // a unit with no weight set.
                        callback.onResult(response.success() && response.data != null ? response.data : 0d);
                    }
                });
            }
        }).queryUnitWeight(unit);
    }
}
