/*
 * Drives the login screen: requests SMS codes and runs the login chain, reporting results through
 * the view. Login signs in, stores the user data and mobile, lists the account's shops, fetches
 * the role for a sole shop, saves the shop id for later requests, then loads shop details before
 * going home. Cases that need a shop choice or a new shop travel as ManageShopException errors and
 * are turned into navigation. All subscriptions go into one composite that onPause clears.
 */
package com.sollavo.widelypaycashier.business.login;

import android.text.TextUtils;

import com.raldelor.android.pos.util.ToastUtil;
import com.sollavo.widelypaycashier.business.push.PushTokenUploader;
import com.sollavo.widelypaycashier.business.shoplist.ManageShopException;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopListData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserLoginData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserRoleData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;
    /**
     * Cleared rather than disposed on pause, so the presenter can keep adding requests after the
     * screen resumes.
     */
    private CompositeDisposable disposables;

    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
        disposables = new CompositeDisposable();
    }


    /**
     * 请求获取验证码
     */
    @Override
    public void requestSmsCode(String mobile) {
        // An empty number only shows a hint; no request is made and no loading indicator is shown.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToast("输入手机号");
        } else {
            sendSmsCode(mobile);
        }
    }


    /**
     * 登录动作
     */
    @Override
    public void login(String account, String code) {
        performLogin(account, code);
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
        disposables.clear();
    }

    /**
     * 发送验证码
     *
     * @param mobile 手机号
     */
    private void sendSmsCode(String mobile) {
        view.showLoading();
        Disposable disposable = UserRepository.getInstance()
                .sendCode(mobile)
                .subscribe(this::handleSmsCodeSuccess, this::handleSmsCodeError);
        disposables.add(disposable);
    }

    /**
     * 短信验证码返回错误
     */
    private void handleSmsCodeError(Throwable throwable) throws Exception {
        view.hideLoading();
        ToastUtil.showToast(throwable.getMessage());
    }

    /**
     * 请求短信验证码返回成功
     */
    private void handleSmsCodeSuccess(BaseResponse response) throws Exception {
        view.hideLoading();
        // The countdown starts only after the server accepts the request, so a failed send starts
        // no countdown.
        view.startCountDown();
        ToastUtil.showToast("获取验证码成功，请注意查收！");
    }


    /**
     * 执行登录操作，先登录，再查询门店信息，再选择门店；
     */
    private void performLogin(String account, String code) {
        view.showLoading();
        Disposable disposable = UserRepository.getInstance()
                .userLogin(account, code)
                .doFinally(this::hideLoadingAfterLogin)
                .flatMap(userData -> LoginPresenterImpl.fetchShops(account, userData))
                .flatMap(response -> LoginPresenterImpl.selectShopRole(account, response))
                .doOnNext(response -> LoginPresenterImpl.saveRole(account, response))
                .flatMap(LoginPresenterImpl::loadShopDetail)
                .subscribe(this::onShopDetailLoaded, this::handleLoginError);
        disposables.add(disposable);
    }

    private void hideLoadingAfterLogin() throws Exception {
        view.hideLoading();
    }

    private static ObservableSource<BaseResponse<ManageShopListData>> fetchShops(String account, UserLoginData userData) throws Exception {
        // The user data and mobile are stored before the shop query, so they stay set even if a
        // later step fails.
        BaseDataRepository.getInstance().setUserData(userData);
        BaseDataRepository.getInstance().setMobile(account);
        return UserRepository
                .getInstance()
                .manageShopList(account, "", 1, 64, 0);
    }

    private static ObservableSource<BaseResponse<UserRoleData>> selectShopRole(String account, BaseResponse response) throws Exception {
        // Routing by shop list: exactly one shop leads to its role request. Two or more shops, or
        // null data, give code 1 (shop list). Non-null data with a null or empty list gives code 2
        // (new shop).
        if (response.data != null
                && ((ManageShopListData) response.data).shops != null
                && !((ManageShopListData) response.data).shops.isEmpty()) {
            if (((ManageShopListData) response.data).shops.size() == 1) {
                int shopId = ((ManageShopListData) response.data).shops.get(0).getShopID();
                return UserRepository.getInstance().userRole(account, shopId);
            }
            return Observable.error(new ManageShopException(1, "需要选择门店"));
        } else if (response.data == null) {
            return Observable.error(new ManageShopException(1, "需要选择门店"));
        } else {
            return Observable.error(new ManageShopException(2, "新建门店"));
        }
    }

    private static void saveRole(String mobile, BaseResponse response) throws Exception {
        // The role's shop id is saved in the data repository and, together with the mobile, in the
        // request factory; the stored push token is then uploaded again, all before the shop
        // details load.
        BaseDataRepository.getInstance()
                .setShopId(((UserRoleData) response.data).getShopId());
        RequestFactory.getInstance()
                .setUserInfo(mobile, "" + ((UserRoleData) response.data).getShopId());
        PushTokenUploader.reuploadStoredToken();
    }

    private static ObservableSource<ShopDetailData> loadShopDetail(BaseResponse response) throws Exception {
        // The role response itself is not used; the details come from the data repository.
        return BaseDataRepository.getInstance().getShopDetailData();
    }

    private void onShopDetailLoaded(ShopDetailData shopDetailData) throws Exception {
        view.navigateToHome();
    }

    private void handleLoginError(Throwable throwable) throws Exception {
        // Code 2 opens shop creation and any other code opens the shop list; all other errors only
        // show their message.
        if (throwable instanceof ManageShopException) {
            if (((ManageShopException) throwable).getCode() == 2) {
                view.navigateToBuildShop();
            } else {
                view.navigateToShopList();
            }
        } else {
            ToastUtil.showToast(throwable.getMessage());
        }
    }

}
