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

import io.reactivex.v;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;
    private io.reactivex.disposables.a disposables;

    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
        disposables = new io.reactivex.disposables.a();
    }


    /**
     * 请求获取验证码
     */
    @Override
    public void requestSmsCode(String mobile) {
        // An empty number shows a toast and sends no request.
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
        disposables.a();
    }

    /**
     * 发送验证码
     *
     * @param mobile 手机号
     */
    private void sendSmsCode(String mobile) {
        view.showLoading();
        io.reactivex.disposables.b disposable = UserRepository.getInstance()
                .sendCode(mobile)
                .subscribe(this::handleSmsCodeSuccess, this::handleSmsCodeError);
        disposables.a(disposable);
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
        // The countdown starts only after the server accepts the request, not when the button is
        // pressed.
        view.startCountDown();
        ToastUtil.showToast("获取验证码成功，请注意查收！");
    }


    /**
     * 执行登录操作，先登录，再查询门店信息，再选择门店；
     */
    private void performLogin(String account, String code) {
        view.showLoading();
        io.reactivex.disposables.b disposable = UserRepository.getInstance()
                .userLogin(account, code)
                .doFinally(this::hideLoadingAfterLogin)
                .flatMap(userData -> LoginPresenterImpl.fetchShops(account, userData))
                .flatMap(response -> LoginPresenterImpl.selectShopRole(account, response))
                .doOnNext(response -> LoginPresenterImpl.saveRole(account, response))
                .flatMap(LoginPresenterImpl::loadShopDetail)
                .subscribe(this::onShopDetailLoaded, this::handleLoginError);
        disposables.a(disposable);
    }

    private void hideLoadingAfterLogin() throws Exception {
        view.hideLoading();
    }

    /**
     * User data and mobile are saved before the shop list request, so the later steps can rely on
     * them.
     */
    private static v fetchShops(String account, UserLoginData userData) throws Exception {
        BaseDataRepository.getInstance().setUserData(userData);
        BaseDataRepository.getInstance().setMobile(account);
        return UserRepository
                .getInstance()
                .manageShopList(account, "", 1, 64, 0);
    }

    /**
     * Exactly one shop fetches its role directly. More than one shop, or null data, raises code 1
     * (pick a shop). Null or empty shops with non-null data raise code 2 (create a shop).
     */
    private static v selectShopRole(String account, BaseResponse response) throws Exception {
        if (response.data != null
                && ((ManageShopListData) response.data).shops != null
                && !((ManageShopListData) response.data).shops.isEmpty()) {
            if (((ManageShopListData) response.data).shops.size() == 1) {
                int shopId = ((ManageShopListData) response.data).shops.get(0).getShopID();
                return UserRepository.getInstance().userRole(account, shopId);
            }
            return io.reactivex.q.error(new ManageShopException(1, "需要选择门店"));
        } else if (response.data == null) {
            return io.reactivex.q.error(new ManageShopException(1, "需要选择门店"));
        } else {
            return io.reactivex.q.error(new ManageShopException(2, "新建门店"));
        }
    }

    /**
     * The shop id is set in both stores before the push token is re-uploaded and shop detail
     * loads.
     */
    private static void saveRole(String mobile, BaseResponse response) throws Exception {
        BaseDataRepository.getInstance()
                .setShopId(((UserRoleData) response.data).getShopId());
        RequestFactory.getInstance()
                .setUserInfo(mobile, "" + ((UserRoleData) response.data).getShopId());
        PushTokenUploader.reuploadStoredToken();
    }

    private static v loadShopDetail(BaseResponse response) throws Exception {
        // The role response is ignored; detail loads for the shop id saved just before.
        return BaseDataRepository.getInstance().getShopDetailData();
    }

    private void onShopDetailLoaded(ShopDetailData shopDetailData) throws Exception {
        view.navigateToHome();
    }

    private void handleLoginError(Throwable throwable) throws Exception {
        // Code 2 opens shop creation; any other ManageShopException code opens the shop list;
        // other errors show a toast.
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
