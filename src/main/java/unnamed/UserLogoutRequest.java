package unnamed;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;

/**
 * The request that logs a staff member out of the host they are logged in on, sent to the business
 * centre through {@link SocketClient}.
 */
public interface UserLogoutRequest {

    void logout(String userId);

    static void logout(String userId, SocketDataCallback<BaseSocketResponse> callback) {
        SocketClient.create(UserLogoutRequest.class, callback).logout(userId);
    }
}
