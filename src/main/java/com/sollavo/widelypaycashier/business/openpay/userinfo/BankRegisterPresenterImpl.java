/*
 * Drives the bank-registration user-info screen: start() fetches the shop's stored registration
 * data, copies it into one RegisterMyBankRequest and shows it, then fetches the pay-opening status
 * to decide how the form behaves. ID-card and group photos are compressed with Luban on an IO
 * thread and uploaded as encrypted images, and the returned image values are written into that
 * same request; ID-card sides then go through OCR. setArtificialInfo adds the typed person fields
 * to the request and hands it on to the clearing step. Every Rx subscription goes into one
 * CompositeDisposable, which stop() clears so pending results are not delivered afterwards.
 */
package com.sollavo.widelypaycashier.business.openpay.userinfo;

import android.text.TextUtils;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.util.ToastUtil;
import com.sollavo.widelypaycashier.business.openpay.RegisterRequestFiller;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.file.FileRepository;
import com.sollavo.widelypaycashier.source.av2.file.model.EncryptImageData;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankRegisterInfoData;
import com.sollavo.widelypaycashier.source.av2.pay.model.PayStatusData;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import top.zibin.luban.Luban;

import unnamed.WcLog;

public class BankRegisterPresenterImpl implements UserInfoOpenContract.Presenter {
    /**
     * Holds every Rx subscription made here; clear() in stop() disposes them but, unlike
     * dispose(), leaves the container usable if start() runs again.
     */
    private io.reactivex.disposables.CompositeDisposable disposables;
    private UserInfoOpenContract.View view;
    /**
     * One request object is built up across the info load, the photo uploads and
     * setArtificialInfo; this same object is what reaches showRegisterInfo, setDateFields and
     * openClearingInfo.
     */
    private RegisterMyBankRequest request;
    /**
     * Stays 0 until a pay-status reply reports opening or success, then becomes 1; the relaxed
     * check in setArtificialInfo keys off this value.
     */
    private int registerStatus;
    public BankRegisterPresenterImpl(UserInfoOpenContract.View view) {
        this.view = view;
        // The presenter is handed to the view before the disposable container and request are
        // created, so the view must not call back into the presenter from inside onValue.
        this.view.onValue(this);
         this.disposables = new io.reactivex.disposables.CompositeDisposable();
         this.request = new RegisterMyBankRequest();
    }

    @Override
    public void start() {
         loadBankRegisterInfo();
    }

    @Override
    public void stop() {
        this.disposables.clear();
    }

    @Override
    public int getRegisterStatus() {
        return registerStatus;
    }

    private void loadBankRegisterInfo() {
        view.showLoading();
        Disposable d=PayRepository.getInstance().myBankRegisterInfo(
                BaseDataRepository.getInstance().getShopId()
        ).subscribe(new Consumer<BaseResponse<BankRegisterInfoData>>() {
            @Override
            public void accept(BaseResponse<BankRegisterInfoData> bankRegisterInfoResponse) throws Exception {
                view.hideLoading();
                BankRegisterInfoData data=bankRegisterInfoResponse.data;
                // The server fields are copied into the request before it is shown, so
                // showRegisterInfo and the later setDateFields see the stored values.
                RegisterRequestFiller.fillBankInfo(data,request);
                view.showRegisterInfo(request,data.getImageToken());

                // Pay status is fetched only after the info load succeeds; on the error path
                // registerStatus stays as it was and the view is never told a status.
                loadPayStatus();
            }
        }, new Consumer<Throwable>(){
            @Override
            public void accept(Throwable throwable) throws Exception {
                view.hideLoading();
                ToastUtil.showToast(throwable.getMessage());
            }
        });
        disposables.add(d);
    }

    private void loadPayStatus(){
            Disposable d=PayRepository.getInstance()
                    .payStatus(BaseDataRepository.getInstance().getShopId())
                    .subscribe(data -> handlePayStatus(data), throwable -> ignoreError(throwable));
            disposables.add(d);
    }

    private void handlePayStatus(PayStatusData data) throws Exception {
        // Only opening or success set the status to 1; any other open status keeps the previous
        // value, which is 0 for a new presenter.
        if(data.getOpenStatus()==PayStatusData.STATUS_OPENING||data.getOpenStatus()==PayStatusData.STATUS_SUCCESS){
            registerStatus=1;
        }
        view.onRegisterStatusChanged(registerStatus);
        view.setDateFields(request,registerStatus);
    }

