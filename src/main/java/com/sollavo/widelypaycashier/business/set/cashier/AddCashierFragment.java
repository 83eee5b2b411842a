/*
 * Lets the user add a cashier by entering a name, phone number and verification code. Every edit
 * runs one watcher. It enables the add button only when all three fields are filled, and it sets
 * the get-code button from the phone field and the countdown timer's state. Requesting a code
 * calls UserRepository.sendCode and starts the timer on success. Adding first loads the shop
 * detail to get a shop id, then calls addEmployee with it. A successful add posts
 * CashierUpdateEvent, which makes a registered CashierListFragment reload, and then calls
 * dismissSelf.
 */
package com.sollavo.widelypaycashier.business.set.cashier;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.source.event.CashierUpdateEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

import unnamed.CodeCountDownTimer;

public class AddCashierFragment extends CashierBaseFragment {
    Unbinder unbinder;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    public static final String TAG = "AddCashierFragment";

    /**
     * Created in onViewCreated, started only by onCodeSent and cancelled in onDestroyView.
     * inputWatcher reads its state field.
     */
    private CodeCountDownTimer codeTimer;

    public static AddCashierFragment newInstance() {
        AddCashierFragment mAddCashierFragment = new AddCashierFragment();

        return mAddCashierFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.ncashier_fragment_add_cashier, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // codeTimer has to exist before the first text change, because inputWatcher reads
        // codeTimer.state without a null check.
        initTimer();
    }

    private void initTimer() {
        codeTimer = new CodeCountDownTimer(60 * 1000, 1000, tvGetcode, etPhone);
    }

    private void initViews(View view) {
        initToolbar(view);
        etName.addTextChangedListener(inputWatcher);
        etPhone.addTextChangedListener(inputWatcher);
        etCode.addTextChangedListener(inputWatcher);
    }

    /**
     * One watcher is shared by all three fields. It ignores which field changed and re-reads all
     * three, trimmed, on every edit.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = etPhone.getText().toString().trim();
            String code = etCode.getText().toString().trim();
            String name = etName.getText().toString().trim();
            // Example: name "Li", phone "138" and code "  ", which trims to empty, so tvAdd stays
            // disabled until a non-blank code is typed.
            tvAdd.setEnabled(!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(name));
            // An empty phone always greys out and locks the get-code button, whatever the timer is
            // doing.
            if (TextUtils.isEmpty(phone)) {
                tvGetcode.setClickable(false);
                tvGetcode.setSelected(false);
                tvGetcode.setTextColor(Color.parseColor("#999999"));
            } else {
                // With a phone present, the button is re-enabled only when codeTimer.state is 1.
                // In any other state the watcher leaves its clickability and colour unchanged.
                if (codeTimer.state == 1) {
                    tvGetcode.setClickable(true);
                    tvGetcode.setSelected(true);
                    tvGetcode.setTextColor(Color.parseColor("#1D88F7"));
                }
            }
        }
    };


    /**
     * 添加店员
     */
    private void addCashier(final String phone, final String code, final String name) {
        // The progress dialog shown here is dismissed by both onAddSuccess and onAddError.
        ProgressHelper.showProgress(getBaseActivity());

        //获取ShopId
        BaseDataRepository.getInstance();
        // flatMap chains the two requests: the shop detail result is cast to ShopDetailData and
        // its shop id feeds addEmployee. A failure in either request reaches onAddError, and the
        // add is never sent without a shop id.
        addDisposable(BaseDataRepository.getInstance().getShopDetailData().flatMap(new Function<Object, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Object o) throws Exception {
                return requestAddEmployee((ShopDetailData) o);
            }

            public ObservableSource<?> requestAddEmployee(ShopDetailData shopDetailData) throws Exception {
                return UserRepository.getInstance().addEmployee(phone, code, shopDetailData.getShopId(), name);
            }
        }).subscribe(this::onAddSuccess, this::onAddError));
    }

    private void onAddSuccess(Object obj) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        // CashierListFragment subscribes to this event and reloads its first page, so the list
        // picks up the new cashier.
        EventBus.getDefault().post(new CashierUpdateEvent());
        dismissSelf();
    }

    private void onAddError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        ToastUtil.showToast(throwable.getMessage());
    }

    /**
     * 获取验证码
     */
    private void requestCode(final String phone) {
        ProgressHelper.showProgress(getBaseActivity());
        // Only the send request is made here. The countdown starts in onCodeSent, so a failed send
        // leaves the get-code button as it was.
        addDisposable(UserRepository.getInstance().sendCode(phone).subscribe(this::onCodeSent, this::onCodeError));
    }

    private void onCodeSent(BaseResponse baseResponse) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        ToastUtil.showToast("获取验证码成功，请注意查收！");

        //启动计时器
        codeTimer.start();
    }

    private void onCodeError(Throwable throwable) throws Exception {
        ProgressHelper.dismissProgress(getBaseActivity());
        ToastUtil.showToast(throwable.getMessage());
    }

    private void initToolbar(View view) {
        MwToolbar mwToolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setTitle("添加收银员");
        mwToolbar.setOnLeftClickListener(v -> onBackClicked(v));
    }

    private void onBackClicked(View view) {
        dismissSelf();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelled here so that a countdown started in onCodeSent does not keep running after
        // this view is destroyed.
        codeTimer.cancel();
        unbinder.unbind();
    }

    @OnClick({R.id.tv_add, R.id.tv_getcode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // No emptiness check is made here, because inputWatcher disables tvAdd while any field
            // is blank and a disabled view receives no clicks.
            case R.id.tv_add:
                addCashier(etPhone.getText().toString().trim(), etCode.getText().toString().trim(), etName.getText().toString().trim());
                break;
            case R.id.tv_getcode:
                String phone = etPhone.getText().toString().trim();
                // Guards the request even though the watcher already locks the button when the
                // phone is empty.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtil.showToast("请输入手机号");
                    return;
                }
                requestCode(phone);
                break;
        }
    }
}
