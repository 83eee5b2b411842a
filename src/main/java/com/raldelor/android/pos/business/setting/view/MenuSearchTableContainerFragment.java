/*
 * Lets staff pick a sell item and see which tables hold it. A child MenuSearchFragment supplies
 * the item list, and this fragment lists the matching tables with a colored title. After the view
 * is created, a background task loads active items from the local database and passes them to the
 * child. A click in the child reaches onMenuItemClicked through the DrivenBus under this module's
 * name, "searchtable". That handler asks TableQuery for tables holding the item and unit, and
 * showTables refills the shared list and rebuilds the title. DrivenBus.register in onCreateView
 * must run before any click can be delivered.
 */
package com.raldelor.android.pos.business.setting.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.db.business.menu.bean.SellListModel;
import com.raldelor.android.pos.db.business.table.MenuSearchTableModel;
import com.raldelor.android.pos.util.DateTimeFormatUtil;
import com.raldelor.android.sqlite.base.DatabaseQuery;
import com.raldelor.myd.cashier.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.BaseListAdapter;
import unnamed.DateFormatUtil;
import unnamed.EventSubscribe;
import unnamed.ResultCallback;
import unnamed.TableQuery;
import unnamed.TableViewHolder;
import unnamed.TaskRunner;

public class MenuSearchTableContainerFragment extends BaseFragment implements DrivenModule {
    private MenuSearchFragment searchFragment;
    private ListView tableListView;
    private BaseListAdapter tableAdapter;
    private TextView titleView;
    /**
     * This same list object is handed to the adapter, so showTables must change its contents in
     * place rather than assign a new list.
     */
    private List<MenuSearchTableModel> tableModels = new ArrayList<MenuSearchTableModel>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_search_menutable_layout, container, false);
        searchFragment = new MenuSearchFragment();
        // The child search fragment goes into the menuSearchLayout container, under the tag it
        // carries from BaseFragment.
        FragmentNavigator.addFragment(getChildFragmentManager(), searchFragment, searchFragment.fragmentTag, R.id.menuSearchLayout);
        tableListView = (ListView) view.findViewById(R.id.menuTableListView);
        View emptyView = view.findViewById(R.id.viewEmpty);
        titleView = (TextView) view.findViewById(R.id.tvTitleMenu);
        tableListView.setEmptyView(emptyView);
        initAdapter();
        // Registration lets DrivenBus deliver "searchtable/clickMenuItem" to the subscribed method
        // below.
        DrivenBus.register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TaskRunner.submit(new BackgroundTask() {
            @Override
            public Object call() {
                // The query returns one row per item and order unit, so an item with two units
                // appears twice. It covers items with fiStatus '1' and fiItemKind 1 or 4,
                // excluding units whose fiStatus is '13'. The unit status and stock are selected
                // under the aliases unitstatus and unitLeft.
                String sql = "select  tbmenuitem.fiItemCd,tbmenuitem.fsHelpCode,tbmenuitem.fsItemId,tbmenuitem.fsItemName,tbMenuItemUint.fdSalePrice,tbMenuItemUint.fsOrderUint,tbMenuItemUint.fiOrderUintCd,tbMenuItemUint.fiStatus as unitstatus,tbMenuItemUint.fdInvQty as unitLeft from tbmenuitem " +
                        "inner join tbMenuItemUint on tbmenuitem.fiItemCd=tbMenuItemUint.fiItemCd where tbmenuitem.fiStatus='1' and tbMenuItemUint.fiStatus<>'13' and tbmenuitem.fiItemKind in ('1', '4') ";

                List menuItems = DatabaseQuery.queryList("mwclient.sqlite", sql, SellListModel.class);
                // Called on the worker thread. updateItems re-posts itself to the main looper and
                // tolerates a child whose adapter is not yet built.
                searchFragment.updateItems(menuItems);

                return null;
            }
        });

    }

    /**
     * 点击菜品后，查询包含该菜品的桌台
     *
     * @param models 被点击的菜品
     */
    @EventSubscribe(uri = "searchtable/clickMenuItem")
    private void onMenuItemClicked(final SellListModel models) {
        Analytics.log("根据菜品搜索桌台的菜品信息-->[" + models.fsItemId + models.fsItemName + "]", "", "", "6001", "");
        // Tables are looked up by both item code and order unit code, so the same dish in another
        // unit is not counted.
        TableQuery.loadTables(models.fiItemCd, models.fiOrderUintCd, new ResultCallback<List<MenuSearchTableModel>>() {
            @Override
            public void onResult(List<MenuSearchTableModel> result) {
                showTables(result, models);
            }
        });
    }

    private void initAdapter() {
        tableAdapter = new BaseListAdapter<MenuSearchTableModel>(requireContext(), tableModels, R.layout.setting_serarch_menutable_item) {
            @Override
            public void convert(TableViewHolder holder, MenuSearchTableModel models, int position) {
                holder.setText(R.id.tvMareaid, TextUtils.isEmpty(models.fsMAreaName) ? "--" : models.fsMAreaName);
                holder.setText(R.id.tvTableNo, TextUtils.isEmpty(models.fsMTableName) ? "--" : models.fsMTableName);
                holder.setText(R.id.tvCreateUserName, TextUtils.isEmpty(models.fsCreateUserName) ? "--" : models.fsCreateUserName);
                holder.setText(R.id.tvBrandNo, models.fiselltype == 0 ? "--" : models.fsMealNumber);
                if (models.fiselltype == 0) {
                    holder.setText(R.id.tvBrandNo, "--");
                    holder.setText(R.id.tvSellTime, formatElapsed(models.fsopenhstime));
                } else {
                    holder.setText(R.id.tvBrandNo, models.fsMealNumber);
                    holder.setText(R.id.tvSellTime, formatElapsed(models.fast_opentime));
                }

            }

            // Counts the minutes from the given time to now, with now formatted as yyyy-MM-dd
            // HH:mm:ss. Up to 60 shows the number plus the minute label, for example 45 gives "45"
            // plus setting_minute. Over 60 shows setting_minute_exceed. Empty or unparsable input
            // yields an empty string.
            private String formatElapsed(String dateString) {
                String elapsed = "";
                if (!TextUtils.isEmpty(dateString)) {
                    try {
                        int minutes = DateTimeFormatUtil.diffMinutes(dateString, DateFormatUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
                        if (minutes <= 60) {
                            elapsed = minutes + MenuSearchTableContainerFragment.this.getString(R.string.setting_minute);
                        } else {
                            elapsed = MenuSearchTableContainerFragment.this.getString(R.string.setting_minute_exceed);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                return elapsed;
            }

        };
        tableListView.setAdapter(tableAdapter);
    }

    /**
     * Expects a non-null list. A non-empty result titles the list, for example prefix + "3" +
     * postfix + item name. An empty result clears the title, while the list view falls back to its
     * empty view.
     */
    private void showTables(List<MenuSearchTableModel> list, SellListModel menuItem) {
        tableModels.clear();
        tableModels.addAll(list);
        tableAdapter.notifyDataSetChanged();
        if (list.size() > 0) {
            applySpans(titleView, getString(R.string.setting_tableserach_prefix), list.size() + "", getString(R.string.setting_tablesearch_ofterfix), menuItem.fsItemName);


        } else {
            titleView.setText("");
        }

    }

    /**
     * $1 table 包含 $2 menu
     */
    private void applySpans(TextView text, String prefix, String count, String opstfix, String menuName) {

        // Offsets follow the concatenation order. With a prefix of 4 characters, count "12" and a
        // postfix of 3, the spans are black 0–4, red 4–6, black 6–9, and red 9 to the end for the
        // item name.
        SpannableString spannableString = new SpannableString(prefix + count + opstfix + menuName);
        // 前缀
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 数字
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), prefix.length(), prefix.length() + count.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 后缀
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), prefix.length() + count.length(), (prefix.length() + count.length() + opstfix.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 菜品名称
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), (prefix.length() + count.length() + opstfix.length()), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannableString);

    }

    /**
     * Returns the bus name that the "searchtable/..." event URIs begin with.
     */
    @Override
    public String getModuleName() {
        return "searchtable";
    }
}
