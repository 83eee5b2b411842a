/*
 * Keeps a local per-dish stock list and a menu side by side. On view creation it shows the stock
 * rows from the local database and mounts the menu fragment. It loads the menu's dishes on a
 * background task, then registers on DrivenBus so that menu picks arrive at onClickItem. A pick
 * opens the keypad; the confirmed count is written back with replace, and the list is redrawn.
 */
package com.raldelor.android.pos.business.setting.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.connect.business.order.model.SellOutViewModel;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.android.sqlite.base.SqlHelper;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.BackgroundTask;
import unnamed.EventSubscribe;
import unnamed.SellOutListener;
import unnamed.TaskRunner;

/**
 * 菜品估清: lists the dishes whose stock is limited as this device keeps them (localSellOut), each by
 * its name, order unit and the quantity left; none left means sold out. A dish picked in the menu
 * beside it (MenuAppraiseFragment) gets the quantity typed on the sell-out keypad.
 */
public class SellOutFragment extends BaseFragment implements DrivenModule {

    public static final String FRAGMENT_TAG = SellOutFragment.class.getSimpleName();

    private ListView list;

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
        // Makes sure the SellOutViewModel table exists before showSellOut queries it and
        // onClickItem replaces into it.
        SqlHelper.createTable("mwclient.sqlite", SellOutViewModel.class);
        list = (ListView) view.findViewById(R.id.setting_sell_out_list);
        TextView empty = (TextView) view.findViewById(R.id.setting_sell_out_empty);
        empty.setText(R.string.s1b_no_sell_out);
        list.setEmptyView(empty);
        // Needs list assigned above, since showSellOut sets its adapter.
        showSellOut();

        final MenuAppraiseFragment menu = new MenuAppraiseFragment();
        // Replacing keeps one menu child in the container, and updateItems below fills this new
        // instance.
        getChildFragmentManager().beginTransaction().replace(R.id.setting_sell_out_menu, menu).commit();
        // The join runs off the main thread; its four bound values fill the ? placeholders in
        // order.
        TaskRunner.submit(new BackgroundTask() {
            @Override
            public Object call() {
                // 在售菜品的每个规格；updateItems 自己回到主线程
                menu.updateItems(SqlHelper.queryList("mwclient.sqlite", "select tbmenuitem.fiItemCd, tbmenuitem.fsHelpCode, tbmenuitem.fsItemId, tbmenuitem.fsItemName, "
                                + "tbMenuItemUint.fdSalePrice, tbMenuItemUint.fsOrderUint, tbMenuItemUint.fiOrderUintCd from tbmenuitem "
                                + "inner join tbMenuItemUint on tbmenuitem.fiItemCd = tbMenuItemUint.fiItemCd where tbmenuitem.fiStatus = ? "
                                + "and tbMenuItemUint.fiStatus <> ? and tbmenuitem.fiItemKind in (?, ?)",
                        new String[]{"1", "13", "1", "4"}, SellListModel.class));
                return null;
            }
        });
        // Registered last, after the menu exists, and paired with the unregister in onDestroyView
        // so that no pick reaches a destroyed view.
        DrivenBus.register(this);
    }

    @Override
    public void onDestroyView() {
        DrivenBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public String getModuleName() {
        // The same text as the prefix of the uri that onClickItem subscribes to.
        return "appraisefragment";
    }

    /**
     * A dish picked in the menu: its quantity left is typed on the keypad (0 = sold out) and kept.
     */
    @EventSubscribe(uri = "appraisefragment/OnClickItem")
    private void onClickItem(final SellListModel item) {
        SellOutKeyboardFragment keyboard = new SellOutKeyboardFragment();
        keyboard.setTitle(item.fsItemName + " / " + item.fsOrderUint);
        // Zero is allowed here because a count of 0 marks the dish as sold out.
        keyboard.setAllowZero(true);
        keyboard.setListener(new SellOutListener() {
            @Override
            public void onConfirm(BigDecimal count, BigDecimal realCount, int mode) {
                SellOutViewModel sellOut = new SellOutViewModel();
                sellOut.fiOrderUintCd = item.fiOrderUintCd;
                sellOut.fiItemCd = item.fiItemCd;
                sellOut.fsItemName = item.fsItemName;
                sellOut.fsOrderUint = item.fsOrderUint;
                // realCount, not count, becomes the stored quantity left.
                sellOut.fdInvQty = realCount;
                // Stored with replace; the list is then rebuilt from the database so the new value
                // shows.
                SqlHelper.replace("mwclient.sqlite", sellOut);
                showSellOut();
            }
        });
        keyboard.show(getChildFragmentManager(), SellOutKeyboardFragment.TAG);
    }

    private void showSellOut() {
        // 剩余库存小于 0 为不限制库存
        List<SellOutViewModel> items = SqlHelper.queryList("mwclient.sqlite",
                "select * from localSellOut where fdInvQty >= ? order by fiItemCd", new String[]{"0"},
                SellOutViewModel.class);
        List<String> rows = new ArrayList<>();
        for (SellOutViewModel item : items) {
            // Quantities print without trailing zeros or an exponent, e.g. 5.000 as 5 and 2.50 as
            // 2.5.
            rows.add(item.fsItemName + " / " + item.fsOrderUint + "  " + item.fdInvQty.stripTrailingZeros().toPlainString());
        }
        // A new adapter each time, since the row list is rebuilt from scratch on every call.
        list.setAdapter(new ArrayAdapter<>(getContext(), R.layout.extera_device_item, rows));
    }
}
