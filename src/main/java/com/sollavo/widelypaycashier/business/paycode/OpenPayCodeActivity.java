/*
 * Screen shown when payment collection is not yet enabled. It sets up a back-arrow toolbar titled
 * "收款码" (payment code) and wires the open-payment button inside the not-open layout to the
 * settings template screen; back simply finishes the activity.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.set.SetTemplateActivity;

import unnamed.SafeClickListener;

public class OpenPayCodeActivity extends BaseActivity {
    public static final String TAG = "OpenPayCodeActivity";

    /**
     * Launches this screen from any Context without extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, OpenPayCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_fragment_open_paycode);
        setupToolbar();
    }

    private void setupToolbar() {
        MwToolbar toolbar = findViewById(R.id.mwToolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setTitle("收款码");
        toolbar.setOnLeftClickListener(this::onBackClicked);

        // The button is looked up inside the included not-open layout, so its id only has to be
        // unique within that layout.
        View notOpenPayment = findViewById(R.id.layout_pay_code_not_open_payment);
        notOpenPayment.findViewById(R.id.tv_open_payment).setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The value 3 is handed to SetTemplateActivity unchanged; what it selects is
                // decided there.
                SetTemplateActivity.start(getBaseActivity(), 3);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }
}
