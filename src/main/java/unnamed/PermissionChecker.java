package unnamed;

import com.raldelor.android.pos.connect.business.permission.PermissionCheckResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Asks the business centre, and waits for its answer, whether a staff member holds the right to an
 * action (a function code such as "vMaintain"). No answer in time, or a refusal, reads as no right.
 */
public class PermissionChecker {

    private static final long WAIT_SECONDS = 10;

    public static boolean hasPermission(String userId, String funCode) {
        final AtomicBoolean authorized = new AtomicBoolean(false);
        final CountDownLatch done = new CountDownLatch(1);
        // process() runs on the socket's worker thread, so the caller may wait here.
        SocketClient.request(AuthorityCheckRequest.class, new SocketCallback<SocketResponse<PermissionCheckResponse>>() {
            @Override
            public void process(SocketResponse response) {
                Object data = response.data;
                authorized.set(response.code == 0 && data instanceof PermissionCheckResponse
                        && ((PermissionCheckResponse) data).authorized);
                done.countDown();
            }
        }).check(userId, funCode, "", null);
        try {
            done.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return authorized.get();
    }
}
