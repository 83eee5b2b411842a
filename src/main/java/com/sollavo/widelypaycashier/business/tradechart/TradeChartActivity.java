/*
 * Screen that hosts TradeChartFragment in the content area, with a white status bar in light mode.
 * start launches it from any Context.
 */
package com.sollavo.widelypaycashier.business.tradechart;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;

import com.sollavo.widelypaycashier.base.CashierBaseActivity;

import unnamed.StatusBarHelper;

public class TradeChartActivity extends CashierBaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, TradeChartActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE, 0);
        StatusBarHelper.setLightMode(this, true);
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new TradeChartFragment(), TradeChartFragment.TAG)
                    .commit();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only forwards to the default dispatch.
        return super.dispatchTouchEvent(ev);
    }
}
