/*
 * Hosts the payment-code list. onCreate binds views, registers on the EventBus, sets up the
 * toolbar and adds a PayCodeListFragment into fl_content unless one is already there. The list
 * fragment posts a PayCodeFullEvent with the number of codes after each load. This activity reacts
 * by hiding the add button at five or more codes and, once any code exists, adding a guide link to
 * the toolbar. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.source.event.PayCodeFullEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PayCodeActivity extends CashierBaseActivity {

    private MwToolbar toolbar;
    /**
     * Filled by the generated binding, which is why the field is not private.
     */
    @BindView(R.id.btn_add)
    Button btnAdd;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PayCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_pay_code);
        ButterKnife.bind(this);
        // Without the matching unregister in onDestroy, the bus would keep calling this activity
        // after it is gone.
        EventBus.getDefault().register(this);
        addListFragment();
    }

    private void addListFragment() {
        // The toolbar field must be set before any count event arrives, because onMessageEvent
        // writes to it.
        initToolbar();
        // After a configuration change the fragment manager restores the earlier fragment, so
        // checking first avoids stacking a second list on top of it.
        PayCodeListFragment listFragment = (PayCodeListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (listFragment == null) {
            listFragment = PayCodeListFragment.newInstance();
            FragmentTransaction transaction = obtainFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content, listFragment);
            transaction.commit();
        }
    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setOnLeftClickListener(this::onBackClicked);
        toolbar.setTitle("收款码");
    }

    private void onBackClicked(View view) {
        finish();
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked() {
        AddPayCodeActivity.start(obtainContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onMessageEvent(PayCodeFullEvent event) {
        // Five is the same limit the list footer uses: a size of 5 hides the add button, a size of
        // 4 shows it.
        if (event.getSize() >= 5) {
            btnAdd.setVisibility(View.GONE);
        } else {
            btnAdd.setVisibility(View.VISIBLE);
        }

        // The guide link is only added here, never removed, so a later event reporting 0 codes
        // leaves it in place.
        if (event.getSize() > 0) {
            toolbar.setRightText("使用指南");
            toolbar.setOnRightClickListener(this::showGuide);
        }
    }

    private void showGuide(View view) {
        CodeExplainFragment fragment = CodeExplainFragment.newInstance();
        fragment.show(getSupportFragmentManager(), CodeExplainFragment.TAG);
    }
}
