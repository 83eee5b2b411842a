/*
 * Hosts either the in-app shop switch screen or the post-login shop select screen, chosen by the
 * "switchShop" intent extra. The chosen fragment becomes the activity's content.
 */
package com.sollavo.widelypaycashier.business.shoplist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sollavo.widelypaycashier.base.CashierBaseActivity;

/**
 * 根据启动参数展示门店切换页或门店选择页。
 */
public class ShopListActivity extends CashierBaseActivity {
    /**
     * Read from the intent in onCreate. start leaves the extra unset, which reads as false and
     * shows the select screen.
     */
    protected boolean switchMode;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ShopListActivity.class));
    }

    /**
     * 启动门店列表
     *
     * @param context
     * @param switchShop 为 true 时展示门店切换页，否则展示门店选择页
     */
    public static void startSwitch(Context context, boolean switchShop) {
        Intent intent = new Intent(context, ShopListActivity.class);
        intent.putExtra("switchShop", switchShop);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.switchMode = getIntent().getBooleanExtra("switchShop", false);

        String id = switchMode ? ShopSwitchFragment.TAG : ShopSelectFragment.TAG;
        Fragment fragment = null;
        // After recreation the fragment manager has already restored the fragment under its tag.
        // Reusing it avoids stacking a second copy.
        if (savedInstanceState != null) {
            fragment = getSupportFragmentManager().findFragmentByTag(id);
        }
        if (fragment == null) {
            if (switchMode) {
                fragment = new ShopSwitchFragment();
            } else {
                fragment = new ShopSelectFragment();
            }
        }
        // Only a newly created fragment needs adding; a restored one is already attached.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, id).commit();
        }
    }
}
