/*
 * Hosts two bill lists, CashierOrderListFragment and PosOrderListFragment, as tabs of a ViewPager,
 * with a BillTypeView strip above them that chooses a date filter. A chosen filter is posted
 * through EventBus as an UpdateBillEvent tagged with the current page index, so that page's list
 * can reload. The custom-range choice instead toggles a BillFilterFragment panel, and the panel's
 * callback posts the event. Any page scroll resets the strip's selection and closes the panel.
 * When launched with both start and end dates, both lists are created for that range.
 */
package com.sollavo.widelypaycashier.business.bill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.order.CashierOrderListFragment;
import com.sollavo.widelypaycashier.business.order.PosOrderListFragment;
import com.sollavo.widelypaycashier.source.event.UpdateBillEvent;

import java.util.ArrayList;
import java.util.List;

public class TradeActivity extends BaseActivity {

    private ViewPager viewPager;
    private BillTypeView billTypeView;
    /**
     * Optional launch range; it is used only when both values are non-empty.
     */
    private String startDate;
    private String endDate;

    public static void start(Context context) {
        Intent starter = new Intent(context, TradeActivity.class);
        context.startActivity(starter);
    }

    /**
     * Both values are handed unchanged to the two list fragments when neither is empty.
     */
    public static void startWithDates(Context context, String start, String end) {
        Intent i = new Intent(context, TradeActivity.class);
        i.putExtra("sdate", start);
        i.putExtra("edate", end);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cashier_activity_trade);

        startDate = this.getIntent().getStringExtra("sdate");
        endDate = this.getIntent().getStringExtra("edate");

        initViews();
        initBillTypeView();
    }

    private void initViews() {
        List<String> list = new ArrayList<>();
        list.add("美收银");
        list.add("POS机");

        viewPager = (ViewPager) findViewById(R.id.vp_orders);
        TabLayout tab = (TabLayout) findViewById(R.id.tab_orders_type);
        // The adapter reads startDate and endDate, so it must be built after onCreate has read the
        // extras.
        InnerAdapter adapter = new InnerAdapter(obtainFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // With only two pages, a limit of 3 keeps both list fragments alive while the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(3);

        tab.setupWithViewPager(viewPager);

        billTypeView = (BillTypeView) findViewById(R.id.billTypeView);

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fires on every scroll state change, so a swipe resets the filter choice and
                // closes an open panel.
                billTypeView.resetSelection();
                hideFilterFragment();
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initBillTypeView() {
        billTypeView.setCallBack(this::onFilterTypeSelected);
    }

    private void onFilterTypeSelected(int filterType) {

        // The bean is built with only the type; no dates are set on it here.
        BillfilterBean filterBean = new BillfilterBean(filterType);

        // Types 1 to 3 close any panel and post at once; type 4 toggles the custom-range panel,
        // which posts later from its callback.
        switch (filterType) {
            case 1:
                hideFilterFragment();
                org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateBillEvent(viewPager.getCurrentItem(), filterBean));
                break;

            case 2:
                hideFilterFragment();
                org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateBillEvent(viewPager.getCurrentItem(), filterBean));
                break;

            case 3:
                hideFilterFragment();
                org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateBillEvent(viewPager.getCurrentItem(), filterBean));
                break;

            case 4:

                showFilterFragment();

                break;
            default:
                break;
        }


    }

    private void showFilterFragment() {
        // Finds the panel if it is in the container; otherwise a new one is created with the
        // callback below.
        BillFilterFragment fragment = (BillFilterFragment) obtainFragmentManager().findFragmentById(R.id.container_order_filter);

        if (fragment == null) {
            fragment = BillFilterFragment.newInstance();
            fragment.setCallback(new BillFilterFragment.FilterCallback() {
                @Override
                public void setFilter(BillfilterBean bean) {
                    // Forces type 4 on whatever bean the panel returns, marking it as a custom
                    // range.
                    bean.setType(4);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UpdateBillEvent(viewPager.getCurrentItem(), bean));
                }

                @Override
                public BillfilterBean getFilter() {
                    // The panel starts from the last 30 days.
                    return BillUtils.last30DaysFilter();
                }

                @Override
                public int getType() {
                    return viewPager.getCurrentItem();
                }
            });
        }

        // Toggle: a panel that is already added is closed by popping the back-stack entry pushed
        // with it.
        if (!fragment.isAdded()) {
            obtainFragmentManager().beginTransaction().add(R.id.container_order_filter, fragment, BillFilterFragment.TAG)
                    .addToBackStack(BillFilterFragment.TAG)
                    .commit();
        } else {
            obtainFragmentManager().popBackStackImmediate();
        }
    }

    private void hideFilterFragment() {
        BillFilterFragment filterFragment = (BillFilterFragment) obtainFragmentManager().findFragmentById(R.id.container_order_filter);
        if (filterFragment != null) {
            // Pops the entry added with the panel, which removes it; the back key does the same.
            obtainFragmentManager().popBackStackImmediate();
        }
    }

    public class InnerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        protected List<String> titles;

        public InnerAdapter(FragmentManager fm, List<String> titles) {
            super(fm);
            this.titles = titles;

            CashierOrderListFragment cashierFragment;
            PosOrderListFragment posFragment;

            // Both lists get the range only when both dates are present; otherwise each uses its
            // own default.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                cashierFragment = CashierOrderListFragment.newInstance(startDate, endDate);
                posFragment = PosOrderListFragment.newInstanceForRange(startDate, endDate);
            } else {
                cashierFragment = CashierOrderListFragment.newInstance();
                posFragment = PosOrderListFragment.newInstance();
            }

            // The order must match titles: index 0 is the cashier list and 1 the POS list, the
            // indexes that posted UpdateBillEvents carry.
            fragments.add(cashierFragment);
            fragments.add(posFragment);

        }

        @Override
        public int getCount() {
            // The page count follows the title list, which has two entries here.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

    }
}
