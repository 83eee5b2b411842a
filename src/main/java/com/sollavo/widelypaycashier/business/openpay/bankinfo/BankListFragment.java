/*
 * A list screen for picking a bank or a branch. It never loads data itself: its host pushes
 * entries through showBanks or showFilteredBanks, which feed them as the first page into
 * onDataLoaded, while loadPage only supplies an empty list and refresh and load-more stay off. The
 * keyword field is state shared with BankAdapter, which reads it while binding each row to
 * highlight the match. It must be set before onDataLoaded rebinds the rows. A tap posts a
 * BankEvent carrying the selection type and the chosen entry, then closes the host activity.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AbListFragment;
import com.sollavo.widelypaycashier.source.av2.pay.model.BranchBankBean;
import com.sollavo.widelypaycashier.source.event.BankEvent;

import java.util.ArrayList;
import java.util.List;

public class BankListFragment extends AbListFragment {

    public final static String TAG2 = "BankListFragment";
    /**
     * Bundle key that lets selectType come back when the system recreates the fragment with its
     * no-argument constructor.
     */
    private static final String ARG_SELECT_TYPE = "selectType";
    private int selectType;
    private String keyword;

    /**
     * The type is stored both in the field, for immediate use, and in the arguments, which outlive
     * recreation when the field would fall back to 0.
     */
    public static BankListFragment newInstance(int type) {
        BankListFragment fragment = new BankListFragment();
        fragment.selectType = type;
        Bundle args = new Bundle();
        args.putInt(ARG_SELECT_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Refresh is off because content arrives only from the host activity.
        refreshEnabled = false;
        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps what newInstance set.
            selectType = getArguments().getInt(ARG_SELECT_TYPE, selectType);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Position indexes the adapter's current data, which after filtering is the filtered list,
        // so the posted item is the row the user sees.
        BranchBankBean item = ((BranchBankBean) this.adapter.getData().get(position));
        org.greenrobot.eventbus.EventBus.getDefault().post(new BankEvent(selectType, item));
        getBaseActivity().finish();
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new BankAdapter(R.layout.ncashier_item_bank, new ArrayList<>());
    }

    @Override
    public void loadPage(int page) {
        // Any paging the base class starts gets an empty list, so the list stays empty until the
        // activity calls showBanks.
        onDataLoaded(page, new ArrayList<BranchBankBean>());
    }

    public void showBanks(List<BranchBankBean> banks) {
        // Clearing the keyword makes rows render the plain name with no highlight.
        keyword = null;
        onDataLoaded(getFirstPage(), banks);
    }

    public void showFilteredBanks(String keyword, List<BranchBankBean> banks) {
        this.keyword = keyword;
        onDataLoaded(getFirstPage(), banks);
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    protected String getEmptyText() {
        // Shown when a filter leaves no rows, or before any data has arrived.
        return "无匹配数据";
    }

    public class BankAdapter extends BaseQuickAdapter<BranchBankBean, BaseViewHolder> {

        public BankAdapter(int layoutResId, @Nullable List<BranchBankBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BranchBankBean item) {
            // Reads the fragment's keyword at bind time, so a newer keyword applies to rows bound
            // after it is set.
            helper.setText(R.id.tv_bankname, highlightKeyword(keyword, item.getName()));
        }

        // Colours the first occurrence of the keyword inside the bank name
        private SpannableString highlightKeyword(String keyword, String name) {
            // With no keyword, a plain span is returned, and an empty or null name becomes an
            // empty span.
            if (TextUtils.isEmpty(keyword)) {
                if (!TextUtils.isEmpty(name)) {
                    return new SpannableString(name);
                } else {
                    return new SpannableString("");
                }
            }
            SpannableString spannableString = new SpannableString(name);
            // Example: name "City Bank East" and keyword "Bank" give index 5, so the span covers 5
            // to 9; a keyword absent from the name leaves the text uncoloured.
            if (name.contains(keyword)) {
                int index = name.indexOf(keyword);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#338DED"));
                spannableString.setSpan(colorSpan, index, index + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }
    }
}
