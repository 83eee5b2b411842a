/*
 * Declares the bank-info step as two interfaces that hold no state. Presenter receives results to
 * display: registration data, photos, province lists, loading state, the submit outcome, and bank
 * card recognition and verification data. View2 receives the user's actions: choosing bank, branch
 * and areas, uploading files, loading provinces, setting image URLs and verification info, and
 * submitting. View2 also exposes the request being assembled.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

import com.baidu.ocr.sdk.model.BankCardResult;
import com.sollavo.widelypaycashier.base.Startable;
import com.sollavo.widelypaycashier.base.ValueCallback;
import com.sollavo.widelypaycashier.source.av2.pay.model.BankCardVerifyData;
import com.sollavo.widelypaycashier.source.av2.pay.model.BranchBankBean;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;
import com.sollavo.widelypaycashier.source.av2.province.model.PayProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;

import java.io.File;
import java.util.List;

/**
 * Contract for the bank-info step. Presenter is a ValueCallback typed on View2, and View2 is
 * Startable. Implementations must follow these exact method names.
 */
public interface BankInfoContract {
    public interface Presenter extends ValueCallback<View2> {
        void showRegisterInfo(RegisterMyBankRequest params, String[] files);

        void showPhoto(String photoPath, int type);

        void showPayProvinces(List<PayProvinceBean> province);

        void showLoading();

        void hideLoading();

        void onSubmitSuccess();

        void onSubmitFailed();

        void showProvinces(List<ProvinceBean> city);

        void fillRegisterInfo(RegisterMyBankRequest params);

        /**
         * Takes the card recognition result type from the Baidu OCR SDK.
         */
        void showBankCardResult(BankCardResult card);

        void showBankCardVerifyData(BankCardVerifyData verifyData);
    }

    public interface View2 extends Startable {
        void selectBranchBank(int requestCode, BranchBankBean bankBean);

        void selectArea(ProvinceBean area, CityBean branch, ProvinceBean city);

        void setBankName(String bankName);

        void setIdCard(String idcard, String date);

        /**
         * This is the only member in either interface that returns a value; every other member is
         * a void notification.
         */
        RegisterMyBankRequest getRegisterRequest();

        void selectPayArea(PayProvinceBean province, PayProvinceBean city);

        void uploadFile(File file);

        void loadProvinces();

        void setVerifyInfo(String cameraApplyId, String verifyCardUrl);

        void submit();

        void setImageUrls(String headImgUrl, String protocolUrl, String cardFrontImgUrl, String cardBackImgUrl);

        /**
         * Unlike uploadFile, this passes an index along with the file.
         */
        void uploadPhoto(File file, int photoIndex);
    }

}
