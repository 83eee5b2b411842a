/*
 * Static helpers that send each user-module call: they build the request parameters, wrap them
 * through RequestFactory with a method name plus the shared module and controller names, and post
 * them through a UserApi service created on every call from the app base URL. Each returned
 * Observable is lifted through ApiErrorOperator, does its network work on the io scheduler and
 * delivers results on the Android main thread, so subscribers can update the UI directly. The
 * request body is built when a helper is called, while the request itself goes out only once the
 * Observable is subscribed. No state is kept between calls.
 */
package com.sollavo.widelypaycashier.source.av2.user;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.source.av2.user.model.CashierListData;
import com.sollavo.widelypaycashier.source.av2.user.model.EditCashierRequest;
import com.sollavo.widelypaycashier.source.av2.user.model.GetCodeRequest;
import com.sollavo.widelypaycashier.source.av2.user.model.LoginRequest;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserLoginData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserRoleData;
import com.sollavo.widelypaycashier.source.av2.user.model.WxUserData;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;

import io.reactivex.Observable;

import java.util.Map;
import java.util.TreeMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * user模块的接口.
 */
public class UserModel {
    /**
     * MODULE and CONTROLLE go into every RequestFactory build call alongside one of the METHOD_
     * names below; both hold the same value.
     */
    public static final String MODULE = "user";
    public static final String CONTROLLE = "user";
    /**
     * Each METHOD_ constant is the method name handed to RequestFactory for the matching call;
     * UserRepository also reads METHOD_MANAGESHOPLIST and the module names directly.
     */
    public static final String METHOD_MANAGESHOP = "manageShop";
    public static final String METHOD_USERROLE = "userRole";
    public static final String METHOD_SENDCODE = "sendCode";
    public static final String METHOD_USERLOGIN = "userLogin";
    public static final String METHOD_UPLOADPUSHTOKEN = "uploadPushToken";
    public static final String METHOD_ADDEMPLOYEE = "addEmployee";
    public static final String METHOD_EMPLOYEELIST = "employeeList";
    public static final String METHOD_MANAGESHOPLIST = "manageShopList";
    public static final String METHOD_WXUSERLIST = "wxuserList";
    public static final String METHOD_EDITEMPLOYEE = "editEmployee";
    public static final String METHOD_WXUSERUNBIND = "wxuserUnbind";
    public static final String METHOD_USERLOGOUT = "userLogout";
    /**
     * 获取管理店铺信息
     */
    public static Observable<BaseResponse<ManageShopData>> manageShop(String mobile) {
        // TreeMap keeps parameter keys in sorted order when buildMapRequest reads them; every
        // map-based helper below uses one the same way.
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);

        // A new UserApi service is requested from RetrofitManager on each call, with a null third
        // argument as in every helper.
        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .manageShop(RequestFactory.getInstance().buildMapRequest(params, METHOD_MANAGESHOP, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 获取登录账户角色
     */
    public static Observable<BaseResponse<UserRoleData>> userRole(String mobile, int shopId) {
        Map<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        // The single shopId is sent under the plural key shopIds, as employeeList also does.
        params.put("shopIds", shopId);

        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .userRole(RequestFactory.getInstance().buildMapRequest(params, METHOD_USERROLE, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 手机登录
     */
    public static Observable<UserLoginData> login(String mobile, String code) {
        // Login goes through buildRequest with a LoginRequest object instead of a parameter map.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMobile(mobile);
        loginRequest.setMobileCode(code);

        // map unwraps response.data after ApiErrorOperator, so subscribers get UserLoginData
        // instead of the wrapper; because RxJava 2 rejects null values from map, a response with
        // null data reaches subscribers as an error.
        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .userLogin(RequestFactory.getInstance().buildRequest(loginRequest, METHOD_USERLOGIN, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .map(response -> response.data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 发送验证码
     */
    public static Observable<BaseResponse> sendCode(String mobile) {
        // The code is requested by filling GetCodeRequest's public mobile field and passing the
        // object to buildRequest.
        GetCodeRequest getCodeRequest = new GetCodeRequest();
        getCodeRequest.mobile = mobile;

        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .sendCode(RequestFactory.getInstance().buildRequest(getCodeRequest, METHOD_SENDCODE, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 使用token退出登录
     */
    public static Observable<BaseResponse> userLogout(String token) {
        // The token to end is sent as an ordinary parameter supplied by the caller.
        Map<String, Object> params = new TreeMap<>();
        params.put("token", token);

        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .userLogout(RequestFactory.getInstance().buildMapRequest(params, METHOD_USERLOGOUT, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 上传消息推送返回的token
     */
    public static Observable<BaseResponse> uploadPushToken(String pushToken, String token, String deviceId) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("pushToken", pushToken);
        // platform is fixed to "android" while the other three values come from the caller; the
        // TreeMap orders the four keys as deviceId, platform, pushToken, token.
        params.put("platform", "android");
        params.put("deviceId", deviceId);
        params.put("token", token);

        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .uploadPushToken(RequestFactory.getInstance().buildMapRequest(params, METHOD_UPLOADPUSHTOKEN, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 新增店铺员工
     */
    public static Observable<BaseResponse> addEmployee(String mobile, String mobileCode, int shopId, String employeeName, int roleId) {
        // roleId comes from the caller; UserRepository.addEmployee always passes -2, the same
        // value employeeList queries with.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("mobileCode", mobileCode);
        params.put("shopId", shopId);
        params.put("employeeName", employeeName);
        params.put("roleId", roleId);

        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .addEmployee(RequestFactory.getInstance().buildMapRequest(params, METHOD_ADDEMPLOYEE, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询店铺员工列表
     */
    public static Observable<BaseResponse<CashierListData>> employeeList(int shopId, String token) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("shopIds", shopId);
        // roleId is fixed at -2 for every list query, matching the role UserRepository.addEmployee
        // assigns to new employees.
        params.put("roleId", -2);

        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .employeeList(RequestFactory.getInstance().buildMapRequest(params, METHOD_EMPLOYEELIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 查询店铺绑定的微信用户列表
     */
    public static Observable<BaseResponse<WxUserData>> wxuserList(int shopId) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Unlike userRole and employeeList, this call uses the singular key shopId.
        params.put("shopId", shopId);

        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .wxuserList(RequestFactory.getInstance().buildMapRequest(params, METHOD_WXUSERLIST, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 修改店铺员工
     */
    public static Observable<BaseResponse> editEmployee(int id, int shopId, String employeeName, String mobile, int state) {
        // Edits send an EditCashierRequest object, not a map, through buildRequest; state is
        // passed on exactly as the caller gives it.
        EditCashierRequest request = new EditCashierRequest();
        request.id = id;
        request.employeeName = employeeName;
        request.state = state;
        request.shopId = shopId;
        request.mobile = mobile;

        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .editEmployee(RequestFactory.getInstance().buildRequest(request, METHOD_EDITEMPLOYEE, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 解绑微信用户
     */
    public static Observable<BaseResponse> wxuserUnbind(int id, int shopId, String mwOpenid, String thirdOpenid) {
        // Both openid strings go out as given, together with the record id and shopId.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("id", id);
        params.put("shopId", shopId);
        params.put("mwOpenid", mwOpenid);
        params.put("thirdOpenid", thirdOpenid);

        return RetrofitManager.getInstance()
                .createService(App.getBaseUrl(), UserApi.class, null)
                .wxuserUnbind(RequestFactory.getInstance().buildMapRequest(params, METHOD_WXUSERUNBIND, MODULE, CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
