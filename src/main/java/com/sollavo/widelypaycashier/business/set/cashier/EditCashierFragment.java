/*
 * Edits a cashier's name. The bean from the list row arrives in the arguments, its name and mobile
 * fill the views, and only the name can be changed. Saving writes the trimmed name into the bean
 * and calls editEmployee with 0 as the last argument. On success it posts CashierUpdateEvent so
 * the list reloads, then calls dismissSelf. On failure it puts the old name back into the bean.
 */
package com.sollavo.widelypaycashier.business.set.cashier;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.source.av2.user.model.CashierBean;
import com.sollavo.widelypaycashier.source.event.CashierUpdateEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import org.greenrobot.eventbus.EventBus;

public class EditCashierFragment extends CashierBaseFragment {
    Unbinder unbinder;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Read in onCreateView from the arguments that newInstance sets, so a recreated fragment has it
     * too. fillViews and onViewClicked read it without a null check.
     */
    private CashierBean cashier;
    /**
     * Name the bean held before the latest save attempt, which onSaveError restores so a failed
     * request leaves the bean as it was.
     */
    private String previousName;
    public static final String TAG = "EditCashierFragment";
    private static final String KEY_CASHIER = "cashier";

    public static EditCashierFragment newInstance(CashierBean bean) {
        Bundle args = new Bundle();
        // The list row's bean itself goes into the arguments, so setEmployeeName in onViewClicked
        // changes that same object before the request is sent.
        args.putSerializable(KEY_CASHIER, bean);
        EditCashierFragment mEditCashierFragment = new EditCashierFragment();
        mEditCashierFragment.setArguments(args);
        return mEditCashierFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before binding so that cashier is already set when onViewCreated runs fillViews.
        cashier = (CashierBean) getArguments().getSerializable(KEY_CASHIER);
        View view = inflater.inflate(R.layout.ncashier_fragment_edit_cashier, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // fillViews needs both cashier and the bound views, and both are ready by this point.
        fillViews();
    }

    private void fillViews() {
        etName.setText(cashier.getEmployeeName());
        tvPhone.setText(cashier.getMobile());
    }

    private void initViews(View view) {
        initToolbar(view);
    }

    private void saveCashier(CashierBean cashier) {
        ProgressHelper.showProgress(getBaseActivity());

        // All values except the name come unchanged from the bean the list row supplied.
        addDisposable(UserRepository.getInstance().editEmployee(cashier.getId(), cashier.getShopId(), cashier.getEmployeeName(), cashier.getMobile(), 0)
                .subscribe(response -> onSaveSuccess(response),
                        throwable -> onSaveError(throwable)));
    }

    private void onSaveSuccess(BaseResponse response) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        EventBus.getDefault().post(new CashierUpdateEvent());
        dismissSelf();
    }

    private void onSaveError(Throwable throwable) throws Exception {
        // Undoes the change made in onViewClicked. The text field keeps the typed name, so the
        // user can simply tap save again.
        cashier.setEmployeeName(previousName);
        ProgressHelper.dismissProgress(getBaseActivity());
        ToastUtil.showToast(throwable.getMessage());
    }

    private void initToolbar(View view) {
        MwToolbar mwToolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setTitle("编辑收银员");
        mwToolbar.setOnLeftClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View view) {
        dismissSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tv_save)
    public void onViewClicked() {
        String name = etName.getText().toString().trim();
        // Blank or whitespace-only input is refused before the bean is touched.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showToast("请输入姓名");
            return;
        }
        // Example: the name "Wang" is changed to "Li" and the request fails, so onSaveError sets
        // the bean back to "Wang".
        previousName = cashier.getEmployeeName();
        cashier.setEmployeeName(name);
        saveCashier(cashier);
    }
}
