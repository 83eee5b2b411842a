/*
 * The presenter side offers the SMS code request, login and lifecycle hooks. The view side offers
 * loading, countdown and the three navigation targets.
 */
package com.sollavo.widelypaycashier.business.login;

/**
 * 登录页与其 presenter 之间的约定
 */
public interface LoginContract {

    interface LoginPresenter {

        /**
         * 请求获取验证码
         */
        void requestSmsCode(String mobile);

        /**
         * 手机号 + 验证码登录
         */
        void login(String account, String code);

        void onResume();

        void onPause();
    }

    interface LoginView {

        void setPresenter(LoginPresenter presenter);

        void showLoading();

        void hideLoading();

        /**
         * 验证码发送成功后开始倒计时
         */
        void startCountDown();

        void navigateToHome();

        void navigateToBuildShop();

        void navigateToShopList();
    }
}
