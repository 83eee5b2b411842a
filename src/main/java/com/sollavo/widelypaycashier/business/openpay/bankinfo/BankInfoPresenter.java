/*
 * Builds a bank-account registration request step by step. It loads the shop's details into the
 * request and two photo slots, reads a bank card picture through Baidu OCR, and records area and
 * bank choices. It then verifies the card on the server and finally submits contact details. The
 * calls must come in order: selectPayArea and selectBranchBank come before setBankName, which
 * posts the card and polls for the result. Only a DONE status stores the id that setVerifyInfo
 * requires. Photo uploads compress the image, upload it and write it to the shop record before
 * setting the matching request field or slot.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

import android.text.TextUtils;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.util.ToastUtil;
import com.sollavo.widelypaycashier.business.openpay.RegisterRequestFiller;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.file.FileRepository;
import com.sollavo.widelypaycashier.source.av2.file.model.NormalImageData;
import com.sollavo.widelypaycashier.source.av2.pay.PayRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCardVerifyData;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCardVerifyRequest;
import com.sollavo.widelypaycashier.source.av2.pay.model.BranchBankBean;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.source.av2.province.ProvinceRepository;
import com.sollavo.widelypaycashier.source.av2.province.model.PayProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.ShopRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopPhotoBean;
import com.sollavo.widelypaycashier.source.event.BankEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import top.zibin.luban.Luban;

import unnamed.WcLog;

/**
 * Presenter for the bank-info step of the open-pay registration. It fills one shared
 * RegisterMyBankRequest from shop details, OCR, area and bank choices and photo uploads, and
 * returns that same instance from getRegisterRequest. Every subscription is added to
 * compositeDisposable.
 */
public class BankInfoPresenter implements BankInfoContract.View2 {

    /**
     * Passed in by the constructor and never replaced, so edits made here are seen by anyone else
     * holding the same object.
     */
    private RegisterMyBankRequest request;

    /**
     * Receives all display callbacks and loading state changes.
     */
    private BankInfoContract.Presenter view;

    /**
     * 门店照片
     */
    private String[] shopPhotoPaths = new String[2];

    /**
     * Created in the constructor. stop() clears it, which disposes every subscription added so far
     * but lets later calls add new ones.
     */
    private CompositeDisposable compositeDisposable;

    @Override
    public void start() {
        // Only shop details load here. The province lists and the card verification start from
        // their own calls.
        loadShopDetail();
    }

