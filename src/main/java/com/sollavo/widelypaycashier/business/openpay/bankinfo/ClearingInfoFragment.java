/*
 * Drives the settlement-account step: it binds the bank, shop and photo inputs, passes user
 * actions to presenter, and shows what presenter sends back through the BankInfoContract.Presenter
 * callbacks. presenter arrives through onValue while newInstance builds a BankInfoPresenter, and
 * onViewCreated then registers with EventBus, wires the views and starts presenter. Bank and
 * branch picks return as BankEvent posts, card scans and photo picks return through
 * onActivityResult and go to presenter for upload, and area picks come from dialog listeners.
 * fragmentType decides which inputs start locked and what the submit button does, and
 * onDestroyView undoes the EventBus registration, timer, presenter and view binding.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.OCRFileUtil;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.KeyboardUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.business.openpay.CodeCountDownTimer;
import com.sollavo.widelypaycashier.business.openpay.IDCardView;
import com.sollavo.widelypaycashier.business.openpay.OpenProgressView;
import com.sollavo.widelypaycashier.business.openpay.faceinfo.FaceRecognitionFragment;
import com.sollavo.widelypaycashier.business.set.SelectAreaFragment;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCardVerifyData;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.source.av2.province.model.PayProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
import com.sollavo.widelypaycashier.source.event.BankEvent;
import com.sollavo.widelypaycashier.source.event.EditBankEvent;
import com.sollavo.widelypaycashier.source.event.ModifyRegisterBankEvent;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.CallPhoneHelper;
import unnamed.ImagePickerHelper;

/**
 * Screen for the settlement account step. fragmentType 1 is read-only viewing, 2 locks the shop
 * fields, and any other value allows full entry. The presenter field is filled only through
 * onValue.
 */
