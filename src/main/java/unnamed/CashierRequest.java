package unnamed;

/**
 * 收银台（B）激活登录时向门店业务中心发出的 socket 请求，经 {@link SocketClient#create} 调用：
 * 获取验证码、用手机号和验证码登录、用手机号和门店ID登录。
 */
public interface CashierRequest {

    void requestVerifyCode(String phone);

    void login(String phone, String code);

    void loginByShopId(String phone, String shopId);
}
