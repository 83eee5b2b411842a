/*
 * Shows a filter panel for the bill list. The user picks a quick date range or custom start and
 * end dates, and toggles pay code and cashier chips; the result goes back through FilterCallback.
 * The callback must be set before the view is created, because onViewCreated reads the starting
 * filter from it. showFilter is the hub: every range button, reset and date pick builds a
 * BillfilterBean and passes it in, and showFilter redraws the range highlight and date texts and
 * reloads both chip lists for those dates. Confirm fills missing dates, copies the selected chip
 * names into the stored bean, passes it to setFilter and closes the panel.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.winpos.WinPosRepository;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.reactivex.functions.Function;
import unnamed.CommonUtils;
import unnamed.DatePickerBuilder;
import unnamed.DatePickerView;
import unnamed.OnDateSelectListener;
import unnamed.PickerLayoutListener;

/**
 * Filter panel fragment for the bill (orders) list.
 */
public class BillFilterFragment extends CashierBaseFragment {

    public static final String TAG = "BillFilterFragment";
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_today)
    TextView tvToday;
    @BindView(R.id.tv_yesterday)
    TextView tvYesterday;
    @BindView(R.id.tv_sevenday)
    TextView tvSevenday;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_etate)
    TextView tvEtate;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_paycode)
    LinearLayout llPaycode;
    @BindView(R.id.recyclerView_cashier)
    RecyclerView recyclerViewCashier;
    @BindView(R.id.ll_cashier)
    LinearLayout llCashier;
    /**
     * Supplies the starting filter and receives the confirmed one; its getType decides which of
     * the two chip lists are fetched. It is used without a null check, so setCallback must run
     * before onViewCreated.
     */
    private FilterCallback callback;
    /**
     * Bean currently on screen. Each showFilter call replaces it, and only the confirm button
     * changes its contents, by filling dates and chip selections.
     */
    private BillfilterBean filterBean;
    private FilterAdapter payCodeAdapter;
    private FilterAdapter cashierAdapter;
    Unbinder unbinder;
    private DatePickerView pickerView;
    /**
     * Read in onDateSelected to choose which date text the picked day fills. It keeps its last
     * value between picks.
     */
    private int pickerType; // 1: start date, 2: end date
    /**
     * One pattern is used both to format picked days and to parse the start text back in
     * isBeforeStart, so a text written by the picker can always be parsed again.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public void setCallback(FilterCallback callback) {
        this.callback = callback;
    }

    public static BillFilterFragment newInstance() {
        return new BillFilterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_bill_filter, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPayCodeList();
        initCashierList();
        initDatePicker();
        // A tap anywhere on the root view closes the panel without passing any filter back.
        rootView.setOnClickListener(v -> onResetClick(v));
        // Runs after the adapters and picker exist, because showFilter fills the adapters' lists.
        showFilter(callback.getFilter());
    }

    private void onResetClick(View v) {
        dismissSelf();
    }

    /**
     * Clears all four range highlights first, so only the one matching the new bean stays lit.
     * Type 5, used after a custom date pick, lights none of them.
     */
    private void showFilter(BillfilterBean bean) {
        tvAll.setSelected(false);
        tvToday.setSelected(false);
        tvYesterday.setSelected(false);
        tvSevenday.setSelected(false);
        tvState.setText(bean.getState());
        tvEtate.setText(bean.getEtate());
        filterBean = bean;
        switch (filterBean.getType()) {
            case 1:
                tvAll.setSelected(true);
                // Type 1 means no date bounds, so both date texts are blanked even if the bean
                // still carries values.
                tvEtate.setText("");
                tvState.setText("");
                break;
            case 2:
                tvToday.setSelected(true);
                break;
            case 3:
                tvYesterday.setSelected(true);
                break;
            case 4:
                tvSevenday.setSelected(true);
                break;
        }
        // Every call fetches both lists again for the new dates. Because setNewData replaces the
        // items, chip selections made before a range change are lost.
        loadPayCodes();
        loadCashierOrders();
    }

    private void initPayCodeList() {
        // Flexbox in ROW direction wraps the chips onto new lines. Nested scrolling is off, so the
        // list moves with the panel rather than scrolling on its own.
        recyclerView.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        payCodeAdapter = new FilterAdapter(R.layout.ncashier_item_billfilter_paycode, new ArrayList<>());
        recyclerView.setAdapter(payCodeAdapter);
        payCodeAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (BaseQuickAdapter adapter, View view, int position) -> {
            onPayCodeItemClick(adapter, view, position);
        });
    }

    private void onPayCodeItemClick(BaseQuickAdapter adapter, View view, int position) {
        FilterItem item = payCodeAdapter.getData().get(position);
        // Each tap toggles the item rather than making a single choice, so any number of pay codes
        // can be picked; getSelectedNames collects them on confirm.
        item.selected = !item.selected;
        payCodeAdapter.notifyDataSetChanged();
    }

    private void initCashierList() {
        recyclerViewCashier.setLayoutManager(new FlexboxLayoutManager(getContext(), FlexDirection.ROW));
        recyclerViewCashier.setNestedScrollingEnabled(false);
        recyclerViewCashier.setHasFixedSize(true);
        cashierAdapter = new FilterAdapter(R.layout.ncashier_item_billfilter_paycode, new ArrayList<>());
        recyclerViewCashier.setAdapter(cashierAdapter);
        cashierAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) (BaseQuickAdapter adapter, View view, int position) -> {
            onCashierItemClick(adapter, view, position);
        });
    }

    private void onCashierItemClick(BaseQuickAdapter adapter, View view, int position) {
        FilterItem item = cashierAdapter.getData().get(position);
        item.selected = !item.selected;
        cashierAdapter.notifyDataSetChanged();
    }

    private void loadPayCodes() {
        // Pay codes are not fetched when the host type is 1, and loadCashierOrders skips type 0.
        // So type 0 shows only pay codes, type 1 shows only cashiers, and any other type shows
        // both.
        if (callback.getType() == 1) return;
        // Dates are captured before the async chain starts, so the request uses the range that was
        // showing when it began.
        final String startDate = filterBean.getState();
        final String endDate = filterBean.getEtate();
        addDisposable(
            BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        ShopDetailData data = (ShopDetailData) o;
                        return WinPosRepository.getInstance().miaofuOrderTableList(
                            data.getShopId(), data.getManageShopId(),
                            startDate, endDate, "");
                    }
                })
                .subscribe(response -> {
                    onPayCodesLoaded((BaseResponse<List<String>>) response);
                }, error -> {
                    showPayCodeError((Throwable) error);
                })
        );
    }

    private void onPayCodesLoaded(BaseResponse<List<String>> response) throws Exception {
        // A null or empty list hides the whole section. Otherwise every item starts unselected.
        if (response.data != null && response.data.size() > 0) {
            llPaycode.setVisibility(View.VISIBLE);
            payCodeAdapter.setNewData(FilterItem.fromNames(response.data));
        } else {
            llPaycode.setVisibility(View.GONE);
        }
    }

    private static void showPayCodeError(Throwable error) throws Exception {
        ToastUtil.showToast(error.getMessage());
    }

    private void loadCashierOrders() {
        if (callback.getType() == 0) return;
        final String startDate = filterBean.getState();
        final String endDate = filterBean.getEtate();
        addDisposable(
            BaseDataRepository.getInstance().getShopDetailData()
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        ShopDetailData data = (ShopDetailData) o;
                        return PayRepository.getInstance().msyOrderRefundOperateIdList(
                            data.getShopId(), data.getManageShopId(),
                            startDate, endDate + " 23:59:59", "");
                    }
                })
                .subscribe(response -> {
                    onCashierOrdersLoaded((BaseResponse<List<String>>) response);
                }, error -> {
                    showCashierError((Throwable) error);
                })
        );
    }

    private void onCashierOrdersLoaded(BaseResponse<List<String>> response) throws Exception {
        if (response.data != null && response.data.size() > 0) {
            llCashier.setVisibility(View.VISIBLE);
            cashierAdapter.setNewData(FilterItem.fromNames(response.data));
        } else {
            llCashier.setVisibility(View.GONE);
        }
    }

    private static void showCashierError(Throwable error) throws Exception {
        ToastUtil.showToast(error.getMessage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_all, R.id.tv_today, R.id.tv_yesterday, R.id.tv_sevenday,
        R.id.tv_state, R.id.tv_etate, R.id.tv_sure, R.id.tv_reset})
    public void onViewClicked(View view) {
        // Range buttons replace the bean wholesale with one built by BillUtils. The two date texts
        // only open the picker, after recording which field it will fill.
        switch (view.getId()) {
            case R.id.tv_all:
                BillfilterBean bean = BillUtils.defaultFilter();
                showFilter(bean);
                break;
            case R.id.tv_today:
                showFilter(BillUtils.todayFilter());
                break;
            case R.id.tv_yesterday:
                showFilter(BillUtils.yesterdayFilter());
                break;
            case R.id.tv_sevenday:
                showFilter(BillUtils.sevenDaysFilter());
                break;
            case R.id.tv_state:
                pickerType = 1;
                pickerView.show(); // Show date picker
                break;
            case R.id.tv_etate:
                pickerType = 2;
                pickerView.show(); // Show date picker
                break;
            case R.id.tv_sure:
                // A null or empty start becomes formatDateDaysAgo(30) and an empty end becomes
                // formatDateDaysAgo(0). This way a confirmed filter always carries both dates,
                // even after All blanked them.
                if (TextUtils.isEmpty(filterBean.getState())) {
                    filterBean.setState(CommonUtils.formatDateDaysAgo(30));
                }
                if (TextUtils.isEmpty(filterBean.getEtate())) {
                    filterBean.setEtate(CommonUtils.formatDateDaysAgo(0));
                }
                // Chip names are read at confirm time, so only selections on the lists currently
                // loaded are sent.
                filterBean.setPaycode(payCodeAdapter.getSelectedNames());
                filterBean.setCashier(cashierAdapter.getSelectedNames());
                callback.setFilter(filterBean);
                dismissSelf();
                break;
            case R.id.tv_reset:
                showFilter(BillUtils.defaultFilter());
                break;
        }
    }

    //----------------------------------------------------------------------------
    // Adapter
    //----------------------------------------------------------------------------
    public class FilterAdapter extends BaseQuickAdapter<FilterItem, BaseViewHolder> {

        public FilterAdapter(int layoutResId, @Nullable List<FilterItem> data) {
            super(layoutResId, data);
        }

        /**
         * Collects the names of selected items in list order. Returns an empty list, not null,
         * when nothing is selected.
         */
        public List<String> getSelectedNames() {
            List<String> names = new ArrayList<>();
            for (FilterItem m : getData()) {
                if (m.selected) {
                    names.add(m.name);
                }
            }
            return names;
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterItem item) {
            // The item's flag drives the view's selected state, which the item layout can use to
            // style a chosen chip. convert runs again for each row after notifyDataSetChanged.
            TextView tvName = (TextView) helper.getView(R.id.tv_name);
            tvName.setText(item.name);
            if (item.selected) {
                tvName.setSelected(true);
            } else {
                tvName.setSelected(false);
            }
        }
    }

    /**
     * Chip model: a display name plus a mutable selected flag that starts out false.
     */
    private static class FilterItem {
        public String name;
        public boolean selected;

        public FilterItem(String name) {
            this.name = name;
        }

        /**
         * Wraps each name in a new unselected item and keeps the order. Duplicate names become
         * separate chips.
         */
        public static List<FilterItem> fromNames(List<String> names) {
            List<FilterItem> result = new ArrayList<>();
            for (String n : names) {
                result.add(new FilterItem(n));
            }
            return result;
        }
    }

    /**
     * Contract the host fulfils. getFilter gives the starting bean, setFilter receives the
     * confirmed bean, and getType decides which of the two lists are fetched.
     */
    public interface FilterCallback {
        BillfilterBean getFilter();

        void setFilter(BillfilterBean filter);

        int getType();
    }

    //----------------------------------------------------------------------------
    // DatePicker
    //----------------------------------------------------------------------------

    private void initDatePicker() {
        initLunarPicker((Date date, View v) -> {
            onDateSelected(date, v);
        });
    }

    /**
     * Writes the picked day into the matching text. It then builds a type 5 bean from both texts
     * and runs showFilter, which clears the range highlights and reloads the lists for the new
     * dates.
     */
    private void onDateSelected(Date date, View v) {
        String selectDate = dateFormat.format(date);
        if (pickerType == 1) {
            tvState.setText(selectDate);
        } else if (pickerType == 2) {
            // An end earlier than the stored start is rejected with a toast, and nothing changes:
            // not the texts, the bean or the lists.
            if (isBeforeStart(date)) {
                ToastUtil.showToast("结束时间应在当前时间30天内");
                return;
            }
            tvEtate.setText(selectDate);
        }
        BillfilterBean filterBean = new BillfilterBean(5);
        filterBean.setState(tvState.getText().toString());
        filterBean.setEtate(tvEtate.getText().toString());
        showFilter(filterBean);
    }

    /**
     * Compares the picked instant with midnight of the stored start date. If the start cannot be
     * parsed, for example when it is empty, the ParseException is caught and the method returns
     * false, so any end day is accepted.
     */
    private boolean isBeforeStart(Date date) {
        try {
            long checkTime = date.getTime();
            Date start = dateFormat.parse(filterBean.getState());
            long startTime = start.getTime();

            if (checkTime < startTime) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the picker once. It opens on the current day and limits choices to the range set
     * below.
     */
    private void initLunarPicker(OnDateSelectListener listener) {
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 1 here is February and month 11 is December.
        startDate.set(2017, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2030, 11, 30);
        pickerView = new DatePickerBuilder(obtainContext(), listener)
            .setDate(selectedDate)
            .setRangeDate(startDate, endDate)
            .setLayoutRes(R.layout.pickerview_custom_lunar, new PickerLayoutListener() {
                @Override
                public void customLayout(View v) {
                    final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                    final TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                    tvFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Finish asks the picker to return its data before closing it. Cancel
                            // closes it without returning anything.
                            pickerView.returnData();
                            pickerView.dismiss();
                        }
                    });
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pickerView.dismiss();
                        }
                    });
                }
            })
            .setType(new boolean[]{true, true, true, false, false, false})
            .setCenterLabel(false)
            .setDividerColor(Color.parseColor("#338ded"))
            .setLineSpacingMultiplier(2.5F)
            .build();
    }

}
