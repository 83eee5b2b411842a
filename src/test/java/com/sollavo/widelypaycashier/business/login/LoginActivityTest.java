package com.sollavo.widelypaycashier.business.login;

import android.app.Activity;

import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.buildshop.BuildShopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gateway.LocalGateway;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
    public void aNewUserLogsInWithTheSmsCodeAndIsAskedForAShop() throws Exception {
        Activity next = Session.login(gateway, "13800000001");
        assertTrue(next.getClass().getName(), next instanceof BuildShopActivity);
    }
}
