/*
 * Home page for shift handover: lists shift rows for the business date with per-row print and
 * handover buttons, a close-shop button and a whole-store handover entry. The presenter arrives
 * through setPresenter and is asked for the list in three cases: when the view is created, on a
 * shift/refresh_shift event while resumed, and each time the parent page is shown again. Results
 * come back through showUnShiftList, which refills shiftList and the adapter. Row buttons carry
 * their UnShiftModel as a view tag, so one shared listener routes taps to printShiftReport or
 * doShift. Closing the shop is refused while deputy sites or any cashier remain unclosed.
 */
package com.raldelor.android.pos.business.shift;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.HomeFragment;
import com.raldelor.android.pos.base.Host;
import com.raldelor.android.pos.business.shift.model.UnShiftModel;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AuthCallback;
import unnamed.AuthManager;
import unnamed.BaseListAdapter;
import unnamed.EventSubscribe;
import unnamed.MoneyFormatter;
import unnamed.TableViewHolder;
import unnamed.Analytics;

/**
 * Description: 交接班首页
 */
public class ShiftFragment extends HomeFragment implements DrivenModule, ShiftContract.ShiftView {


    private BaseListAdapter<UnShiftModel> adapter;

    /**
     * Latest rows from showUnShiftList; getUnclosedCashierName scans it before closing the shop.
     */
    public List<UnShiftModel> shiftList = new ArrayList<>();

