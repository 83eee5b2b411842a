package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.connect.business.order.model.SellOutViewModel;
import com.raldelor.android.sqlite.base.SqlHelper;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜品估清: lists the dishes whose stock is limited as this device keeps them (localSellOut), each by
 * its name, order unit and the quantity left; none left means sold out.
 */
public class SellOutFragment extends BaseFragment {

    public static final String FRAGMENT_TAG = SellOutFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_sell_out, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.setting_sell_out_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
        SqlHelper.createTable("mwclient.sqlite", SellOutViewModel.class);
        // 剩余库存小于 0 为不限制库存
        List<SellOutViewModel> items = SqlHelper.queryList("mwclient.sqlite",
                "select * from localSellOut where fdInvQty >= ? order by fiItemCd", new String[]{"0"},
                SellOutViewModel.class);
        List<String> rows = new ArrayList<>();
        for (SellOutViewModel item : items) {
            rows.add(item.fsItemName + " / " + item.fsOrderUint + "  " + item.fdInvQty.stripTrailingZeros().toPlainString());
        }
        ListView list = (ListView) view.findViewById(R.id.setting_sell_out_list);
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.extera_device_item, rows));
        TextView empty = (TextView) view.findViewById(R.id.setting_sell_out_empty);
        empty.setText(R.string.s1b_no_sell_out);
        list.setEmptyView(empty);
    }
}
