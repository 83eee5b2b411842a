/*
 * First-run guide: step 0 is laid over a two-page ViewPager whose pages are step 1 and step 2. A
 * radio group serves as the page indicator and is kept in step with the pager in both directions.
 * CashierWelcomeActivity opens this screen when shouldShowGuide is true, and step 0 records the
 * guide as shown as soon as its view is created. Pressing back twice within two seconds restarts
 * CashierWelcomeActivity in exit mode, which ends the process.
 */
package com.sollavo.widelypaycashier.business.welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.login.LoginActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;

import unnamed.StatusBarHelper;

public class UserGuideActivity extends CashierBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guard);
        StatusBarHelper.setStatusBarColor(this, Color.parseColor("#54D0FF"), 0);

        if (savedInstanceState == null) {
            // After recreation the fragment manager restores step 0 by itself, so adding it again
            // would stack a second copy.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fm_step0,
                            new UserGuideStep0Fragment(),
                            UserGuideStep0Fragment.TAG)
                    .addToBackStack(UserGuideStep0Fragment.TAG)
                    .commit();
        }

        initViewPager();
    }

    private void initViewPager() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.ll_indicator);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Assumes the indicator's children are all RadioButtons and in page order, so
                // child i marks page i.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    RadioButton childAt = (RadioButton) radioGroup.getChildAt(i);
                    childAt.setChecked(i == position);
                }
            }
        });

        final ViewPager finalViewPager = viewPager;
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    // The page index is the position of the checked button among the group's
                    // children, not its view id.
                    if (checkedId == radioGroup.getChildAt(i).getId()) {
                        finalViewPager.setCurrentItem(i);
                    }
                }
            }
        });
    }

    /**
     * Static, so the two-second window carries over between instances of this activity;
     * elapsedRealtime does not jump when the wall clock is changed.
     */
    public static long lastBackPressTime;
    @Override
    public void onBackPressed() {
        long current = SystemClock.elapsedRealtime();
        // Presses at 10000 and 11500 ms are 1500 ms apart and exit; at 10000 and 12500 the second
        // press only shows the toast again and starts a new window. This method never calls super,
        // so back never pops step 0 from the back stack or closes the activity by itself.
        if (current - lastBackPressTime < 2000) {
            // startForExit kills the process after a delay, and finish closes this screen in the
            // meantime.
            CashierWelcomeActivity.startForExit(this);
            finish();
        } else {
            lastBackPressTime = current;
            ToastUtil.showToast("再按一次返回键关闭程序");
        }
    }

    public static class UserGuideStep0Fragment extends CashierBaseFragment {
        public static final String TAG = "UserGuideActivity$UserGuideStep0Fragment";

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ncashier_fragment_user_guide_step_0, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Marked as shown once the view exists, before either button is pressed.
            BaseDataRepository.getInstance().markUserGuideShown();

            view.findViewById(R.id.btn_guide).setOnClickListener(this::onGuideClick);
            view.findViewById(R.id.btn_login).setOnClickListener(this::onLoginClick);
        }

        private void onGuideClick(View view) {
            // The status bar color changes as step 0 is dismissed.
            StatusBarHelper.setStatusBarColor(getActivity(), Color.parseColor("#05334C"), 0);
            dismissSelf();
        }

        private void onLoginClick(View view) {
            // The guide stays open underneath; this fragment does not finish its activity.
            LoginActivity.start(getContext());
        }
    }

    public static class UserGuideStep1Fragment extends CashierBaseFragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ncashier_fragment_user_guide_step_1, container, false);
            return view;
        }
    }

    public static class UserGuideStep2Fragment extends CashierBaseFragment {

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.ncashier_fragment_user_guide_step_2, container, false);
            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Step 2 offers the same login shortcut as step 0.
            view.findViewById(R.id.iv_login_btn).setOnClickListener(this::onLoginClick);
        }

        private void onLoginClick(View view) {
            LoginActivity.start(getContext());
        }
    }

    public static class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            // FragmentPagerAdapter keeps created page fragments in the manager, so getItem runs
            // only when a page has no fragment yet.
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 and 1 have fragments; any other position gets null. getCount reports 2, so
            // those are the only positions in range.
            switch (position) {
                case 0:
                    return new UserGuideStep1Fragment();
                case 1:
                    return new UserGuideStep2Fragment();
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
