/*
 * Hosts the cashier's main screen, where a tab bar swaps AirHomeFragment, AirReportFormsFragment
 * and AirMeInfoFragment in one container. It shows and hides them instead of replacing them, so
 * each tab keeps its state once it has been created. Fragments are found by their TAG, so there is
 * at most one instance per tab. A back press first pops the fragment back stack; when there is
 * nothing to pop, two presses within two seconds exit through the welcome screen.
 * HomeActivityHolder is attached in onCreate and detached in onDestroy.
 */
package com.sollavo.widelypaycashier.business.mwair;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.home.HomeActivityHolder;
import com.sollavo.widelypaycashier.business.welcome.CashierWelcomeActivity;

import java.util.List;

public class AirHomeActivity extends CashierBaseActivity {


    public static void start(Context context) {
        Intent intent = new Intent(context, AirHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_air_home);
        HomeActivityHolder.attach(this);
        RadioGroup radioGroup = findViewById(R.id.rg_tab);

        // After recreation the fragment manager restores the home fragment it already had, so
        // adding it only on a fresh start keeps a second copy out of the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.air_container, new AirHomeFragment(), AirHomeFragment.TAG).commit();
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Fragment fragment = null;
                String tag = "";
                if (checkedId == R.id.rb_home) {
                    fragment = getSupportFragmentManager().findFragmentByTag(AirHomeFragment.TAG);
                    if (fragment == null) {
                        fragment = new AirHomeFragment();
                    }
                    tag = AirHomeFragment.TAG;
                } else if (checkedId == R.id.rb_rep) {
                    fragment = getSupportFragmentManager().findFragmentByTag(AirReportFormsFragment.TAG);
                    if (fragment == null) {
                        fragment = new AirReportFormsFragment();
                    }
                    tag = AirReportFormsFragment.TAG;
                } else if (checkedId == R.id.rb_me) {
                    fragment = getSupportFragmentManager().findFragmentByTag(AirMeInfoFragment.TAG);
                    if (fragment == null) {
                        fragment = new AirMeInfoFragment();
                    }
                    tag = AirMeInfoFragment.TAG;
                }
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // A fragment that is already added was hidden by an earlier switch, so it only
                // needs to be shown again. A new one is added under its tag so the next lookup
                // finds it.
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.air_container, fragment, tag);
                }
                // Hides every fragment that is visible before this transaction. The target was
                // either hidden or not yet added, so the loop skips it and it ends up shown.
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null) {
                    for (Fragment temp : fragments) {
                        if (!temp.isHidden()) {
                            transaction.hide(temp);
                        }
                    }
                }
                transaction.commit();
            }
        });
    }

    /**
     * Static, so the stored time outlives one instance of the activity. It holds the
     * elapsedRealtime of the last press that only showed the toast.
     */
    public static long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // A back stack entry exists when AirHomeFragment has pushed its more-services page, and
        // popping that entry comes before the exit check.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // Example: a press at 10000 ms stores 10000. A press at 11500 gives 1500 < 2000 and exits,
        // while one at 12500 gives 2500, which restarts the window and shows the toast asking for
        // another press.
        if (SystemClock.elapsedRealtime() - lastBackPressTime < 2 * 1000) {
            CashierWelcomeActivity.startForExit(this);
            finish();
        } else {
            lastBackPressTime = SystemClock.elapsedRealtime();
            ToastUtil.showToast("再按一次返回键关闭程序");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeActivityHolder.detach();
    }
}
