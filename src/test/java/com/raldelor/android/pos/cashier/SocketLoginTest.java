/*
 * Sends a cashier's verify-code and login requests through the socket client and checks the
 * replies. With the centre started, the real verify code is read back from the centre's log, so a
 * code certain to differ can be sent; that login must be refused with code 6 and a message naming
 * 验证码. With no centre started, the first request must fail with code 1 and a message ending in
 * (S1). Each reply arrives on a callback and is stored in an AtomicReference, which the test polls
 * for up to 10000 ms.
 */
package com.raldelor.android.pos.cashier;

import com.raldelor.android.cashier.connect.bean.socket.CashierLoginResponse;
import com.raldelor.android.pos.BizCenters;
import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.sollavo.widelypaycashier.Screens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import bizcenter.BizCenter;
import unnamed.CashierRequest;
import unnamed.SocketCallback;
import unnamed.SocketClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * B's login request, sent as its activation screen sends it (SocketClient + CashierRequest), reaches
 * the business-centre stand-in at the app's settings; a wrong verify code comes back refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketLoginTest {

    @After
    public void stopCenter() {
        // Stops the centre after each test; the second test never starts one and expects nothing
        // to be listening.
        BizCenters.stop();
    }

    @Test
    public void loginWithWrongCodeIsRefused() throws Exception {
        BizCenter center = BizCenters.start();
        // The reply is handed over through an AtomicReference so the polling test thread sees the
        // value the callback set.
        AtomicReference<SocketResponse<BaseSocketResponse>> sent = new AtomicReference<>();
        SocketClient.create(CashierRequest.class, new SocketCallback<SocketResponse<BaseSocketResponse>>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                sent.set(response);
            }
        }).requestVerifyCode("13800000001");
        Screens.waitFor(() -> sent.get() != null, 10000);
        // The failure message is passed to the assertion, so a refused code request reports the
        // centre's reason.
        assertTrue(sent.get().message, sent.get().success());
        // The code is the third space-separated word of the first log line ending in the phone
        // number; if no line matches, it is empty.
        String code = center.log().stream().filter(line -> line.endsWith("13800000001"))
                .map(line -> line.split(" ")[2]).findFirst().orElse("");
        // Picks a six-digit code that cannot match: 000000, or 111111 when the real code is
        // 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";

        AtomicReference<SocketResponse<CashierLoginResponse>> login = new AtomicReference<>();
        SocketClient.create(CashierRequest.class, new SocketCallback<SocketResponse<CashierLoginResponse>>() {
            @Override
            public void onResponse(SocketResponse<CashierLoginResponse> response) {
                login.set(response);
            }
        }).login("13800000001", wrong);
        Screens.waitFor(() -> login.get() != null, 10000);

        assertFalse(login.get().success());
        assertEquals(6, login.get().code);
        assertTrue(login.get().message, login.get().message.contains("验证码"));
    }

    @Test
    public void centreNotRunningGivesConnectFailure() throws Exception {
        AtomicReference<SocketResponse<BaseSocketResponse>> sent = new AtomicReference<>();
        SocketClient.create(CashierRequest.class, new SocketCallback<SocketResponse<BaseSocketResponse>>() {
            @Override
            public void onResponse(SocketResponse<BaseSocketResponse> response) {
                sent.set(response);
            }
        }).requestVerifyCode("13800000001");
        Screens.waitFor(() -> sent.get() != null, 10000);

        // Without BizCenters.start nothing is listening, so the request can only fail to connect.
        assertEquals(1, sent.get().code);
        assertTrue(sent.get().message, sent.get().message.endsWith("(S1)"));
    }
}
