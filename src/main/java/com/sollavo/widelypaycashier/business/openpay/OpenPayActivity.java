/*
 * Entry point of the account-opening flow. launch requests storage and camera permissions and
 * starts this activity only when the request reports them granted, otherwise showing the denial
 * dialog; onCreate then places UserInfiOpenFragment into the content area.
 */
package com.sollavo.widelypaycashier.business.openpay;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.raldelor.android.pos.base.FragmentHelper;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.openpay.userinfo.UserInfiOpenFragment;
import com.tbruyelle.rxpermissions2.RxPermissions;

import unnamed.PermissionHelper;

public class OpenPayActivity extends CashierBaseActivity {

    public static void launch(final FragmentActivity currentActivity) {
        RxPermissions rxPermissions = new RxPermissions(currentActivity);
        // RxPermissions emits true here only when every listed permission is granted, so one
        // refusal shows the dialog and no activity starts.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                .subscribe(aBoolean -> {
            if (aBoolean) {
                Intent intent = new Intent(currentActivity, OpenPayActivity.class);
                currentActivity.startActivity(intent);
            } else {
                PermissionHelper.showPermissionDeniedDialog(currentActivity);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentHelper.addFragmentToContent(this, UserInfiOpenFragment.newInstance(), UserInfiOpenFragment.TAG);
    }
}