    /**
     * 加载门店信息
     */
    private void loadShopDetail() {
        // No thread switch is applied here, so the handlers run wherever getShopDetailData emits.
        Disposable disposable = BaseDataRepository.getInstance().getShopDetailData().subscribe(
                new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleShopDetail((ShopDetailData) o);
                    }

                    public void handleShopDetail(ShopDetailData shopDetailData) throws Exception {
                        // Photo paths are filled before the view is shown, so showRegisterInfo
                        // receives the slots already set.
                        fillPhotoPaths(shopDetailData.getShopDoorAndEnvPhoto());
                        RegisterRequestFiller.fillShopInfo(shopDetailData, request);
                        view.showRegisterInfo(request, shopPhotoPaths);
                    }
                },
                new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleShopDetailError((Throwable) o);
                    }

                    public void handleShopDetailError(Throwable throwable) throws Exception {
                        // A failed load only shows the message, and the request and photo slots
                        // keep whatever they held.
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * 填充照片地址待提交字段
     *
     * @param photoBeans
     */
    private void fillPhotoPaths(List<ShopPhotoBean> photoBeans) {
        // Sorts the caller's list in place using ShopPhotoBean's own ordering, so that ordering
        // decides which photo is seen first and fills a slot.
        Collections.sort(photoBeans);
        int envPhotoIndex = 0;
        for (ShopPhotoBean e : photoBeans) {
            // Type 13 sets the door photo only while the request has none. The first type 13 after
            // sorting wins, and a door photo already on the request is kept.
            if (e.getType() == 13 && TextUtils.isEmpty(request.getShoopDoorPhoto())) {
                request.setShoopDoorPhoto(e.getWave());
            }
            // Type 14 photos fill the two environment slots in order. For example, types 14, 13,
            // 14, 14 put the first 14 in slot 0 and the second in slot 1, and the third is
            // ignored. Other types are skipped.
            if (e.getType() == 14 && envPhotoIndex < 2) {
                if (envPhotoIndex == 0) {
                    setShopPhotoField(e.getWave(), 201);
                } else if (envPhotoIndex == 1) {
                    setShopPhotoField(e.getWave(), 202);
                }
                envPhotoIndex++;
            }
        }
    }

    public BankInfoPresenter(BankInfoContract.Presenter view, RegisterMyBankRequest request) {
        this.view = view;
        this.request = request;
        // Registers this presenter with the view so the view can call back into it.
        this.view.onValue(this);

        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void stop() {
        // clear() rather than dispose() keeps the container usable, so later calls can add
        // subscriptions again after a stop.
        compositeDisposable.clear();
    }

    @Override
    public void uploadFile(File file) {
        BankCardParams param = new BankCardParams();
        param.setImageFile(file);
        // The OCR callback is not an Rx subscription, so stop() does not cancel it and a late
        // result still reaches the view.
        OCR.getInstance(AppContextHolder.getAppContext()).recognizeBankCard(param, new OnResultListener<BankCardResult>() {
            @Override
            public void onResult(BankCardResult result) {
                WcLog.logObject(String.format("卡号：%s\n类型：%s\n发卡行：%s", result.getBankCardNumber(), result.getBankCardType().name(), result.getBankName()));
                view.showBankCardResult(result);
            }

            @Override
            public void onError(OCRError error) {
                WcLog.logObject(error.getMessage());
                // On failure the view gets nothing; only the log and a toast record it.
                ToastUtil.showToast("银行卡识别失败");
            }
        });
    }

    @Override
    public void setImageUrls(String cardNum, String servicePhone, String shopServicePhoto, String shopAddr) {
        // Only plain spaces are removed, so "1234 5678" is stored as "12345678". cardNum must not
        // be null.
        request.setBankCardNumber(cardNum.replace(" ", ""));
        request.setShopServicePhone(servicePhone);
        // The environment photos are rebuilt from the two slots on each call, so uploads made
        // since start() are included.
        request.setShopEnvPhoto(joinShopEnvPhotos());
        // The third argument is stored as the shop name.
        request.setShopName(shopServicePhoto);
        request.setShopAddress(shopAddr);

        // The view gets the same request object that was just modified.
        view.fillRegisterInfo(request);
    }

    private String joinShopEnvPhotos() {
        String photos = "";
        // Joins the non-empty slots with a comma. "a" and "b" give "a,b", only "a" gives "a", only
        // "b" gives ",b", and neither gives an empty string.
        if (!TextUtils.isEmpty(shopPhotoPaths[0])) {
            photos += shopPhotoPaths[0];
        }
        if (!TextUtils.isEmpty(shopPhotoPaths[1])) {
            photos += "," + shopPhotoPaths[1];
        }
        return photos;
    }

    /**
     * 保存非空的银行卡号和客服电话
     *
     * @param cardNum
     * @param servicePhone
     */
    @Override
    public void setIdCard(String cardNum, String servicePhone) {
        // Empty or null arguments leave the earlier values unchanged. The card number is stored as
        // given, with any spaces, until setImageUrls or setBankName strips them.
        if (!TextUtils.isEmpty(cardNum)) {
            request.setBankCardNumber(cardNum);
        }

        if (!TextUtils.isEmpty(servicePhone)) request.setShopServicePhone(servicePhone);
    }

    @Override
    public void selectPayArea(PayProvinceBean province, PayProvinceBean city) {
        // Stores only the codes. setBankName later copies them into the card verification request
        // as bank province and city.
        request.setBankCity(city.getCode());
        request.setBankProvince(province.getCode());
    }

    @Override
    public void selectBranchBank(int type, BranchBankBean branchBank) {
        // Any type other than BankEvent.TYPE_BANK is treated as a branch choice and overwrites the
        // branch id and name.
        if (type == BankEvent.TYPE_BANK) {
            request.setBankId(branchBank.getCode());
            request.setBankName(branchBank.getName());
        } else {
            request.setBranchBankId(branchBank.getCode());
            request.setBranchBankName(branchBank.getName());
        }
    }

    @Override
    public RegisterMyBankRequest getRegisterRequest() {
        return request;
    }

    @Override
    public void selectArea(ProvinceBean province, CityBean city, ProvinceBean county) {
        // The ids go through setters while the display names are written straight to public fields
        // on the request. The county arrives as a ProvinceBean and supplies the city area.
        request.setProvinceId(province.getId());
        request.setCityId(city.getCityId());
        request.setCityAreaId(county.getId());

        request.provinceName = province.getName();
        request.cityName = city.getCityName();
        request.cityAreaName = county.getName();
    }


    @Override
    public void setVerifyInfo(String email, String legalPersonMobile) {
        // This id is set only by handleVerifyResult when polling reports DONE, so until the card
        // is verified this method does nothing but show a toast.
        String accountVerifyId = request.getAccountVerifyId();
        final int shopId = BaseDataRepository.getInstance().getShopId();

        if (TextUtils.isEmpty(accountVerifyId)) {
            ToastUtil.showToast("请先银行卡验证");
            return;
        }

        // Loading is shown only after the check passes, and each outcome below hides it.
        view.showLoading();

        Disposable disposable = PayRepository.getInstance().editRegisterMyBank(shopId, accountVerifyId, email, legalPersonMobile)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleRegisterResponse((BaseResponse) o);
                    }

                    public void handleRegisterResponse(BaseResponse response) throws Exception {
                        view.hideLoading();
                        // The response body is not inspected, so any value emitted by
                        // editRegisterMyBank counts as success.
                        view.onSubmitSuccess();
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleRegisterError((Throwable) o);
                    }

                    public void handleRegisterError(Throwable err) throws Exception {
                        view.hideLoading();
                        ToastUtil.showToast(err.getMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void submit() {
        view.showLoading();

        // Fetches the pay province list for the view; no request field is sent or changed.
        // observeOn moves the handlers to the main thread. doFinally hides loading after success,
        // after an error, or when the subscription is disposed, so a stop() during the call also
        // hides it.
        Disposable disposable = ProvinceRepository.getInstance().payProvinceList()
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> dismissLoading())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handlePayProvinces((List) o);
                    }

                    public void handlePayProvinces(List<PayProvinceBean> payProvinces) throws Exception {
                        view.showPayProvinces(payProvinces);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handlePayProvincesError((Throwable) o);
                    }

                    public void handlePayProvincesError(Throwable throwable) {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    /**
     * Used by doFinally in submit, while the other calls hide loading inside their own handlers.
     */
    private void dismissLoading() throws Exception {
        view.hideLoading();
    }

    @Override
    public void loadProvinces() {
        view.showLoading();

        // There is no thread switch or doFinally here, so each handler hides loading itself.
        Disposable disposable = ProvinceRepository.getInstance().provinceList()
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleProvinces((BaseResponse) o);
                    }

                    public void handleProvinces(BaseResponse<List<ProvinceBean>> listBaseResponse) throws Exception {
                        view.hideLoading();
                        // Only the data part of the response reaches the view.
                        view.showProvinces(listBaseResponse.data);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleProvincesError((Throwable) o);
                    }

                    public void handleProvincesError(Throwable throwable) {
                        view.hideLoading();
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    @Override
    public void setBankName(String cardNum) {
        // The bank, branch and bank area come from earlier selectBranchBank and selectPayArea
        // calls. Fields not yet chosen are copied as they stand on the request.
        BankCardVerifyRequest bankCardVerifyRequest = new BankCardVerifyRequest();

        bankCardVerifyRequest.setShopId(BaseDataRepository.getInstance().getShopId());
        // The legal person name and credential id are read from the request as it stands.
        bankCardVerifyRequest.setArtificialPersonName(request.getArtificialPersonName());
        bankCardVerifyRequest.setArtificialCredentialId(request.getArtificialCredentialId());
        // The card number comes from the argument, not from the request, and it is not saved back
        // to the request.
        bankCardVerifyRequest.setBankCardNumber(cardNum.replace(" ", ""));

        // If selectBranchBank has not run for a choice, the empty or earlier value is copied as it
        // is.
        bankCardVerifyRequest.setBankId(request.getBankId());
        bankCardVerifyRequest.setBankName(request.getBankName());
        bankCardVerifyRequest.setBranchBankId(request.getBranchBankId());
        bankCardVerifyRequest.setBranchBankName(request.getBranchBankName());

        bankCardVerifyRequest.setBankProvince(request.getBankProvince());
        bankCardVerifyRequest.setBankCity(request.getBankCity());

        view.showLoading();

        Disposable disposable = PayRepository.getInstance().bankCardVerify(bankCardVerifyRequest)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleBankCardVerify((BaseResponse) o);
                    }

                    public void handleBankCardVerify(BaseResponse<BankCardVerifyData> bankCardVerifyDataBaseResponse) throws Exception {
                        view.hideLoading();
                        // A successful post only starts the check. Loading is hidden,
                        // onSubmitFailed is called on the view, and the real outcome comes from
                        // polling.
                        view.onSubmitFailed();
                        BankCardVerifyData data = bankCardVerifyDataBaseResponse.data;
                        // The returned flow_no and biz_no identify this check in every poll.
                        queryVerifyResult(data.getFlow_no(), data.getBiz_no());
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleBankCardVerifyError((Throwable) o);
                    }

                    public void handleBankCardVerifyError(Throwable throwable) throws Exception {
                        view.hideLoading();
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });

        compositeDisposable.add(disposable);
    }

    /**
     * 验证结果查询：1秒后开始，每3秒查询一次，最多20次
     *
     * @param flowNo
     * @param bizNo
     */
    private void queryVerifyResult(final String flowNo, String bizNo) {
        WcLog.logObject("开始查询银行卡验证结果-------：flowNo=" + flowNo);

        // The first query runs after 1 second, then one every 3 seconds, at most 20 in all, so the
        // last starts about 1 + 19 × 3 = 58 seconds in. flatMap lets a slow reply overlap the next
        // query, so replies can arrive out of order. An error from any query ends the polling.
        Disposable verifyDisposable = Observable
                .interval(1L, 3L, TimeUnit.SECONDS)
                .take(20L)
                .flatMap(aLong -> requestVerifyResult(flowNo, bizNo, aLong))
                .subscribe(r -> handleVerifyResult((BaseResponse) r), e -> showError(e));
        compositeDisposable.add(verifyDisposable);
    }

    private static ObservableSource<BaseResponse<BankCardVerifyData>> requestVerifyResult(String flowNo, String bizNo, Long time) throws Exception {
        // time is interval's zero-based tick count, so adding one makes the log read 1 to 20.
        WcLog.logObject(String.format("验证结果查询：flowNo=%s,time=%s", flowNo, String.valueOf(time + 1)));
        return PayRepository.getInstance().bankCardVerifyResult(flowNo, bizNo);
    }

    private void handleVerifyResult(BaseResponse response) throws Exception {
        BankCardVerifyData data = (BankCardVerifyData) response.data;
        // DONE and FAIL both call stop() and then report to the view. Only DONE stores flow_no as
        // the account verify id that setVerifyInfo requires. Any other status is ignored, and
        // the next tick queries again.
        if (data.getAccount_status().equals("DONE")) {
            // stop() clears the whole compositeDisposable. Besides ending the polling, it cancels
            // any other pending call, such as a photo upload or a province load.
            stop();
            request.setAccountVerifyId(data.getFlow_no());
            view.showBankCardVerifyData(data);
        }
        if (data.getAccount_status().equals("FAIL")) {
            stop();
            view.showBankCardVerifyData(data);
        }
    }

    private static void showError(Throwable e) throws Exception {
        // Shows the message of a failed poll; polling does not resume afterwards.
        ToastUtil.showToast(e.getMessage());
    }

    /**
     * 压缩并上传门店照片
     *
     * @param file
     * @param type
     */
    @Override
    public void uploadPhoto(File file, int type) {
        view.showLoading();

        // just emits on subscribe, so observeOn(Schedulers.io()) moves the blocking compression
        // off the calling thread. Results return to the main thread before the view is touched.
        Disposable disposable = Observable.just(file)
                .observeOn(Schedulers.io())
                .map(new Function<Object, File>() {
                    @Override
                    public File apply(Object o) throws Exception {
                        return compressImage((File) o);
                    }

                    public File compressImage(File file) throws Exception {
                        // Luban's get() compresses synchronously and returns one file per loaded
                        // input, so with a single input the first entry is the compressed image.
                        List<File> files = Luban.with(AppContextHolder.getAppContext()).load(file).get();
                        return files.get(0);
                    }
                })
                .flatMap(new Function<Object, ObservableSource<BaseResponse<NormalImageData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<NormalImageData>> apply(Object o) throws Exception {
                        return uploadNormalImage((File) o);
                    }

                    public ObservableSource<BaseResponse<NormalImageData>> uploadNormalImage(File file) throws Exception {
                        // The uploaded image's address comes back in data.getImage(), and the next
                        // steps write it to the shop record and the request.
                        return FileRepository.getInstance().uploadNormalImage(file);
                    }
                })
                .flatMap(new Function<Object, ObservableSource<BaseResponse<NormalImageData>>>() {
                    @Override
                    public ObservableSource<BaseResponse<NormalImageData>> apply(Object o) throws Exception {
                        return uploadShopPhoto((BaseResponse) o);
                    }

                    public ObservableSource<BaseResponse<NormalImageData>> uploadShopPhoto(BaseResponse<NormalImageData> data) throws Exception {
                        // The shop photo edit or add must succeed before the upload response moves
                        // on. Its own response is then dropped by zipShopPhotoRequest.
                        return buildShopPhotoRequest(type, data.data.getImage())
                                .map(d -> zipShopPhotoRequest(data, d));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        combineResponse((BaseResponse) o);
                    }

                    public void combineResponse(BaseResponse<NormalImageData> response) throws Exception {
                        view.hideLoading();
                        // Type 200 sets the door photo on the request, and 201 or 202 fill the
                        // environment slots. The view then shows the same image address.
                        setShopPhotoField(response.data.getImage(), type);
                        view.showPhoto(response.data.getImage(), type);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        handleUploadError((Throwable) o);
                    }

                    public void handleUploadError(Throwable err) throws Exception {
                        view.hideLoading();
                        // A failure at any step (compression, upload or shop record write) ends
                        // here, and nothing on the request changes.
                        ToastUtil.showToast(err.getMessage());
                    }
                });
        compositeDisposable.add(disposable);
    }

    private static BaseResponse<NormalImageData> zipShopPhotoRequest(BaseResponse<NormalImageData> data, BaseResponse response) throws Exception {
        // Keeps the image upload response and drops the shop photo response, so the next step
        // reads the image from the upload.
        return data;
    }

    private Observable<BaseResponse> buildShopPhotoRequest(int type, String image) {
        // Reads shop details again to find which photo record, if any, to edit.
        return BaseDataRepository.getInstance().getShopDetailData().flatMap(new Function<Object, ObservableSource<BaseResponse>>() {
            @Override
            public ObservableSource<BaseResponse> apply(Object o) throws Exception {
                return buildRequest((ShopDetailData) o);
            }

            public ObservableSource<BaseResponse> buildRequest(ShopDetailData shopDetailData) throws Exception {
                ShopPhotoBean[] shopPhotos = shopDetailData.getShopPhotos();
                int shopId = BaseDataRepository.getInstance().getShopId();

                if (type == 200) {
                    // Index 0 of getShopPhotos holds the door photo. A null entry means none
                    // exists yet, so a new type 13 photo is added instead of edited.
                    ShopPhotoBean photo = shopPhotos[0];
                    if (photo != null) {
                        return ShopRepository.getInstance().editShopDoorOrEnvPhoto(photo.getId(), shopId, image, "店铺门头图", 13);
                    } else {
                        return ShopRepository.getInstance().addShopDoorOrEnvPhoto(shopId, image, "店铺门头图", 13);
                    }
                } else {
                    // 201 reads index 1, and any other type reads index 2, so 202 maps to index 2.
                    // Environment photos are saved as type 14. The array must have at least three
                    // entries for these reads.
                    ShopPhotoBean photo = shopPhotos[type == 201 ? 1 : 2];
                    if (photo != null) {
                        return ShopRepository.getInstance().editShopDoorOrEnvPhoto(photo.getId(), shopId, image, "店铺内饰图", 14);
                    } else {
                        return ShopRepository.getInstance().addShopDoorOrEnvPhoto(shopId, image, "店铺内饰图", 14);
                    }
                }
            }
        });
    }

    private void setShopPhotoField(String image, int photoType) {
        // Any photoType other than 200, 201 or 202 changes nothing.
        switch (photoType) {
            case 200:
                request.setShoopDoorPhoto(image);
                break;

            case 201:
                // The slots are not sent on their own; joinShopEnvPhotos reads them when
                // setImageUrls runs.
                shopPhotoPaths[0] = image;
                break;

            case 202:
                shopPhotoPaths[1] = image;
                break;
        }
    }
}
