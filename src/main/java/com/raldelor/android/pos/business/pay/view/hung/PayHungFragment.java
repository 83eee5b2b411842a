/*
 * Shows a dialog that lists credit accounts with their credit amounts and the amount to charge,
 * and passes the chosen account to the callback. setData and setCallback must run before the view
 * is created, since onCreateView reads amount and accounts once.
 */
package com.raldelor.android.pos.business.pay.view.hung;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.business.pay.view.component.SelectCallback;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.CreditaccountDBModel;
import com.raldelor.android.pos.util.CurrencyUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 挂账：选一个挂账账户记下本次金额；额度不足的账户不能选。
 */
public class PayHungFragment extends BaseDialogFragment {
    /**
     * Compared with each account's fdCreditAmt when one is tapped.
     */
    private BigDecimal amount = BigDecimal.ZERO;
    private final List<CreditaccountDBModel> accounts = new ArrayList<>();
    private SelectCallback<CreditaccountDBModel> callback;

    /**
     * The accounts are copied into this fragment's own list; null leaves it empty.
     */
    public void setData(BigDecimal amount, List<CreditaccountDBModel> accounts) {
        this.amount = amount;
        this.accounts.clear();
        if (accounts != null) {
            this.accounts.addAll(accounts);
        }
    }

    public void setCallback(SelectCallback<CreditaccountDBModel> callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_hung_fragment, container, false);
        ((TextView) view.findViewById(R.id.tv_pay_hung_amount)).setText("挂账金额：" + CurrencyUtil.getSymbol() + amount.toPlainString());
        List<String> names = new ArrayList<>();
        for (CreditaccountDBModel account : accounts) {
            // Each row shows the account name, two spaces, the currency symbol and fdCreditAmt.
            // Rows follow the accounts list, so a row's position indexes it.
            names.add(account.fsCreditAccountName + "  " + CurrencyUtil.getSymbol() + account.fdCreditAmt.toPlainString());
        }
        ListView list = (ListView) view.findViewById(R.id.lv_pay_hung_accounts);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                CreditaccountDBModel account = accounts.get(position);
                // Equal credit is enough: with an amount of 100, an account with 100 is accepted,
                // while one with 99.99 is refused and the dialog stays open.
                if (account.fdCreditAmt.compareTo(amount) < 0) {
                    ToastUtil.show("该账户挂账额度不足");
                    return;
                }
                // Dismissed before the callback runs, and only for an accepted account.
                dismiss();
                if (callback != null) {
                    callback.onSelect(account);
                }
            }
        });
        view.findViewById(R.id.btn_pay_hung_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }
}
