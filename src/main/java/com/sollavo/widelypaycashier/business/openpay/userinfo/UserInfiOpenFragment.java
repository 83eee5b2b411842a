/*
 * Collects the details of the person behind a payment account registration: name, phone, ID
 * number, ID validity dates and three photos (ID front, ID back, a group photo). Front and back
 * shots go through the OCR camera activity and the group photo through an image picker.
 * onActivityResult hands each file to the presenter, which calls back onIdCardRecognized or
 * onGroupPhotoLoaded to fill fields and images. Every text change and photo delete reruns
 * updateSubmitButton, and submit passes the five text values to presenter.setArtificialInfo. One
 * date picker serves both date rows, and dateTarget records which row it will write.
 */
package com.sollavo.widelypaycashier.business.openpay.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.OCRFileUtil;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.baidu.ocr.ui.camera.CameraNativeHelper;
import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.tools.DateFormatUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.openpay.IDCardView;
import com.sollavo.widelypaycashier.business.openpay.OpenProgressView;
import com.sollavo.widelypaycashier.business.openpay.bankinfo.ClearingInfoFragment;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.source.baidu.OCRUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.DatePickerBuilder;
import unnamed.PickerLayoutListener;
import unnamed.OnDateSelectListener;
import unnamed.DatePickerView;
import unnamed.ImagePickerHelper;

/**
 * The presenter field is assigned only in onValue, so it must be set before onViewCreated runs:
 * initIdCardViews calls presenter.start() and updateSubmitButton reads its register status.
 */
public class UserInfiOpenFragment extends BaseFragment implements UserInfoOpenContract.View {

