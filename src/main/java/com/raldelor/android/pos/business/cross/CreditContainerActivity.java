/*
 * Loads the shop's credit accounts once when the screen opens and lists each one as its name
 * followed by the credit it has left. The adapter owns the rows list, and the reply fills it. The
 * empty view's text tells the three states apart: loading, failure, or no accounts.
 */
package com.raldelor.android.pos.business.cross;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.connect.business.pay.GetHungInfoResponse;
import com.raldelor.android.pos.connect.framework.SocketResponse;
import com.raldelor.android.pos.db.business.CreditaccountDBModel;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.SocketDataCallback;
import unnamed.SocketClient;
import unnamed.ThirdPayRequest;

/**
 * 挂账销账: the shop's credit accounts as the business centre keeps them, each by its name and the
 * credit it has left.
 */
public class CreditContainerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_container);
        findViewById(R.id.credit_container_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter wraps this list itself, so rows added in the reply appear once
        // notifyDataSetChanged is called.
        final List<String> rows = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.extera_device_item, rows);
        ListView list = (ListView) findViewById(R.id.credit_container_list);
        list.setAdapter(adapter);
        final TextView empty = (TextView) findViewById(R.id.credit_container_empty);
        // Until the reply arrives, the list has no rows, so the empty view is shown and reads as
        // loading.
        empty.setText(R.string.s1b_loading);
        list.setEmptyView(empty);
        SocketClient.create(ThirdPayRequest.class, new SocketDataCallback<GetHungInfoResponse>() {
            @Override
            public void onResponse(SocketResponse<GetHungInfoResponse> response) {
                // The reply can arrive after the screen has started closing; its views are then
                // left alone.
                if (isFinishing()) {
                    return;
                }
                if (!response.success() || response.data == null) {
                    // On failure or missing data, the empty view shows the reply's message and the
                    // list stays empty.
                    empty.setText(response.message);
                    return;
                }
                for (CreditaccountDBModel account : response.data.dataList) {
                    // stripTrailingZeros with toPlainString prints an amount of 100.00 as 100 and
                    // 12.50 as 12.5.
                    rows.add(account.fsCreditAccountName + "  " + account.fdCreditAmt.stripTrailingZeros().toPlainString());
                }
                // This is set only after a successful reply, so a reply with no accounts reads as
                // having no credit accounts rather than still loading.
                empty.setText(R.string.s1b_no_credit_account);
                adapter.notifyDataSetChanged();
            }
        }).getHungInfo();
    }
}
