/*
 * Shows accounts in a five-column grid and passes every user action to an AccountManagePresenter.
 * The presenter field is set only through setPresenter, and onViewCreated immediately asks it to
 * load accounts. showAccounts replaces the list and appends a placeholder tile whose fsUserId is
 * "ForAddAccount". Tapping the placeholder opens the edit dialog for a new account; tapping a real
 * account asks the presenter to edit it by id. The delete icon asks for confirmation before the
 * presenter deletes the account. Dialog results go to addAccount or updateAccount depending on the
 * add flag.
 */
package com.raldelor.android.pos.air.business.account.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldelor.android.air.db.business.account.AccountManageInfo;
import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManagePresenter;
import unnamed.ActiveHolder;
import unnamed.BaseRecyclerAdapter;
import unnamed.ItemViewHolder;
import unnamed.ResultCallback;

public class AccountManageFragment extends AirBaseFragment {
    public static final String TAG = AccountManageFragment.class.getSimpleName();


    private AccountManagePresenter presenter;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<AccountManageInfo> adapter;

    /**
     * The adapter is given this same list instance, and showAccounts changes it in place.
     */
    private List<AccountManageInfo> accountList = new ArrayList<>();

    /**
     * The presenter built here is not kept, so it must call setPresenter on the fragment;
     * otherwise presenter is still null when onViewCreated calls loadAccounts.
     */
    public static AccountManageFragment newInstance() {
        AccountManageFragment fragment = new AccountManageFragment();
        new AccountManagePresenter(fragment);

        return fragment;
    }

    public void setPresenter(AccountManagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_manage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupTitleBar();
        setupList();

        // Called after setupList, so the adapter already exists if results arrive right away.
        presenter.loadAccounts();
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_fragment_account_manage_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_fragment_account_manage_content);
    }

    private void setupTitleBar() {
        titleBar.setTitle(getString(R.string.account_manger));
        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Empties the shared holder just as the base fragment does on a system back.
                ActiveHolder.set(null);
                finishFragment();
            }
        });
    }

    private void setupList() {
        adapter = new BaseRecyclerAdapter<AccountManageInfo>(requireContext(), R.layout.item_account_manage) {
            @Override
            public boolean onItemClick(View view, AccountManageInfo item, int position) {
                // ClickGuard throttles repeated taps, and a null item is ignored.
                if (ClickGuard.allowClick() && item != null) {
                    if (TextUtils.equals(item.fsUserId, "ForAddAccount")) {
                        // The placeholder opens a blank account from the presenter with add set to
                        // true, so the confirmed result goes to addAccount.
                        showEditDialog(presenter.createNewAccount(), true);
                    } else {
                        presenter.editAccount(item.fsUserId);
                    }
                }
                return false;
            }

            // One listener serves every row; it finds the row's account through the view tag that
            // bindItem sets.
            View.OnClickListener deleteClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.allowClick()) {
                        Object object = v.getTag();
                        if (object != null && object instanceof AccountManageInfo) {
                            final AccountManageInfo accountInfo = (AccountManageInfo) object;
                            ConfirmDialog.showConfirm(AccountManageFragment.this, AccountManageFragment.this.getString(R.string.account_manage_del), new ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    presenter.deleteAccount(accountInfo.fsUserId);
                                }
                            });

                        }
                    }
                }
            };

            @Override
            public void bindItem(ItemViewHolder holder, AccountManageInfo data, int position) {
                if (data != null) {
                    // The tag is reset on every bind because holders are recycled, so delete
                    // always targets the account currently shown in that row.
                    holder.getView(R.id.iv_item_account_manage_del).setOnClickListener(deleteClickListener);
                    holder.getView(R.id.iv_item_account_manage_del).setTag(data);

                    // The placeholder hides the name, id and delete icon and shows only the add
                    // label.
                    if (TextUtils.equals(data.fsUserId, "ForAddAccount")) {
                        holder.getView(R.id.tv_item_account_manage_name).setVisibility(View.GONE);
                        holder.getView(R.id.tv_item_account_manage_id).setVisibility(View.GONE);
                        holder.getView(R.id.iv_item_account_manage_del).setVisibility(View.GONE);

                        holder.getView(R.id.tv_item_account_manage_add).setVisibility(View.VISIBLE);
                    } else {
                        // Each visibility is set explicitly, because a recycled holder may last
                        // have shown the placeholder.
                        holder.getView(R.id.tv_item_account_manage_name).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tv_item_account_manage_id).setVisibility(View.VISIBLE);
                        holder.getView(R.id.iv_item_account_manage_del).setVisibility(View.VISIBLE);
                        holder.getView(R.id.tv_item_account_manage_add).setVisibility(View.GONE);

                        holder.setText(R.id.tv_item_account_manage_name, data.fsUserName);
                        holder.setText(R.id.tv_item_account_manage_id, data.fsUserId);

                        // built-in accounts cannot be deleted
                        if (!TextUtils.equals(data.fsUserId, "admin") &&
                                !TextUtils.equals(data.fsUserId, "99999") && !TextUtils.equals(data.fsUserId, "cash")) {
                            // For example, fsUserId "cash" hides the icon, while any id other than
                            // "admin", "99999" or "cash" shows it.
                            holder.getView(R.id.iv_item_account_manage_del).setVisibility(View.VISIBLE);
                        } else {
                            holder.getView(R.id.iv_item_account_manage_del).setVisibility(View.GONE);
                        }
                    }
                }
            }
        };
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 5));
        recyclerView.setAdapter(adapter);
        // The list is empty at this point unless showAccounts ran before the view was created.
        adapter.setData(accountList);
        adapter.notifyDataSetChanged();
    }

    public void showAccounts(List<AccountManageInfo> accounts) {
        // Clearing first stops the placeholder from piling up across calls; three accounts give
        // four items, with the add tile last at index 3.
        accountList.clear();
        accountList.addAll(accounts);
        accountList.add(createAddAccountItem());
        // Before onViewCreated the adapter is null; the data waits in accountList and setupList
        // hands it over.
        if (adapter != null) {
            adapter.setData(accountList);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The add flag decides whether the edited result goes to addAccount or to updateAccount.
     */
    public void showEditDialog(final AccountManageInfo accountInfo, final boolean add) {
        AccountEditView dialog = AccountEditView.newInstance();
        dialog.setAccountInfo(accountInfo).setCallback(new ResultCallback<AccountManageInfo>() {
            @Override
            public void onResult(AccountManageInfo data) {
                if (add) {
                    presenter.addAccount(data);
                } else {
                    presenter.updateAccount(data);
                }
            }
        });

        ConfirmDialog.showDialog(this, dialog, AccountEditView.TAG);
    }

    /**
     * Only the id marks this item as the placeholder; its other fields keep their defaults and are
     * never shown.
     */
    private AccountManageInfo createAddAccountItem() {
        AccountManageInfo accountInfo = new AccountManageInfo();
        accountInfo.fsUserId = "ForAddAccount";
        return accountInfo;
    }

}
