/*
 * Tests login through UserRepository against the local gateway: a code is sent, a wrong code is
 * refused with a ServiceException carrying a nonzero errorNo, and the sent code gives a non-empty
 * token. await subscribes a TestObserver and polls until the first value or error arrives.
 */
package com.sollavo.widelypaycashier.source.av2.user;

import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.source.av2.user.model.UserLoginData;
import com.sollavo.widelypaycashier.tools.net.ServiceException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import gateway.LocalGateway;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/** The app's own requests reach the gateway at the address of the app's setting. */
@RunWith(RobolectricTestRunner.class)
public class UserRepositoryTest {
    private LocalGateway gateway;

    @Before
    public void startGateway() throws Exception {
        gateway = Screens.gateway();
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    @Test
    public void theSentCodeGivesATokenAndAWrongCodeIsRefused() throws Exception {
        UserRepository users = UserRepository.getInstance();
        await(users.sendCode("13800000002")).assertNoErrors();
        // The gateway records the code it sent, so the test can log in with it.
        String code = gateway.getLastCode("13800000002");

        // The wrong code is chosen to differ from the real one: 111111 when the real code is
        // 000000, otherwise 000000.
        TestObserver<UserLoginData> refused = await(users.userLogin("13800000002", code.equals("000000") ? "111111" : "000000"));
        refused.assertError(ServiceException.class);
        assertNotEquals(0, ((ServiceException) refused.errors().get(0)).errorNo);

        TestObserver<UserLoginData> login = await(users.userLogin("13800000002", code));
        assertFalse(login.values().get(0).getToken().isEmpty());
    }

    /** Replies come back on the main thread, as the screens take them. */
    private static <T> TestObserver<T> await(Observable<T> request) throws InterruptedException {
        TestObserver<T> observer = request.test();
        // Waits for the first value or error only, not for completion.
        Screens.waitFor(() -> observer.valueCount() + observer.errorCount() > 0, 10000);
        return observer;
    }
}
