/*
 * Hosts the add-payment-code screen, which holds a name input, the shop name and an
 * OfficialCodeFragment placed in fl_content. The activity lends its input to that fragment through
 * an EditInfoProvider, so the fragment reads the current name when it needs it rather than
 * receiving a copy. The shop name is requested once from BaseDataRepository during onCreate and
 * shown when it arrives.
 */
package com.sollavo.widelypaycashier.business.paycode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;

import java.util.List;

import io.reactivex.functions.Consumer;

public class AddPayCodeActivity extends CashierBaseActivity {
    /**
     * Starts the screen with no extras, since everything it shows is loaded after creation.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AddPayCodeActivity.class);

        context.startActivity(starter);
    }

    @BindView(R.id.et_editinfo)
    EditText etEditinfo;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_add_paycode);
        // Binding precedes initFragments and loadShopName because the provider and the shop-name
        // callback both use the bound views.
        ButterKnife.bind(this);
        // 初始化界面
        initFragments();
        loadShopName();
    }

    private void initFragments() {
        setupToolbar();
        // A new fragment is created and added only when no OfficialCodeFragment is returned for
        // fl_content; the provider is set on the new or the restored fragment.
        OfficialCodeFragment officialCodeFragment = (OfficialCodeFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (officialCodeFragment == null) {
            officialCodeFragment = OfficialCodeFragment.newInstance();

            FragmentTransaction transaction = obtainFragmentManager().beginTransaction();
            transaction.add(R.id.fl_content, officialCodeFragment);
            transaction.commit();
        }
        // The provider reads the EditText on every call, so the fragment sees whatever is typed at
        // that moment, including an empty string.
        officialCodeFragment.setEditInfoProvider(new EditInfoProvider() {
            @Override
            public String getInputText() {
                return etEditinfo.getText().toString();
            }
        });
    }

    private void setupToolbar() {
        MwToolbar toolbar = (MwToolbar) findViewById(R.id.mwToolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        toolbar.setOnLeftClickListener(v -> onBackClicked(v));
        toolbar.setTitle("添加收款码");
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void loadShopName() {
        addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                .subscribe(new Consumer<ShopDetailData>() {
                    @Override
                    public void accept(ShopDetailData shopDetailData) throws Exception {
                        // A null shop name passed to TextView.setText shows as empty text.
                        tvShopName.setText(shopDetailData.getShopName());
                    }
                }, throwable -> {
                    // The shop name stays empty when the shop detail cannot be loaded.
                }));
    }

    /**
     * getItem and getPageTitle index the two lists by the same position while getCount follows
     * titles. The fragments list must therefore be at least as long as titles.
     */
    public static class InnerAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;
        protected List<String> titles;

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        protected InnerAdapter() {
            super(null);
        }


    }

    /**
     * Lets a fragment pull the current name text from its host at call time without holding the
     * EditText itself.
     */
    public interface EditInfoProvider {
        String getInputText();
    }
}
