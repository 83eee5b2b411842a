/*
 * Lazily created singleton that fronts the user-module calls, mostly by delegating to UserModel,
 * and adds side effects that store session state. manageShop saves the shop id into
 * BaseDataRepository and RequestFactory and triggers a push-token reupload, userRole saves the
 * role data, and userLogin saves the token, so these values change only once those calls succeed
 * and are subscribed. The side effects run in doOnNext or flatMap after the main-thread hop made
 * in UserModel, so they execute on the Android main thread before subscribers see each item.
 */
package com.sollavo.widelypaycashier.source.av2.user;

import com.sollavo.widelypaycashier.App;
import com.sollavo.widelypaycashier.business.push.PushTokenUploader;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.IRepository;
import com.sollavo.widelypaycashier.source.av2.user.model.CashierListData;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopData;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopListData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserLoginData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserRoleData;
import com.sollavo.widelypaycashier.source.av2.user.model.WxUserData;
import com.sollavo.widelypaycashier.tools.net.ApiErrorOperator;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;
import com.sollavo.widelypaycashier.tools.net.RetrofitManager;
import com.sollavo.widelypaycashier.tools.net.ServiceException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.TreeMap;

import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 用户相关的 repository 实现。
 */
public class UserRepository implements IRepository {
    /**
     * Set once under the class lock in getInstance and never cleared here.
     */
    private static UserRepository instance;

    /**
     * 用于进行API调用的API服务。
     */
    protected final UserApi apiService;

    /**
     * The constructor registers this repository with BaseDataRepository before building the cached
     * UserApi service that manageShopList uses.
     */
    private UserRepository() {
        BaseDataRepository.getInstance().addRepository(this);
        this.apiService = RetrofitManager.getInstance().createService(App.getBaseUrl(), UserApi.class, null);
    }

    public static UserRepository getInstance() {
        // Holding the class lock for both the null check and construction means concurrent first
        // callers create and register only one instance.
        synchronized (UserRepository.class) {
            if (instance == null) {
                instance = new UserRepository();
            }
        }

        return instance;
    }

    @Override
    public void clean() {

    }

    /**
     * 获取管理店铺信息
     */
    public Observable<BaseResponse<ManageShopData>> manageShop(String phone) {
        // The three steps run, in order, only when data is non-null: the shop id is stored,
        // RequestFactory gets the phone and the id as a string (1024 becomes "1024"), then the
        // stored push token is reuploaded; a response with null data still passes to subscribers
        // without any of these updates.
        return UserModel.manageShop(phone).doOnNext(response -> {
            if (response.data != null) {
                BaseDataRepository.getInstance().setShopId(response.data.getShopID());
                RequestFactory.getInstance().setUserInfo(phone, response.data.getShopID() + "");
                PushTokenUploader.reuploadStoredToken();
            }
        });
    }

    /**
     * 获取登录账户角色
     */
    public Observable<BaseResponse<UserRoleData>> userRole(String mobile, int shopId) {
        // flatMap turns a response with null data into an error, so subscribers see either a
        // stored role or a failure, never an empty success.
        return UserModel.userRole(mobile, shopId).flatMap(new Function<BaseResponse<UserRoleData>, ObservableSource<BaseResponse<UserRoleData>>>() {
            @Override
            public ObservableSource<BaseResponse<UserRoleData>> apply(BaseResponse<UserRoleData> response) throws Exception {
                if (response.data != null) {
                    BaseDataRepository.getInstance().setUserRoleData(response.data);
                    return Observable.just(response);
                }
                // 3 is the code carried by this ServiceException; the message text reports that
                // the login account role query failed.
                return Observable.error(new ServiceException(3, "登录账户角色查询失败"));
            }
        });
    }

    /**
     * 发送验证码
     */
    public Observable<BaseResponse> sendCode(String mobile) {
        return UserModel.sendCode(mobile);
    }

    /**
     * 手机登录
     */
    public Observable<UserLoginData> userLogin(String mobile, String code) {
        return UserModel.login(mobile, code)
                .doOnNext(data -> {
                    // Stores the token in RequestFactory before the subscriber receives the login
                    // data; a null data value has already failed in UserModel's map, so this never
                    // runs with null.
                    RequestFactory.getInstance().setToken(data.getToken());
                });
    }

    /**
     * 上传消息推送返回的token
     */
    public Observable<BaseResponse> uploadPushToken(String pushToken, String token, String deviceId) {
        return UserModel.uploadPushToken(pushToken, token, deviceId);
    }

    /**
     * 新增店铺员工
     */
    public Observable<BaseResponse> addEmployee(String mobile, String mobileCode, int shopId, String employeeName) {
        // Every employee added here gets roleId -2, the role employeeList queries for.
        return UserModel.addEmployee(mobile, mobileCode, shopId, employeeName, -2);
    }

    /**
     * 查询店铺员工列表
     */
    public Observable<BaseResponse<CashierListData>> employeeList(int shopId, String token) {
        return UserModel.employeeList(shopId, token);
    }

    /**
     * 查询店铺绑定的微信用户列表
     */
    public Observable<BaseResponse<WxUserData>> wxuserList(int shopId) {
        return UserModel.wxuserList(shopId);
    }

    /**
     * 修改店铺员工
     */
    public Observable<BaseResponse> editEmployee(int id, int shopId, String employeeName, String mobile, int state) {
        return UserModel.editEmployee(id, shopId, employeeName, mobile, state);
    }

    /**
     * 解绑微信用户
     */
    public Observable<BaseResponse> wxuserUnbind(int id, int shopId, String mwOpenid, String thirdOpenid) {
        return UserModel.wxuserUnbind(id, shopId, mwOpenid, thirdOpenid);
    }

    /**
     * 店铺列表分页
     */
    public Observable<BaseResponse<ManageShopListData>> manageShopList(String mobile, String shopName, int page, int pageSize, int roleId) {
        // The shopName argument goes out under the key keyword; page and pageSize are sent exactly
        // as given.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("mobile", mobile);
        params.put("keyword", shopName);
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("supportXiaoYi", true);

        // This uses the cached apiService, not UserModel. supportXiaoYi is always sent as true.
        return apiService.manageShopList(RequestFactory.getInstance().buildMapRequest(params, UserModel.METHOD_MANAGESHOPLIST, UserModel.MODULE, UserModel.CONTROLLE))
                .lift(new ApiErrorOperator<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
