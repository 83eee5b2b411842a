/*
 * Screen that shows a toolbar with a back icon and hosts ReceiversListFragment in fl_content;
 * start launches it from any Context. onCreate sets the layout before setupFragment, since the
 * toolbar and the container come from that layout.
 */
package com.sollavo.widelypaycashier.business.set.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class ReceiversListActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, ReceiversListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ncashier_activity_receivers);
        setupFragment();
    }

    private void setupFragment() {
        setupToolbar();
        // Reuses a fragment already in fl_content, as after recreation, so a second copy is not
        // stacked on top.
        ReceiversListFragment fragment = (ReceiversListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment == null) {
            fragment = ReceiversListFragment.newInstance();
            FragmentTransaction ft = obtainFragmentManager().beginTransaction();
            ft.add(R.id.fl_content, fragment);
            ft.commit();
        }
    }

    private void setupToolbar() {
        MwToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        // The back icon only finishes this activity.
        toolbar.setOnLeftClickListener(this::onBackClick);

        toolbar.setTitle("消息接收员");
    }

    private void onBackClick(View view) {
        finish();
    }
}