    public static final String TAG = "UserInfiOpenFragment";
    Unbinder unbinder;
    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.openProgressView)
    OpenProgressView openProgressView;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.tv_id_card)
    EditText tvIdcard;
    @BindView(R.id.tv_idcard_strat)
    TextView tvIdcardStrat;
    @BindView(R.id.tv_idcard_end)
    TextView tvIdcardEnd;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.iDCardView_front)
    IDCardView iDCardViewFront;
    @BindView(R.id.iDCardView_reverse)
    IDCardView iDCardViewReverse;
    @BindView(R.id.iDCardView_man)
    IDCardView iDCardViewMan;
    @BindView(R.id.ll_idcard_strat)
    LinearLayout llIdcardStrat;
    @BindView(R.id.ll_idcard_end)
    LinearLayout llIdcardEnd;
    private UserInfoOpenContract.Presenter presenter;
    private int dateTarget = 0;//1 startDate 2 end date
    private DatePickerView pickerView;//时间选择器
    /**
     * All five text fields share this watcher, and only afterTextChanged does anything, so any
     * edit re-checks the submit button, including a date set by the picker or by OCR.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSubmitButton();
        }
    };

    /**
     * The presenter is built with the fragment, and the fragment learns of it only through
     * onValue, so fragments made any other way have no presenter.
     */
    public static UserInfiOpenFragment newInstance() {
        UserInfiOpenFragment fragment = new UserInfiOpenFragment();
        new BankRegisterPresenterImpl(fragment);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_activity_open_pay, container, false);
        // The returned Unbinder is released in onDestroyView; the @BindView fields are null before
        // this call and after unbind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views are set up first, then initIdCardViews starts the presenter, so
        // callbacks it triggers find the watchers and callbacks already attached.
        initViews();
        initIdCardViews();
        initDatePicker();
        // Runs one second after the view is created.
        initOcrDelayed();
    }

    private void initOcrDelayed() {
        // The runnable is posted on the toolbar's handler, so initOcr runs on the main thread with
        // whatever getContext() returns at that moment.
        mwToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                initOcr();
            }
        }, 1000);
    }

    private void initOcr() {
        // Fetches the OCR access token with the application context, then initialises the native
        // scanner that the camera intents enable; CameraNativeHelper.release in onDestroyView is
        // the matching release.
        OCRUtil.initAccessToken(AppContextHolder.getAppContext());
        OCRUtil.nativeInit(getContext());
    }

    private void initIdCardViews() {
        presenter.start();
        // IDCardView interprets the types 1, 2 and 3 passed here; each delete callback below only
        // re-checks the submit button.
        iDCardViewFront.setType(1);
        iDCardViewReverse.setType(2);
        iDCardViewMan.setType(3);
        iDCardViewFront.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                openFrontCamera();
            }

            @Override
            public void onDeleteClick() {
                updateSubmitButton();
            }
        });

        iDCardViewReverse.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                openBackCamera();
            }

            @Override
            public void onDeleteClick() {
                updateSubmitButton();
            }
        });

        iDCardViewMan.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                // Request code 23 must match the check in onActivityResult, which reads the picked
                // path through Matisse.
                ImagePickerHelper.pickImages(UserInfiOpenFragment.this, 23);
            }

            @Override
            public void onDeleteClick() {
                updateSubmitButton();
            }
        });
    }

    private void initViews() {
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setOnLeftClickListener(view -> onBackClicked(view));
        mwToolbar.setTitle("开通收款账号");
        tvName.addTextChangedListener(textWatcher);
        tvIdcard.addTextChangedListener(textWatcher);
        tvPhone.addTextChangedListener(textWatcher);
        // The two date TextViews cannot be typed into but still get the watcher, so dates set by
        // the picker or by OCR also re-run updateSubmitButton.
        tvIdcardStrat.addTextChangedListener(textWatcher);
        tvIdcardEnd.addTextChangedListener(textWatcher);
    }

    private void onBackClicked(View view) {
        // Back finishes the whole host activity rather than popping this fragment.
        getBaseActivity().finish();
    }

    @Override
    public void onIdCardRecognized(IDCardResult idCardResult) {
        // A side other than "front" or "back" is ignored, and the form stays unchanged.
        if (TextUtils.equals(idCardResult.getIdCardSide(), "front")) {
            fillFrontSide(idCardResult);
        } else if (TextUtils.equals(idCardResult.getIdCardSide(), "back")) {
            fillBackSide(idCardResult);
        }
    }

    @Override
    public void onGroupPhotoLoaded(File groupPhoto) {
        iDCardViewMan.setIdcardImg(OCRFileUtil.fileToBitmap(groupPhoto));
    }

    @Override
    public void openClearingInfo(RegisterMyBankRequest request) {
        // The presenter's current register status is passed to the next step together with the
        // request.
        FragmentHelper.addFragmentToFragment(this,
                ClearingInfoFragment.newInstance(request, presenter.getRegisterStatus()));
    }

    @Override
    public void showRegisterInfo(RegisterMyBankRequest request, String imageToken) {
        // A null or empty value becomes "", so a partly filled saved request clears stale text
        // instead of keeping it.
        tvName.setText(TextUtils.isEmpty(request.getArtificialPersonName()) ? "" : request.getArtificialPersonName());
        tvPhone.setText(TextUtils.isEmpty(request.getArtificialPhone()) ? "" : request.getArtificialPhone());
        tvIdcard.setText(TextUtils.isEmpty(request.getArtificialCredentialId()) ? "" : request.getArtificialCredentialId());
        // With iDType 0, setDateFields blanks both date texts and hides both date rows whatever
        // the request holds; hideEmptyDateLayouts below can only hide rows.
        setDateFields(request, 0);
        iDCardViewFront.setIdcardImgWithToken(request.getArtificialCredentialFront(), imageToken);
        iDCardViewReverse.setIdcardImgWithToken(request.getArtificialCredentialBack(), imageToken);
        iDCardViewMan.setIdcardImgWithToken(request.getGroupPhoto(), imageToken);
        hideEmptyDateLayouts(request);
    }

    @Override
    public void setDateFields(RegisterMyBankRequest request, int iDType) {
        // Only iDType 1 reads the request's dates; any other value treats both as empty. Example:
        // iDType 1 with start "2015-03-01" and an empty end shows the start row with that text and
        // hides the end row.
        boolean isStartNull = iDType == 1 ? TextUtils.isEmpty(request.getArtificialCredentialStartDate()) : true;
        boolean isEndNull = iDType == 1 ? TextUtils.isEmpty(request.getArtificialCredentialEndDate()) : true;
        tvIdcardStrat.setText(isStartNull ? "" : request.getArtificialCredentialStartDate());
        tvIdcardEnd.setText(isEndNull ? "" : request.getArtificialCredentialEndDate());
        llIdcardStrat.setVisibility(isStartNull ? View.GONE : View.VISIBLE);
        llIdcardEnd.setVisibility(isEndNull ? View.GONE : View.VISIBLE);
    }

    private void hideEmptyDateLayouts(RegisterMyBankRequest request) {
        String startDate = request.getArtificialCredentialStartDate();
        String endDate = request.getArtificialCredentialEndDate();
        // A year of "0000" hides its row.
        if (!TextUtils.isEmpty(startDate) &&
                startDate.startsWith("0000")) {
            rootView.findViewById(R.id.ll_idcard_strat).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(endDate) &&
                endDate.startsWith("0000")) {
            rootView.findViewById(R.id.ll_idcard_end).setVisibility(View.GONE);
        }
    }

    private void fillFrontSide(IDCardResult result) {
        // Fills name and ID number from the recognised words, then shows the image from the shared
        // OCR save file that the camera activity wrote for this capture.
        tvName.setText(result.getName()
                .getWords());
        tvIdcard.setText(result.getIdNumber()
                .getWords());
        iDCardViewFront.setIdcardImg(OCRFileUtil.fileToBitmap(OCRFileUtil.getSaveFile(AppContextHolder.getAppContext())));
    }

    private void fillBackSide(IDCardResult result) {
        // The back side yields issue and expiry dates as raw words, which formatIdCardDate turns
        // into the picker's yyyy-MM-dd form when they are digits.
        tvIdcardStrat.setText(formatIdCardDate(result.getSignDate()
                .getWords()));
        tvIdcardEnd.setText(formatIdCardDate(result.getExpiryDate()
                .getWords()));
        iDCardViewReverse.setIdcardImg(OCRFileUtil.fileToBitmap(OCRFileUtil.getSaveFile(AppContextHolder.getAppContext())));
    }

    @Override
    public void onDestroyView() {
        // 释放内存资源
        CameraNativeHelper.release();
        super.onDestroyView();
        unbinder.unbind();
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
    public void onValue(UserInfoOpenContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onRegisterStatusChanged(int registerStatus) {
        // Status 1 locks every input but leaves submit enabled, so the user can still reach
        // presenter.setArtificialInfo; updateSubmitButton also keeps submit enabled for this
        // status.
        if (registerStatus == 1) {
            setInputsEnabled(false);
            tvSubmit.setEnabled(true);
        }
    }

    @OnClick({R.id.tv_idcard_end, R.id.tv_idcard_strat, R.id.tv_submit})
    public void onViewClicked(View view) {
        // dateTarget is set before the picker shows, so onDatePicked knows which row the chosen
        // date belongs to.
        switch (view.getId()) {
            case R.id.tv_idcard_end:
                dateTarget = 2;
                pickerView.show();
                break;
            case R.id.tv_idcard_strat:
                dateTarget = 1;
                pickerView.show();
                break;
            case R.id.tv_submit:
                String name = tvName.getText().toString();
                String phone = tvPhone.getText().toString();
                String idcard = tvIdcard.getText().toString();
                String startDate = tvIdcardStrat.getText().toString();
                String endDate = tvIdcardEnd.getText().toString();
                // The values go to the presenter as shown, including "" for blank dates.
                presenter.setArtificialInfo(name, phone, idcard, startDate, endDate);
                break;
        }
    }

    private void updateSubmitButton() {
        boolean isCommitted = presenter.getRegisterStatus() == 1;
        // Submit is enabled when the register status is 1, or when name, phone and ID number are
        // non-empty and all three photo views report hasImage; the validity dates are not
        // required. Example: everything filled but the group photo deleted makes this flag true,
        // so submit turns off unless the status is 1.
        boolean isIdPragmentFilled = TextUtils.isEmpty(tvName.getText().toString())
                || TextUtils.isEmpty(tvPhone.getText().toString())
                || TextUtils.isEmpty(tvIdcard.getText().toString())
                || !iDCardViewFront.hasImage
                || !iDCardViewReverse.hasImage
                || !iDCardViewMan.hasImage;

        tvSubmit.setEnabled(!isIdPragmentFilled
                || isCommitted);
    }

    private void setInputsEnabled(boolean enabled) {
        tvName.setEnabled(enabled);
        tvPhone.setEnabled(enabled);
        tvIdcard.setEnabled(enabled);
        // Disabling the date TextViews also stops the picker from opening, because a disabled view
        // delivers no clicks.
        tvIdcardStrat.setEnabled(enabled);
        tvIdcardEnd.setEnabled(enabled);
        iDCardViewFront.setEnabled(enabled);
        iDCardViewReverse.setEnabled(enabled);
        iDCardViewMan.setEnabled(enabled);
    }

    /**
     * Example: "20200115" becomes "2020-01-15". The second insert is at 7 because the first dash
     * shifts the text. A word that is no date, such as the expiry of a card valid without limit,
     * is returned as read.
     */
    private String formatIdCardDate(String date) {
        // Null or empty words give "", so an unread date clears its field.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // Strings shorter than six characters are also returned untouched, as are any that contain
        // a non-digit.
        if (date.length() < 6 || !TextUtils.isDigitsOnly(date)) {
            return date;
        }

        StringBuilder build = new StringBuilder(date);
        build.insert(4, "-");
        build.insert(7, "-");

        return build.toString();
    }

    private void openFrontCamera() {
        Intent intent = new Intent(getContext(), CameraActivity.class);
        // The output path is the shared save file that onActivityResult and fillFrontSide later
        // read; the OCR instance's license is passed along with the native options turned on.
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                OCRFileUtil.getSaveFile(AppContextHolder.getAppContext())
                        .getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
        intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, true);
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN,
                OCR.getInstance(AppContextHolder.getAppContext())
                        .getLicense());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT);
        startActivityForResult(intent, OCRUtil.REQUEST_CODE_CAMERA);
    }

    /**
     * Same as openFrontCamera except for the back content type. Both sides write the same file, so
     * each capture replaces the previous one.
     */
    private void openBackCamera() {
        Intent intent = new Intent(getContext(), CameraActivity.class);
        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                OCRFileUtil.getSaveFile(AppContextHolder.getAppContext())
                        .getAbsolutePath());
        intent.putExtra(CameraActivity.KEY_NATIVE_ENABLE, true);
        intent.putExtra(CameraActivity.KEY_NATIVE_MANUAL, true);
        intent.putExtra(CameraActivity.KEY_NATIVE_TOKEN,
                OCR.getInstance(AppContextHolder.getAppContext()).getLicense());
        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_BACK);
        startActivityForResult(intent, OCRUtil.REQUEST_CODE_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 23 is the group photo picker's request code, and only the first picked path is uploaded.
        if (requestCode == 23 && resultCode == Activity.RESULT_OK) {
            List<String> pathList = com.zhihu.matisse.Matisse.obtainPathResult(data);
            String path = pathList.get(0);
            File file = new File(path);
            presenter.uploadGroupPhoto(file);
        }

        // Both sides share REQUEST_CODE_CAMERA, so the content type the camera activity returns
        // tells front from back; an empty or unknown type uploads nothing.
        if (requestCode == OCRUtil.REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            String contentType = data.getStringExtra(CameraActivity.KEY_CONTENT_TYPE);
            // The image is read from the fixed save file, not from the returned intent.
            File imageFile = OCRFileUtil.getSaveFile(AppContextHolder.getAppContext());
            if (!TextUtils.isEmpty(contentType)) {
                if (CameraActivity.CONTENT_TYPE_ID_CARD_FRONT.equals(contentType)) {
                    presenter.uploadIdCardImage("front", imageFile);
                } else if (CameraActivity.CONTENT_TYPE_ID_CARD_BACK.equals(contentType)) {
                    presenter.uploadIdCardImage("back", imageFile);
                }
            }
        }

    }

    private void initDatePicker() {
        // Built once; the single pickerView then serves both date rows.
        showDatePicker(new OnDateSelectListener() {
            @Override
            public void onDateSelect(Date date, View view) {
                onDatePicked(date, view);
            }
        });
    }

    private void onDatePicked(Date date, View v) {
        // Dates are kept as yyyy-MM-dd text, the same pattern used to parse the other row back.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String currDate = format.format(date);
        // A start may equal the end but not pass it. Example: with end 2021-06-30, a start of
        // 2021-07-01 shows the toast and leaves the start text unchanged, while 2021-06-30 is
        // accepted. A dateTarget of 0 changes nothing.
        if (dateTarget == 1) {
            String endText = tvIdcardEnd.getText().toString();
            if (!TextUtils.isEmpty(endText) &&
                    !isBeforeOrEqual(date, DateFormatUtil.parseDate(endText, "yyyy-MM-dd"))) {
                ToastUtil.showToast("开始时间不能大于结束时间");
                return;
            }
            tvIdcardStrat.setText(currDate);
        } else if (dateTarget == 2) {
            String startText = tvIdcardStrat.getText().toString();
            if (!TextUtils.isEmpty(startText) &&
                    !isBeforeOrEqual(DateFormatUtil.parseDate(startText, "yyyy-MM-dd"), date)) {
                ToastUtil.showToast("结束时间不能小于开始时间");
                return;
            }
            tvIdcardEnd.setText(currDate);
        }
    }

    private boolean isBeforeOrEqual(Date left, Date right) {
        // Compares millisecond instants, so two Dates on the same day with different times of day
        // are not equal here.
        return left.getTime() <= right.getTime();
    }

    private void showDatePicker(OnDateSelectListener listener) {
        // Calendar months count from 0, so the range runs from 1 February 1990 to 30 December
        // 2050, and the picker opens on the current date.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(1990, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 11, 30);

        DatePickerBuilder pickerBuilder =
                new DatePickerBuilder(obtainContext(), listener);
        // pickerView is assigned once build returns; the finish and cancel listeners below read it
        // only when clicked, which is after that.
        pickerView = pickerBuilder.setSelectedDate(selectedDate)
                .setDateRange(startDate, endDate)
                .setLayout(R.layout.pickerview_custom_lunar, new PickerLayoutListener() {
                    @Override
                    public void onLayoutCreated(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        final TextView ivCancel = (TextView) v.findViewById(R.id.tv_cancel);

                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.confirmSelection();
                                pickerView.dismiss();
                            }
                        });

                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .setVisibleFields(new boolean[]{true, true, true, false, false, false})
                .setCenterLabel(false)
                .setDividerColor(Color.parseColor("#338ded"))
                .setLineSpacingMultiplier(2.5f)
                .build();
    }
}