    @Override
    public void uploadIdCardImage(final String side, final File imageFile) {
        view.showLoading();
        // The loading indicator stays on through a successful upload and is hidden by the OCR
        // callbacks, or by the error consumer if compression or upload fails.
        Disposable d = Observable.just(imageFile)
                .observeOn(Schedulers.io())
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File imageFile) throws Exception {
                        // Luban returns a list of compressed files; the first one, for the single
                        // input file, is what gets uploaded.
                        return Luban.with(AppContextHolder.getAppContext()).load(imageFile).get().get(0);
                    }
                })
                .flatMap(new Function<File, ObservableSource<BaseResponse<EncryptImageData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<EncryptImageData>> apply(File imageFile) throws Exception {
                        return FileRepository.getInstance().uploadEncryptImage(imageFile);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<EncryptImageData>>() {
                    @Override
                    public void accept(BaseResponse<EncryptImageData> encryptImageDataBaseResponse) throws Exception {
                        // The side string chooses which credential field gets the uploaded image
                        // value; a side other than "front" or "back" stores nothing but still runs
                        // OCR.
                        if (TextUtils.equals(side, "front")) {
                            request.setArtificialCredentialFront(encryptImageDataBaseResponse.data.getImage());
                        } else if (TextUtils.equals(side, "back")) {
                            request.setArtificialCredentialBack(encryptImageDataBaseResponse.data.getImage());
                        }

                        // OCR receives the method's original imageFile, not the compressed copy
                        // that was uploaded, because this consumer captures the outer parameter.
                        recognizeIdCard(side,imageFile);

                    }
                }, new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
        disposables.add(d);
    }



    @Override
    public void uploadGroupPhoto(final File file) {
        // Same compress-then-upload pipeline as the ID-card path, but with no OCR step, so loading
        // is hidden directly on success.
        view.showLoading();

        Disposable d = Observable.just(file)
                .observeOn(Schedulers.io())
                .map(new Function<File, File>() {
                    @Override
                    public File apply(File groupFile) throws Exception {
                        return Luban.with(AppContextHolder.getAppContext()).load(groupFile).get().get(0);
                    }
                })
                .flatMap(new Function<File, ObservableSource<BaseResponse<EncryptImageData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<EncryptImageData>> apply(File groupFile) throws Exception {
                        return FileRepository.getInstance().uploadEncryptImage(groupFile);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponse<EncryptImageData>>() {
                    @Override
                    public void accept(BaseResponse<EncryptImageData> encryptImageDataBaseResponse) throws Exception {
                        view.hideLoading();
                        request.setGroupPhoto(encryptImageDataBaseResponse.data.getImage());
                        // The view gets the original file while the request keeps the server's
                        // image value.
                        view.onGroupPhotoLoaded(file);
                    }
                }, new Consumer<Throwable>(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        view.hideLoading();
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
        disposables.add(d);
    }

    @Override
    public void setArtificialInfo(String name, String phone, String idNo, String beginDate, String endDate) {
        // True when any of name, phone or ID number is empty; the begin and end dates are never
        // checked.
        boolean verify=TextUtils.isEmpty(name)||TextUtils.isEmpty(phone)||TextUtils.isEmpty(idNo);
        // With registerStatus 1 the check is skipped, so an empty name is still copied and the
        // flow moves on; with status 0 the same input shows the incomplete-parameters toast and
        // stops.
        if(verify&&registerStatus!=1) {
            ToastUtil.showToast("参数不完整");
            return;
        }
        request.setArtificialPersonName(name);
        request.setArtificialPhone(phone);
        request.setArtificialCredentialId(idNo);
        request.setArtificialCredentialStartDate(beginDate);
        request.setArtificialCredentialEndDate(endDate);
        view.openClearingInfo(request);

    }

    private void recognizeIdCard(final String side, final File imageFile){
        IDCardParams param = new IDCardParams();
        param.setImageFile(imageFile);
        param.setIdCardSide(side);
        // Direction detection and risk detection are both requested for either card side.
        param.setDetectDirection(true);
        param.setDetectRisk(true);
        OCR.getInstance(AppContextHolder.getAppContext()).recognizeIDCard(param, new OnResultListener<IDCardResult>() {
            @Override
            public void onResult(IDCardResult idCardResult) {
                view.hideLoading();
                // This callback hides the spinner left on by uploadIdCardImage; a null result or
                // one missing required words only shows a retry toast and nothing reaches the
                // view.
                if(idCardResult!=null&&isIdCardValid(idCardResult)){
                    view.onIdCardRecognized(idCardResult);
                    WcLog.logObject("识别结果: "+idCardResult.toString());
                }else {
                    ToastUtil.showToast("验证数据异常,请重新验证");
                }

            }

            @Override
            public void onError(OCRError ocrError) {
                view.hideLoading();
                ToastUtil.showToast(ocrError.getMessage());

            }
        });

    }

    private boolean isIdCardValid(IDCardResult idCardResult){
        // Front results need a name and an ID number, back results need sign and expiry dates, and
        // a result reporting any other side passes.
        if(idCardResult.getIdCardSide().equals("front")){
           if(TextUtils.isEmpty(idCardResult.getName().getWords())
           ||TextUtils.isEmpty(idCardResult.getIdNumber().getWords())){
               return false;
           }

        }else if(idCardResult.getIdCardSide().equals("back")){
            if(TextUtils.isEmpty(idCardResult.getSignDate().getWords())
            ||TextUtils.isEmpty(idCardResult.getExpiryDate().getWords())){
                return false;
            }
        }
        return true;
    }

    /**
     * Error consumer for the pay-status request; doing nothing keeps the screen in its prior
     * state.
     */
    private static void ignoreError(Throwable t) throws Exception {
    }
}