    /**
     * Only assigned in setPresenter; onViewCreated dereferences it, so it must be set by then.
     */
    ShiftContract.ShiftPresenter presenter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shift_layout, container, false);
        DrivenBus.register(this);
        // The returned object is not stored here; presenter is filled only through setPresenter.
        new ShiftPresenter(this);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.loadUnShiftList(AppContext.getInstance().businessDate);
    }

    /**
     * 刷新交接班列表
     */
    @EventSubscribe(path = "shift/refresh_shift", uiThread = true)
    public void refreshShift() {
        // Refresh events are dropped while the presenter is null or the page is not resumed.
        if (presenter != null && isResumed())
            presenter.loadUnShiftList(AppContext.getInstance().businessDate);
    }


    @Override
    public void onParentHiddenChanged(boolean hidden) {
        super.onParentHiddenChanged(hidden);
        // 每次回到交接班首页，都刷新交接班列表
        if (!hidden) {
            // Goes through the bus rather than calling refreshShift directly, so the same null and
            // isResumed checks apply.
            DrivenBus.call("shift/refresh_shift");
        }
    }

    private void initViews(View v) {
        ListView shiftListView = (ListView) v.findViewById(R.id.lv_shift_container);
        initAdapter();
        shiftListView.setAdapter(adapter);

        v.findViewById(R.id.tv_do_close).setOnClickListener(buttonClickListener);
        Button shopShift = (Button) v.findViewById(R.id.shopShift);
        shopShift.setOnClickListener(buttonClickListener);
        // Air mode hides the whole-store handover button and the title, and restyles the header
        // and background.
        if (AppContext.getInstance().isAirMode()) {
            shopShift.setVisibility(View.GONE);
        }
        if (AppContext.getInstance().isAirMode()) {
            v.findViewById(R.id.shift_title).setVisibility(View.GONE);
            v.findViewById(R.id.ll_content_container).setBackgroundColor(getResources().getColor(R.color.color_f0f0f0));

            ViewGroup headView = (ViewGroup) v.findViewById(R.id.ll_tableHead);
            headView.setBackgroundColor(Color.TRANSPARENT);
            setHeaderTextColor(headView, getResources().getColor(R.color.color_656565));
        }

    }

    /**
     * 交接班列表头 字体颜色
     */
    private void setHeaderTextColor(ViewGroup viewGroup, int color) {
        // Only direct TextView children are recoloured; nested views are not visited.
        for (int index = 0; index < viewGroup.getChildCount(); index++) {
            View child = viewGroup.getChildAt(index);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * 交接班列表
     */
    private void initAdapter() {
        // The adapter starts on shiftList; showUnShiftList later passes the new rows to setData.
        adapter = new BaseListAdapter<UnShiftModel>(requireActivity(), shiftList, R.layout.print_class_grade_item) {
            @Override
            public void convert(TableViewHolder helper, UnShiftModel item, int position) {
                helper.setText(R.id.tv_print_classgrade_item_name, item.waiterName);
                helper.setText(R.id.tv_print_classgrade_item_team, item.shiftName);
                helper.setText(R.id.tv_print_classgrade_item_money, MoneyFormatter.format(item.totalAmount));

                final TextView print_shift_recept = (TextView) helper.getView(R.id.tv_print_shift_recept);
                print_shift_recept.setOnClickListener(itemClickListener);
                print_shift_recept.setTag(item);

                // Made visible on every bind because rows are reused and a cash row hides this
                // view.
                helper.getView(R.id.tv_print_classgrade_item_alternate).setVisibility(View.VISIBLE);
                final TextView tv_print_classgrade_item_alternate = (TextView) helper.getView(R.id.tv_print_classgrade_item_alternate);

                // There are three row states. The cash row only prints a report and hides the
                // handover button. A locked row (locked 1) offers a reprint and shows a red,
                // unclickable handed-over label. Any other row gets a clickable handover button
                // tagged with its item. Listeners are cleared in the first two cases because a
                // reused row may still hold one from an earlier bind.
                if (TextUtils.equals("cash", item.waiterid)) {
                    helper.setText(R.id.tv_print_shift_recept, ShiftFragment.this.getString(R.string.shift_print_shiftreport));
                    tv_print_classgrade_item_alternate.setVisibility(View.INVISIBLE);
                    tv_print_classgrade_item_alternate.setOnClickListener(null);
                } else if (item.locked == 1) {
                    helper.setText(R.id.tv_print_shift_recept, ShiftFragment.this.getString(R.string.shift_reappear_shiftreport));
                    helper.setText(R.id.tv_print_classgrade_item_alternate, ShiftFragment.this.getString(R.string.shift_already));
                    tv_print_classgrade_item_alternate.setSelected(true);
                    helper.setTextColor(R.id.tv_print_classgrade_item_alternate, ShiftFragment.this.requireContext().getResources().getColor(R.color.system_red));
                    tv_print_classgrade_item_alternate.setOnClickListener(null);
                } else {
                    helper.setText(R.id.tv_print_shift_recept, ShiftFragment.this.getString(R.string.shift_print_shiftreport));
                    helper.setText(R.id.tv_print_classgrade_item_alternate, ShiftFragment.this.getString(R.string.shift_shift));
                    tv_print_classgrade_item_alternate.setOnClickListener(itemClickListener);
                    tv_print_classgrade_item_alternate.setTag(item);
                    tv_print_classgrade_item_alternate.setSelected(false);
                    helper.setTextColor(R.id.tv_print_classgrade_item_alternate, ShiftFragment.this.requireContext().getResources().getColor(R.color.white));
                }
                // Air mode styling runs after the state branch and overrides its colours, so every
                // handover label gets red text.
                if (AppContext.getInstance().isAirMode()) {
                    tv_print_classgrade_item_alternate.setTextColor(ShiftFragment.this.getResources().getColor(R.color.system_red));
                    tv_print_classgrade_item_alternate.setBackgroundResource(R.drawable.air_bg_cubic_whole_black);

                    print_shift_recept.setTextColor(ShiftFragment.this.getResources().getColor(R.color.color_4c4c4c));
                    print_shift_recept.setBackgroundResource(R.drawable.air_bg_cubic_whole_black);

                    helper.getConvertView().setBackgroundColor(ShiftFragment.this.getResources().getColor(R.color.color_f9f9f9));
                }

            }
        };
    }


    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ClickGuard.canClick()) {
                // The tag set during binding identifies the tapped row; views without an
                // UnShiftModel tag are ignored.
                Object tag = v.getTag();
                if (tag != null && tag instanceof UnShiftModel) {
                    UnShiftModel item = (UnShiftModel) tag;
                    switch (v.getId()) {
                        case R.id.tv_print_shift_recept://打印交接小票
                            presenter.printShiftReport(item);
                            break;
                        case R.id.tv_print_classgrade_item_alternate://交接班
                            presenter.doShift(item);
                            break;
                    }
                }
            }
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (ClickGuard.canClick()) {
                switch (view.getId()) {
                    case R.id.tv_do_close://打烊
                        Analytics.logEvent("打烊按钮被点击", "11001");

                        //判断从属站点是否都已关账
                        //未关账提示去关账
                        if (!SyncState.areDeputySitesClosed()) {
                            ConfirmDialog.showMessageRes(ShiftFragment.this, R.string.shift_deputy_site_not_close);
                            return;
                        }
                        // Checked only after deputy sites pass; the first cashier still open
                        // blocks closing, with a toast naming them.
                        String noShiftWaiterName = getUnclosedCashierName();
                        if (!TextUtils.isEmpty(noShiftWaiterName)) {
                            ToastUtil.show("收银员[" + noShiftWaiterName + "]尚未交班。");
                            Analytics.logEvent("收银员[" + noShiftWaiterName + "]尚未交班。", "11001");
                        } else {
                            presenter.closeShop();
                        }
                        break;
                    case R.id.shopShift://全店交接
                        // Requires the bnClosing permission. The close dialog opens only when a
                        // user comes back, and errorCode and errorMsg are not shown.
                        AuthManager.checkPermission(requireActivity(), null, "bnClosing", new AuthCallback() {
                            @Override
                            public void onAuthResult(int errorCode, String errorMsg, UserDBModel userDBModel) {
                                if (userDBModel != null) {
                                    ShiftCloseLauncher.show(ShiftFragment.this);
                                }
                            }
                        });
                        break;
                }
            }
        }
    };

    /**
     * Returns the waiterName of the first row with locked 0 whose waiterid is not cash. For
     * example, rows cash/0, A/1, B/0 give B. Returns an empty string for an empty list or when
     * every non-cash row is locked.
     */
    public String getUnclosedCashierName() {
        if (!ListUtil.isEmpty(shiftList)) {
            for (UnShiftModel shiftModel : shiftList) {
                //未交班且非现金
                if (shiftModel.locked == 0 && !TextUtils.equals(shiftModel.waiterid, "cash")) {
                    return shiftModel.waiterName;
                }
            }
        }
        return "";
    }

    @Override
    public String getModuleName() {
        return "shift";
    }


    @Override
    public void setPresenter(ShiftContract.ShiftPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Host getHostPage() {
        return this;
    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void dismissProgress() {

    }

    @Override
    public void showUnShiftList(List<UnShiftModel> datas) {
        // shiftList is refilled so getUnclosedCashierName checks the current rows; the adapter is
        // handed the same data and redrawn.
        shiftList.clear();
        shiftList.addAll(datas);
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
    }


}
