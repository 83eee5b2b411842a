/*
 * Pairs the registration view with its presenter. The presenter receives photos to upload and the
 * typed details. It reports back through the view with loading state, recognised ID card data,
 * loaded photos, saved details and the register status. The view receives its presenter through
 * the ValueCallback it extends.
 */
package com.sollavo.widelypaycashier.business.openpay.userinfo;

import com.baidu.ocr.sdk.model.IDCardResult;
import com.sollavo.widelypaycashier.base.Startable;
import com.sollavo.widelypaycashier.base.ValueCallback;
import com.sollavo.widelypaycashier.source.av2.pay.model.RegisterMyBankRequest;

import java.io.File;

public interface UserInfoOpenContract {
    interface View extends ValueCallback<Presenter> {
        void showLoading();

        void hideLoading();

        void showRegisterInfo(RegisterMyBankRequest request, String imageToken);

        void onIdCardRecognized(IDCardResult result);

        void onGroupPhotoLoaded(File photo);

        void openClearingInfo(RegisterMyBankRequest request);

        void setDateFields(RegisterMyBankRequest request, int idType);

        void onRegisterStatusChanged(int registerStatus);
    }

    /**
     * The view reads getRegisterStatus synchronously to set button state and to pass on to the
     * clearing step; the fragment treats 1 as submitted.
     */
    interface Presenter extends Startable {
        void uploadIdCardImage(String idType, File photo);

        void uploadGroupPhoto(File photo);

        void setArtificialInfo(String artificialName, String artificialPhone,
                               String artificialCredentialId, String artificialStartDate
                , String artificialEndDate);

        int getRegisterStatus();
    }
}
