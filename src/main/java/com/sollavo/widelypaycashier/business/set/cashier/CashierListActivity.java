/*
 * Hosts the cashier list. It shows CashierListFragment in fl_content, finishes when the toolbar
 * back icon is tapped, and opens AddCashierFragment from the add button.
 */
package com.sollavo.widelypaycashier.business.set.cashier;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;

public class CashierListActivity extends BaseActivity {

    /**
     * Only a Context is needed, because the activity reads no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CashierListActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_cashier);
        ButterKnife.bind(this);
        initContent();
    }

    private void initContent() {
        initToolbar();

        // After recreation the fragment manager already holds the list fragment, so a new one is
        // added only when none is found. Adding it unconditionally would stack two lists in
        // fl_content.
        CashierListFragment fg = (CashierListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fg == null) {
            fg = CashierListFragment.newInstance();
            FragmentTransaction ft = obtainFragmentManager().beginTransaction();
            ft.add(R.id.fl_content, fg);
            ft.commit();
        }
    }

    private void initToolbar() {
        MwToolbar mwToolbar = (MwToolbar) findViewById(R.id.toolbar);
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setOnLeftClickListener(v -> onLeftClick(v));
        mwToolbar.setTitle("收银员");
    }

    private void onLeftClick(View v) {
        finish();
    }


    @OnClick(R.id.btn_add)
    public void onViewClicked() {
        // When the add screen succeeds it posts CashierUpdateEvent, which the list fragment uses
        // to reload.
        FragmentHelper.addFragmentToActivity(this, AddCashierFragment.newInstance());
    }
}
