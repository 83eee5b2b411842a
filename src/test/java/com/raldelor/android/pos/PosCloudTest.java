/*
 * Starts the business centre, then sends one ConnectTestXmppRequest through PosCloud twice and
 * waits for the callback each time. The first call carries a body and must reach onSuccess with
 * its data parsed as UploadDataResponse. The same bean is then sent again with an empty ID and
 * must reach onFailure with code 0 and the centre's message. Each wait polls a condition with
 * Screens.waitFor, up to the limit given.
 */
package com.raldelor.android.pos;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.component.datasync.net.PosCloud;
import com.raldelor.android.pos.component.datasync.net.UploadDataResponse;
import com.raldelor.android.pos.connect.business.check.ConnectTestXmppRequest;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import unnamed.NetCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A POS cloud request bean posts to its path at the cloud's setting and comes back parsed into the
 * response type it declares; a reply with an error number reaches the failure hook with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class PosCloudTest {

    @After
    public void stopCenter() {
        // Runs after the test even when it fails, so the next test never finds a centre still
        // running.
        BizCenters.stop();
    }

    @Test
    public void connectTestPostsAndParsesItsResponse() throws Exception {
        BizCenters.start();
        ConnectTestXmppRequest request = new ConnectTestXmppRequest();
        request.Body = "ping";
        // The callback fills this and the waitFor condition reads it; an atomic reference keeps
        // the write visible if the callback runs on another thread.
        AtomicReference<NetResponse> success = new AtomicReference<>();
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                success.set(response);
            }
        });
        Screens.waitFor(() -> success.get() != null, 10000);
        assertTrue(success.get().data instanceof UploadDataResponse);
        assertEquals("已发送第1条消息", ((UploadDataResponse) success.get().data).errmsg);

        // The request bean is reused, so the empty ID is the only difference from the call that
        // succeeded.
        request.ID = "";
        AtomicReference<NetResponse> failure = new AtomicReference<>();
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
            }

            @Override
            public boolean onFailure(NetResponse response) {
                failure.set(response);
                return true;
            }
        });
        Screens.waitFor(() -> failure.get() != null, 10000);
        // The error reaches the test through the message, while the code it expects is 0.
        assertEquals(0, failure.get().code);
        assertEquals("缺少消息ID", failure.get().message);
    }
}
