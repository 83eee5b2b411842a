/*
 * A screen for choosing a bank, or a branch of a chosen bank, with a live search box. start opens
 * it in bank mode; startWithCodes passes a bank code that switches it to branch mode. onCreate
 * reads the extras, sets the title and search listener, attaches or reuses a BankListFragment,
 * then issues one request whose result fills branchBanks. Each edit of the search field filters
 * that full list and pushes either the matches or the whole list to the fragment. The selection
 * leaves through the fragment's BankEvent, so this activity only supplies data.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCodeData;
import com.sollavo.widelypaycashier.source.av2.pay.model.BranchBankBean;
import com.sollavo.widelypaycashier.source.event.BankEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class BankSelectActivity extends CashierBaseActivity {

    public final static String TAG = "BankSelectActivity";
    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * An empty or absent bank code selects bank mode; that single test also drives the title,
     * fragment type and request.
     */
    String bankCode;
    /**
     * Holds -1 when the extra is absent, as with start.
     */
    int cityCode;
    private BankListFragment listFragment;
    /**
     * The full, unfiltered result of the request; the loaders append to it, and filterBranches
     * only reads it.
     */
    private List<BranchBankBean> branchBanks = new ArrayList<>();

    public static void startWithCodes(Context context, int cityCode, String bankCode) {
        Intent intent = new Intent(context, BankSelectActivity.class);
        intent.putExtra("cityCode", cityCode);
        intent.putExtra("bankCode", bankCode);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, BankSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_fragment_selectbank);
        // Binding must happen before initToolbar, which uses mwToolbar and etSearch.
        ButterKnife.bind(this);
        bankCode = getIntent().getStringExtra("bankCode");
        cityCode = getIntent().getIntExtra("cityCode", -1);
        initToolbar();
        initBankList();
    }

    private void initBankList() {
        // A fragment restored after recreation is reused, so a second copy is not added to
        // fl_content.
        listFragment = (BankListFragment) obtainFragmentManager().findFragmentById(R.id.fl_content);
        if (listFragment == null) {
            // The type posted in BankEvent follows the same empty bank code test, so listeners can
            // tell a bank pick from a branch pick.
            listFragment = BankListFragment.newInstance(TextUtils.isEmpty(bankCode) ? BankEvent.TYPE_BANK : BankEvent.TYPE_BRANCHBANK);
            FragmentTransaction tx = obtainFragmentManager().beginTransaction();
            tx.add(R.id.fl_content, listFragment);
            tx.commit();
        }
        if (TextUtils.isEmpty(bankCode)) {//选择开户行
            loadBankCodes();
        } else {//选择支行
            loadBranchBanks(cityCode, bankCode);
        }
    }

    private void initToolbar() {
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setOnLeftClickListener(this::onBackClicked);
        mwToolbar.setTitle(TextUtils.isEmpty(bankCode) ? "选择开户行" : "选择开户支行");
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole field text is read on every change, so typing, pasting or clearing
                // always re-filters from the full list.
                String keyword = etSearch.getText().toString();
                filterBranches(keyword);
            }
        });
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void filterBranches(String keyword) {
        // An empty keyword with loaded data restores the full list. When nothing has loaded yet,
        // the empty keyword falls through to a loop over an empty list and shows an empty result.
        if (TextUtils.isEmpty(keyword)
                && branchBanks.size() > 0) {
            listFragment.showBanks(branchBanks);
            return;
        }
        List<BranchBankBean> filteredList = new ArrayList<>();
        for (BranchBankBean branchBankBean : branchBanks) {
            // A case-sensitive substring test: "Bei" matches "Beijing Branch" but not "beijing
            // branch".
            if (branchBankBean.getName().contains(keyword)) {
                filteredList.add(branchBankBean);
            }
        }
        // The keyword goes along so each matching row highlights it.
        listFragment.showFilteredBanks(keyword, filteredList);
    }

    private void loadBankCodes() {
        addDisposable(PayRepository.getInstance().bankCode().subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                // The raw Object is cast to BaseResponse; the entries sit in data.data.
                handleResponse((BaseResponse) o);
            }

            public void handleResponse(BaseResponse<BankCodeData> bankCodeDataBaseResponse) throws Exception {
                // The whole loaded list is shown with the keyword cleared, whatever text the
                // search field holds at that moment.
                branchBanks.addAll(bankCodeDataBaseResponse.data.data);
                listFragment.showBanks(branchBanks);
            }
        }, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            // On failure a message is shown and the list keeps its current content.
            public void handleError(Throwable throwable) throws Exception {
                Toast.makeText(BankSelectActivity.this, "加载开户行失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    private void loadBranchBanks(int cityCode, String bankCode) {
        // Same flow as loadBankCodes, but the request is scoped by the city and bank codes from
        // startWithCodes.
        addDisposable(PayRepository.getInstance().branchBankCode(cityCode, bankCode).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                handleResponse((BaseResponse) o);
            }

            public void handleResponse(BaseResponse<BankCodeData> bankCodeDataBaseResponse) throws Exception {
                branchBanks.addAll(bankCodeDataBaseResponse.data.data);
                listFragment.showBanks(branchBanks);
            }
        }, new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                handleError((Throwable) o);
            }

            public void handleError(Throwable throwable) throws Exception {
                // Only a message is shown; branchBanks stays as it was.
                Toast.makeText(BankSelectActivity.this, "加载支行失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @OnClick(R.id.iv_close)
    public void onViewClicked() {
        // Clearing the text fires afterTextChanged with an empty keyword, which restores the full
        // list.
        etSearch.setText("");
    }
}
