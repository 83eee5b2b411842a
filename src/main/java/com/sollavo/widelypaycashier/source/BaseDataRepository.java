/*
 * Keeps one process-wide cache of the logged-in session: user data, role, shop details, mobile
 * number and shop id. Each getter returns the in-memory value when it is set, and otherwise
 * reloads it from PrefHelper, parsing objects from Gson JSON. Each setter writes both memory and
 * preferences. Shop details can also fall back to a ShopRepository request, which updates
 * HomeLauncher.cooperation. cleanAll resets memory and then calls clean on every registered
 * IRepository.
 */
package com.sollavo.widelypaycashier.source;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sollavo.widelypaycashier.business.home.HomeLauncher;
import com.sollavo.widelypaycashier.source.av2.shop.ShopRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserLoginData;
import com.sollavo.widelypaycashier.source.av2.user.model.UserRoleData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;
import unnamed.PrefHelper;

public class BaseDataRepository {

    /**
     * Created lazily in getInstance, and the private constructor leaves that as the only way to
     * obtain it.
     */
    private static BaseDataRepository instance;

    /**
     * Reset to 5 by cleanAll.
     */
    protected int currentCooperation = 5;

    private UserLoginData userLoginData;//login data 包含用户，店铺，门店等信息

    private String mobile;//当前用户手机号

    private ShopDetailData shopData;//店铺信息

    private UserRoleData userRoleData;//用户角色

    /**
     * Zero means not loaded, so getShopId rereads preferences whenever this is 0.
     */
    private int shopId;//店铺id

    /**
     * This is a list, not a set, so a repository added twice has clean called twice.
     */
    private List<IRepository> repositories = new ArrayList<>();

    private BaseDataRepository() {
    }

    public static BaseDataRepository getInstance() {
        // Taking the class lock on every call keeps two threads from each creating an instance.
        synchronized (BaseDataRepository.class) {
            if (null == instance) {
                instance = new BaseDataRepository();
            }
        }
        return instance;
    }

    /**
     * 添加需要统一清除的数据仓库
     */
    public void addRepository(IRepository repository) {
        repositories.add(repository);
    }

    public UserLoginData getUserData() {
        if (userLoginData != null) {
            return userLoginData;
        }
        try {
            // If parsing throws, the exception is printed and null is returned; a null result is
            // not cached, so the next call reads preferences again.
            userLoginData = new Gson().fromJson(PrefHelper.getDefault().getString("key_user_data"), UserLoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userLoginData;
    }

    public void setUserData(UserLoginData userData) {//用户信息
        this.userLoginData = userData;

        // Preferences hold the JSON copy that getUserData falls back to once the in-memory field
        // has been cleared.
        PrefHelper.getDefault().putString("key_user_data", new Gson().toJson(userData));
    }

    public UserRoleData getUserRoleData() {
        if (userRoleData != null) {
            return userRoleData;
        }
        try {
            userRoleData = new Gson().fromJson(PrefHelper.getDefault().getString("key_user_role"), UserRoleData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userRoleData;
    }


    public void setUserRoleData(UserRoleData userRoleData) {//用户角色信息
        this.userRoleData = userRoleData;
        PrefHelper.getDefault().putString("key_user_role", new Gson().toJson(userRoleData));
    }

    /**
     * Looks in three places in order: memory, then the key_shopdetail preference, then
     * ShopRepository.shopDetail for the current shop id.
     */
    public Observable<ShopDetailData> getShopDetailData() {
        if (shopData != null) {
            return Observable.just(shopData);
        }
        try {
            shopData = new Gson().fromJson(PrefHelper.getDefault().getString("key_shopdetail"), ShopDetailData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shopData != null) {
            return Observable.just(shopData);
        }
        return ShopRepository.getInstance().shopDetail(getShopId()).flatMap(new Function<BaseResponse<ShopDetailData>, ObservableSource<ShopDetailData>>() {
            @Override
            public ObservableSource<ShopDetailData> apply(BaseResponse<ShopDetailData> shopDetailDataBaseResponse) throws Exception {
                // Only a response that carries data replaces the cache, updates
                // HomeLauncher.cooperation and persists the JSON; otherwise the current shopData
                // is emitted.
                if (shopDetailDataBaseResponse.data != null) {
                    shopData = shopDetailDataBaseResponse.data;
                    HomeLauncher.cooperation = shopData.getCooperation();
                    PrefHelper.getDefault().putString("key_shopdetail", new Gson().toJson(shopDetailDataBaseResponse.data));
                    return Observable.just(shopDetailDataBaseResponse.data);
                } else {
                    return Observable.just(shopData);
                }
            }
        });
    }


    /**
     * Clears both memory and the preference, so the next getShopDetailData call goes to
     * ShopRepository.
     */
    public void resetShopDetailData() {
        shopData = null;
        PrefHelper.getDefault().remove("key_shopdetail");
    }

    public String getMobile() {
        if (mobile != null) {
            return mobile;
        }
        // A null read from preferences is not cached, so later calls read preferences again.
        mobile = PrefHelper.getDefault().getString("key_mobile");
        return mobile;
    }

    public void setMobile(String mobile) {//用户手机号
        this.mobile = mobile;
        PrefHelper.getDefault().putString("key_mobile", this.mobile);
    }


    public int getShopId() {
        if (shopId != 0) {
            return shopId;
        }
        // Falls back to 0 when the key is absent, which leaves the field in its not-loaded state.
        shopId = PrefHelper.getDefault().getInt("key_shopId", 0);
        return shopId;
    }

    public void setShopId(int shopId) {//店铺id
        this.shopId = shopId;
        PrefHelper.getDefault().putInt("key_shopId", this.shopId);
    }

    /**
     * Only in-memory fields are reset; the preference keys stay, so later getters reload the
     * stored values.
     */
    public void cleanAll() {
        userLoginData = null;
        shopData = null;
        mobile = null;
        userRoleData = null;
        currentCooperation = 5;
        shopId = 0;

        // Registered repositories are cleaned after this object's own fields, in the order they
        // were added.
        for (IRepository repository : repositories) {
            repository.clean();
        }
    }

    /**
     * 判断是否是老板
     */
    public boolean isBoss() {
        // A missing role counts as boss; otherwise only role id -1 does, so for example roleId 3
        // returns false.
        UserRoleData role_data = getUserRoleData();
        if (role_data == null) {
            return true;
        } else {
            return role_data.getRoleId() == -1;
        }
    }

    public String getCashierName() {
        if (getUserRoleData() != null) {
            // The field is read directly because getUserRoleData has just filled it when it
            // returned non-null.
            if (!TextUtils.isEmpty(userRoleData.getEmployeeName())) {
                return userRoleData.getEmployeeName();
            }
            // Names are tried in order: employee name, then the role's mobile, then the session
            // mobile from getMobile.
            if (!TextUtils.isEmpty(userRoleData.getMobile())) {
                return userRoleData.getMobile();
            }
        }
        return getMobile();
    }

    /**
     * 判断是否需要显示用户引导
     */
    public boolean shouldShowGuide() {
        // This is true until markUserGuideShown stores false, and cleanAll does not reset it.
        return PrefHelper.getDefault().getBoolean("key_user_guide", true);
    }

    /**
     * Writes false to the same key that shouldShowGuide reads.
     */
    public void markUserGuideShown() {
        PrefHelper.getDefault().putBoolean("key_user_guide", false);
    }
}