public class ClearingInfoFragment extends CashierBaseFragment implements BankInfoContract.Presenter {
    public static final String TAG = "ClearingInfoFragment";
//view

    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.iv_clearing_photo)
    ImageView ivPhoto;
    @BindView(R.id.openProgressView)
    OpenProgressView openProgressView;
    @BindView(R.id.icv_shop_head)
    IDCardView icvShopHead;
    @BindView(R.id.icv_shop_photo_one)
    IDCardView icvShopPhotoOne;
    @BindView(R.id.icv_shop_photo_two)
    IDCardView icvShopPhotoTwo;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_shop_phone)
    EditText etShopPhone;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.et_shop_address)
    EditText etShopAddress;

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_card)
    EditText tvIdcard;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_bank_branch)
    TextView tvBankBranch;
    @BindView(R.id.ll_bank_branch)
    ViewGroup llBankBranch;
    @BindView(R.id.tv_bankcard_verify)
    TextView tvBankcardVerify;
    @BindView(R.id.tv_bank_area)
    TextView tvBankArea;
    @BindView(R.id.ll_bank_area)
    ViewGroup llBankArea;

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it last, after
     * EventBus, the timer and presenter have been shut down.
     */
    Unbinder unbinder;
    /**
     * Built in initData, so it stays null until onViewCreated has run; onSubmitFailed starts it,
     * while showBankCardVerifyData and onDestroyView cancel it.
     */
    private CodeCountDownTimer verifyTimer;
    /**
     * Set only by newInstance. With 1 the submit button finishes the host activity, with 2 it
     * submits through setVerifyInfo, and with any other value it submits through setImageUrls.
     */
    private int fragmentType;
    //1查看

    private BankInfoContract.View2 presenter;

    /**
     * The BankInfoPresenter instance is not kept here. presenter must be assigned through
     * onValue before onViewCreated, because initData calls it straight away.
     */
    public static ClearingInfoFragment newInstance(RegisterMyBankRequest submitRequest, int type) {
        ClearingInfoFragment fragment = new ClearingInfoFragment();
        fragment.fragmentType = type;
        new BankInfoPresenter(fragment, submitRequest);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_fragment_clearing, container, false);
        // ButterKnife fills the @BindView fields and attaches the @OnClick handler against this
        // view, so every view field is null before this call.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration must be in place before a BankEvent or ModifyRegisterBankEvent meant for
        // this screen is posted; onDestroyView removes it again.
        EventBus.getDefault().register(this);
        // initViews runs first, so the text watchers are already attached when initData starts
        // presenter.
        initViews();
        initData();
    }

    private void initData() {
        presenter.start();
        // The countdown runs 30 000 ms with 1 000 ms ticks (30 ticks) and drives tvBankcardVerify.
        // It is created here, so onSubmitFailed must not run before onViewCreated.
        verifyTimer = new CodeCountDownTimer(30 * 1000, 1000, tvBankcardVerify, () -> onVerifyTimeout());
        //查看
        if (fragmentType == 1) {
            // View mode gives the request a non-empty account verify id, disables every input,
            // then re-enables only the submit button, whose click in this mode just finishes the
            // activity.
            tvSubmit.setText("完 成");
            presenter.getRegisterRequest().setAccountVerifyId("站位数据");
            setAllEnabled(false);
            tvSubmit.setEnabled(true);
            //提交
        } else if (fragmentType == 2) {
            // Edit mode locks the shop inputs while the bank inputs stay editable.
            tvSubmit.setText("提 交");
            //禁止shop编辑
            setShopInfoEnabled(false);
        }
    }

    /**
     * 验证倒计时结束回调
     */
    private void onVerifyTimeout() {
        // On timeout the outstanding requests are cancelled. The bank fields locked by
        // onSubmitFailed are not re-enabled here.
        presenter.stop();
    }

    private void initViews() {
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setOnLeftClickListener(this::onBackClicked);
        mwToolbar.setTitle("开通收款账号");
        openProgressView.setInfo(2);
        initIdCardViews();
        // The shared textWatcher re-runs updateSubmitButton on card number, bank, branch and phone
        // edits. Shop name, address, area and bank area have no watcher, so their text is only
        // checked when a watched field changes, a photo is deleted or a verify result arrives.
        tvIdcard.addTextChangedListener(textWatcher);
        tvBank.addTextChangedListener(textWatcher);
        tvBankBranch.addTextChangedListener(textWatcher);
        etShopPhone.addTextChangedListener(textWatcher);
    }

    private void onBackClicked(View v) {
        // The keyboard is hidden against rootView, and the current card number and phone text are
        // handed to presenter before dismissSelf removes the views.
        KeyboardUtil.hideKeyboard(rootView);
        presenter.setIdCard(tvIdcard.getText().toString(), etShopPhone.getText().toString());
        dismissSelf();
    }

    @Subscribe
    public void onMessageEvent(ModifyRegisterBankEvent event) {
        // A ModifyRegisterBankEvent from anywhere closes this screen as well.
        dismissSelf();
    }

    //设置监听
    private void initIdCardViews() {
        // Each photo view owns one picker request code, 200, 201 or 202. onActivityResult and
        // showPhoto route results by these same codes, so the three places must stay in step.
        // Deleting a photo rechecks the submit button.
        icvShopHead.setType(4);
        icvShopPhotoOne.setType(5);
        icvShopPhotoTwo.setType(6);
        icvShopHead.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                pickPhoto(200);
            }

            @Override
            public void onDeleteClick() {
                updateSubmitButton();
            }
        });
        icvShopPhotoOne.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                pickPhoto(201);
            }

            @Override
            public void onDeleteClick() {
                updateSubmitButton();
            }
        });
        icvShopPhotoTwo.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                pickPhoto(202);
            }

            @Override
            public void onDeleteClick() {
                updateSubmitButton();
            }
        });
    }

    private void pickPhoto(int code) {
        // The code passed here comes back unchanged as requestCode in onActivityResult.
        ImagePickerHelper.pickImages(this, code);
    }

    private void setBankInfoEnabled(boolean isEnabled) {
        // The bank group is the verify button, bank picker, card number, scan photo, branch and
        // bank area; onSubmitFailed and showBankCardVerifyData lock and unlock it as one.
        tvBankcardVerify.setEnabled(isEnabled);
        tvBank.setEnabled(isEnabled);
        tvIdcard.setEnabled(isEnabled);
        ivPhoto.setEnabled(isEnabled);
        tvBankBranch.setEnabled(isEnabled);
        tvBankArea.setEnabled((isEnabled));
    }

    private void setAllEnabled(boolean isEnabled) {
        // Covers the bank group plus the same shop controls that setShopInfoEnabled toggles.
        setBankInfoEnabled(isEnabled);
        etShopPhone.setEnabled(isEnabled);
        etShopName.setEnabled(isEnabled);
        etShopAddress.setEnabled(isEnabled);
        tvArea.setEnabled(isEnabled);
        icvShopHead.setEnabled(isEnabled);
        icvShopPhotoOne.setEnabled(isEnabled);
        icvShopHead.setEnabled(isEnabled);
        icvShopPhotoTwo.setEnabled(isEnabled);
    }

    private void setShopInfoEnabled(boolean isEnabled) {
        etShopPhone.setEnabled(isEnabled);
        etShopName.setEnabled(isEnabled);
        tvArea.setEnabled(isEnabled);
        etShopAddress.setEnabled(isEnabled);
        icvShopHead.setEnabled(isEnabled);
        icvShopPhotoOne.setEnabled(isEnabled);
        icvShopHead.setEnabled(isEnabled);
        icvShopPhotoTwo.setEnabled(isEnabled);
    }

    @Override
    public void showBankCardResult(BankCardResult result) {
        // An empty recognised number leaves whatever the user already typed.
        if (!TextUtils.isEmpty(result.getBankCardNumber())) {
            tvIdcard.setText(result.getBankCardNumber());
        }
    }

    @Override
    public void showPhoto(String imgPath, int requestCode) {
        // Request codes outside 200–202 are ignored.
        switch (requestCode) {
            case 200:
                icvShopHead.setIdcardImg(imgPath);
                break;
            case 201:
                icvShopPhotoOne.setIdcardImg(imgPath);
                break;
            case 202:
                icvShopPhotoTwo.setIdcardImg(imgPath);
                break;
        }
    }

    private void openBankCardScanner() {
        Intent in = new Intent(getContext(), CameraActivity.class);
        // The scanner writes its image to the OCR save file, and onActivityResult uploads that
        // same file for request code 111, so both sides must get the same path from
        // OCRFileUtil.getSaveFile.
        in.putExtra("outputFilePath",
                OCRFileUtil.getSaveFile(AppContextHolder.getAppContext()).getAbsolutePath());
        in.putExtra("contentType",
                "bankCard");
        startActivityForResult(in, 111);
    }

    private void updateSubmitButton() {
        // Submit is enabled only when all ten checks pass: bank text, card number, phone, hasImage
        // on the three photo views, a non-empty account verify id on the request, area, address
        // and shop name. For example, with every field and all three photos filled but an empty
        // verify id, the button stays disabled. Branch text is watched but is not among the
        // checks.
        boolean isEnabled = !TextUtils.isEmpty(tvBank.getText().toString()) && !TextUtils.isEmpty(tvIdcard.getText().toString()) && !TextUtils.isEmpty(etShopPhone.getText().toString()) && icvShopHead.hasImage && icvShopPhotoOne.hasImage && icvShopPhotoTwo.hasImage && !TextUtils.isEmpty(presenter.getRegisterRequest().getAccountVerifyId()) && !TextUtils.isEmpty(tvArea.getText().toString()) && !TextUtils.isEmpty(etShopAddress.getText().toString()) && !TextUtils.isEmpty(etShopName.getText().toString());
        tvSubmit.setEnabled(isEnabled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancelled before unbinding, since the timer was given tvBankcardVerify to update.
        verifyTimer.cancel();
        presenter.stop();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_clearing_photo, R.id.tv_bankcard_verify,
            R.id.tv_hint_phone, R.id.tv_hint_wx,
            R.id.tv_area, R.id.tv_submit, R.id.tv_bank, R.id.tv_bank_branch, R.id.tv_bank_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bankcard_verify:
                //验证银行卡
                presenter.setBankName(tvIdcard.getText().toString());
                break;
            case R.id.tv_area:
                //地区
                presenter.loadProvinces();
                break;
            case R.id.tv_bank_area:
                //银行开户市
                presenter.submit();
                break;
            case R.id.tv_bank:
                //选择银行
                BankSelectActivity.start(getContext());
                break;
            case R.id.tv_bank_branch:
                //支行
                RegisterMyBankRequest request = presenter.getRegisterRequest();
                // A branch list needs both a bank city and a bank id on the request; a city of 0
                // or an empty bank id shows a toast instead.
                if (request.getBankCity() != 0 && !TextUtils.isEmpty(request.getBankId())) {
                    BankSelectActivity.startWithCodes(getContext(), request.getBankCity(), request.getBankId());
                } else {
                    ToastUtil.showToast("请先选择开户银行和开户省市");
                }
                break;
            case R.id.iv_clearing_photo:
                //扫描银行卡
                openBankCardScanner();
                break;
            case R.id.tv_hint_phone:
                CallPhoneHelper.callPhone(getActivity(), "4000000000");
                break;
            case R.id.tv_hint_wx:
                FragmentHelper.addFragmentToFragment(this, HintShopPhoneFragment.newInstance());
                break;
            case R.id.tv_submit:
                // tvIdcard holds the bank card number, since the scan result and showRegisterInfo
                // both fill it from card numbers, and price_proportion holds the shop phone text.
                String idcard = tvIdcard.getText().toString();
                String price_proportion = etShopPhone.getText().toString();
                String name = etShopName.getText().toString();
                String shop_address = etShopAddress.getText().toString();
                // Mode 1 finishes the host activity; mode 2 sends only shop name and phone through
                // setVerifyInfo; any other mode sends card number, phone, shop name and address
                // through setImageUrls.
                if (fragmentType == 1) {
                    getBaseActivity().finish();

                } else if (fragmentType == 2) {
                    presenter.setVerifyInfo(name, price_proportion);
                } else {
                    presenter.setImageUrls(idcard, price_proportion, name, shop_address);
                }
                break;
        }
    }

    @Override
    public void showProvinces(List<ProvinceBean> provinces) {
        SelectAreaFragment fragment = SelectAreaFragment.newInstance(provinces);
        fragment.setListener(new SelectAreaFragment.AreaSelectListener() {
            @Override
            public void onAreaSelected(ProvinceBean province, CityBean cityBean, ProvinceBean area) {
                // The three names are joined with single spaces, so "A", "B" and "C" become "A B
                // C", while presenter receives the beans themselves.
                tvArea.setText(province.getName() + " " + cityBean.getCityName() + " " + area.getName());
                presenter.selectArea(province, cityBean, area);
            }
        });
        fragment.showDialog(obtainFragmentManager(), SelectAreaFragment.TAG);
    }

    @Override
    public void showPayProvinces(List<PayProvinceBean> provinces) {
        SelectPayAreaFragment fragment = SelectPayAreaFragment.newInstance(provinces);
        fragment.setOnAreaSelectedListener(new SelectPayAreaFragment.OnAreaSelectedListener() {
            @Override
            public void onAreaSelected(PayProvinceBean province, PayProvinceBean city) {
                // Province and city are joined by one space, the same format showRegisterInfo
                // builds from province_name and city_name.
                tvBankArea.setText(province.getName() + " " + city.getName());
                presenter.selectPayArea(province, city);
            }
        });
        fragment.showDialog(obtainFragmentManager(), SelectAreaFragment.TAG);
    }

    @Override
    public void showBankCardVerifyData(BankCardVerifyData data) {
        // Any verify result ends the countdown and rechecks submit before the status is read.
        verifyTimer.cancel();
        updateSubmitButton();
        // FAIL unlocks the bank fields for another try, and DONE keeps them locked. Any other
        // status leaves them as onSubmitFailed set them.
        if (data.getAccount_status().equals("FAIL")) {
            //验证不成功
            setBankInfoEnabled(true);
            tvBankcardVerify.setText("验证");
            ToastUtil.showToast(data.getDesc());
        }
        if (data.getAccount_status().equals("DONE")) {
            //验证成功
            setBankInfoEnabled(false);
            tvBankcardVerify.setText("验证成功");
        }
    }

    @Override
    public void onValue(BankInfoContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Subscribe
    public void onMessageEvent(BankEvent event) {
        // presenter is told about every event type; only TYPE_BANK and TYPE_BRANCHBANK also change
        // the shown text.
        presenter.selectBranchBank(event.type, event.branchBankBean);
        if (event.type == BankEvent.TYPE_BANK) {
            tvBank.setText(event.branchBankBean.getName());
        } else if (event.type == BankEvent.TYPE_BRANCHBANK) {
            tvBankBranch.setText(event.branchBankBean.getName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the scan request from openBankCardScanner; the scanned image is read back from
        // the OCR save file, not from data.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            //银行卡扫描结果回调
            presenter.uploadFile(OCRFileUtil.getSaveFile(AppContextHolder.getAppContext()));
        }
        // Picker results carry the 200–202 code of the photo view that asked. Only the first
        // returned path is uploaded, and the code goes along with it as the key showPhoto switches
        // on.
        if ((requestCode == 200 || requestCode == 201 || requestCode == 202) && resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            List<String> pathList = com.zhihu.matisse.Matisse.obtainPathResult(data);
            File file = new File(pathList.get(0));
            presenter.uploadPhoto(file, requestCode);
        }
    }

    @Override
    public void showLoading() {
        ProgressHelper.showProgress(getBaseActivity());
    }

    @Override
    public void hideLoading() {
        ProgressHelper.dismissProgress(getBaseActivity());
    }

    @Override
    public void onSubmitFailed() {
        // Locks the bank inputs and starts the 30 s countdown. They are unlocked again only by a
        // FAIL result in showBankCardVerifyData.
        setBankInfoEnabled(false);
        verifyTimer.start();
    }

    @Override
    public void onSubmitSuccess() {
        ToastUtil.showToast("修改成功");
        // EditBankEvent is posted before dismissSelf, while this fragment is still attached.
        EventBus.getDefault().post(new EditBankEvent());
        dismissSelf();
    }

    @Override
    public void fillRegisterInfo(RegisterMyBankRequest request) {
        //输入完成
        SignatureDialogFragment.newInstance(new SignatureDialogFragment.OnSignatureListener() {
            @Override
            public void onSignatureUploaded(String url) {
                // The uploaded signature URL is stored on the same request object, which is then
                // handed to FaceRecognitionFragment as the next step.
                request.setElectronicSignature(url);
                FragmentHelper.addFragment(obtainFragmentManager(), FaceRecognitionFragment.newInstance(request),
                        FaceRecognitionFragment.TAG);
            }
        }).showDialog(obtainFragmentManager(), SignatureDialogFragment.TAG);
    }

    @Override
    public void showRegisterInfo(RegisterMyBankRequest request, String[] imgUrls) {
        // Fills every input from request; a null card number, bank, branch or phone becomes ""
        // rather than the text "null".
        tvName.setText("持卡人：" + request.getArtificialPersonName());
        tvIdcard.setText(TextUtils.isEmpty(request.getBankCardNumber()) ? "" : request.getBankCardNumber());
        tvBank.setText(TextUtils.isEmpty(request.getBankName()) ? "" : request.getBankName());
        tvBankBranch.setText(TextUtils.isEmpty(request.getBranchBankName()) ? "" : request.getBranchBankName());
        etShopPhone.setText(TextUtils.isEmpty(request.getShopServicePhone()) ? "" : request.getShopServicePhone());
        tvArea.setText(request.provinceName + " " + request.cityName + " " + request.cityAreaName);
        // The bank area is shown only when both province_name and city_name are non-empty, and is
        // cleared otherwise.
        boolean hasBankArea = !TextUtils.isEmpty(request.province_name) && !TextUtils.isEmpty(request.city_name);
        tvBankArea.setText(hasBankArea ? request.province_name + " " + request.city_name : "");

        etShopName.setText(request.getShopName());
        etShopAddress.setText(request.getShopAddress());
        icvShopHead.setIdcardImg(request.getShoopDoorPhoto());
        // imgUrls must hold at least two entries: index 0 goes to the first shop photo and index 1
        // to the second, while the door photo comes from the request.
        icvShopPhotoOne.setIdcardImg(imgUrls[0]);
        icvShopPhotoTwo.setIdcardImg(imgUrls[1]);
    }

    /**
     * Built as a field initializer, so it already exists when initViews attaches it. Only
     * afterTextChanged acts, rechecking submit after each edit; the other two callbacks do
     * nothing.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitButton();
        }
    };
}
