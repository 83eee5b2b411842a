/*
 * Shows a screen whose toolbar back icon finishes it and whose open button starts
 * SetTemplateActivity with the value 3.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.set.SetTemplateActivity;

/**
 * 账单 -> 对账页面
 */
public class BillOpenPayActivity extends BaseActivity {

    public static final String TAG = "BillOpenPayActivity";

    /**
     * Starts with a plain intent and no extras, so this screen needs no input.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BillOpenPayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_fragment_bill_openpay);
        initToolbar();
        findViewById(R.id.tv_open).setOnClickListener(v -> {
            onOpenClick(v);
        });

    }

    private void onOpenClick(View v) {

        // Opens the next screen without finishing this one, so pressing back returns here.
        SetTemplateActivity.start(this, 3);


    }


    private void initToolbar() {
        MwToolbar toolbar = (MwToolbar) findViewById(R.id.toolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setOnLeftClickListener(v -> {
            onBackClick(v);
        });
        toolbar.setTitle("对账");

    }

    private void onBackClick(View view) {
        getBaseActivity().finish();
    }

}
