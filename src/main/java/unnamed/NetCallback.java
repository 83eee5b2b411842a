package unnamed;

import com.raldelor.android.base.net.NetResponse;

/**
 * Callback of a POS cloud request, on the main thread: {@link #onSuccess} with the parsed reply,
 * else the failure hooks (a caller implements the one it uses; the result says whether it handled
 * the failure).
 */
public interface NetCallback {

    void onSuccess(NetResponse response);

    default boolean onFailure(NetResponse response) {
        return false;
    }

    default boolean onFail(NetResponse response) {
        return false;
    }

    default boolean onError(NetResponse response) {
        return false;
    }
}
