package com.sollavo.widelypaycashier.business.buildshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.Screens;
import com.sollavo.widelypaycashier.Session;
import com.sollavo.widelypaycashier.business.set.SelectAreaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import gateway.LocalGateway;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuildShopActivityTest {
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
    public void explore() throws Exception {
        Activity form = Session.login(gateway, "13800000071");
        System.out.println("J7 " + form.getClass() + " " + Screens.texts(form));
        ((EditText) form.findViewById(R.id.et_shop_name)).setText("一号店");
        ((EditText) form.findViewById(R.id.et_shop_address)).setText("文三路1号");
        ((EditText) form.findViewById(R.id.et_shop_phone)).setText("057188880001");
        form.findViewById(R.id.tv_area).performClick();
        Screens.waitFor(() -> ((AppCompatActivity) form).getSupportFragmentManager().findFragmentByTag(SelectAreaFragment.TAG) != null, 10000);
        DialogFragment area = (DialogFragment) ((AppCompatActivity) form).getSupportFragmentManager().findFragmentByTag(SelectAreaFragment.TAG);
        View ok = area.getDialog().findViewById(R.id.tv_ok);
        Screens.waitFor(ok::isEnabled, 10000);
        ok.performClick();
        System.out.println("J7 " + Screens.texts(form));
        for (int id : new int[]{R.id.icv_shop_head, R.id.icv_shop_photo_one, R.id.icv_shop_photo_two}) {
            View card = form.findViewById(id);
            System.out.println("J7 card " + card);
        }
    }
}
