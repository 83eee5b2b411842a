package com.raldelor.android.pos.base;

import android.content.Context;
import android.text.TextUtils;

import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.connect.business.order.model.SellOutModel;
import com.raldelor.android.pos.db.business.ShopDBModel;
import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResourceStrings;

/**
 * 应用级 Context 的入口，取自 AppContextHolder; for the POS program also the state of the running
 * session: the shop, the host, the business date and shift, the users, the order token. The
 * settings come from the store (refreshConfig), the shop from the local database (refreshData),
 * the rest from the login. The login sets the user under the name its version uses (loginUser,
 * currentUser, user, userDBModel).
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    /**
     * AppContextHolder.init 之前返回 null
     */
    public static Context get() {
        return AppContextHolder.getAppContext();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public String shopId = "";
    public String hostId = "";
    public String deviceId = "";
    public String bizCenterId = "";
    public String centerIp = "";
    public String token = "";
    public String businessDate = "";
    public String shiftId = "";
    public String currentShiftId = "";
    public String currentTableId = "";
    /** 门店会员卡设置的会员手机付款方式(绑定会员前从会员设置取得) */
    public int mobilePayType = 0;
    /**
     * 快餐的账单来源（堂食、外带…）；开快餐单时从中选一个。
     */
    public List<com.raldelor.android.pos.db.business.BillSourceDBModel> billSourceList = new ArrayList<>();
    public String operatorId = "";
    /** 应用级 Context（同 get()），登录时（refreshConfig）取得 */
    public Context context;
    /**
     * 牌号模式：订单以牌号（而非桌台）区分，收银界面可改牌号、不可免服务费。
     */
    public boolean tableMode = false;

    public boolean isTableMode() {
        return tableMode;
    }

    /**
     * 自定义要求可填负的加价（减价）：门店开了此项才可，未开时不可。
     */
    public boolean negativePrice = false;

    public boolean allowNegativePrice() {
        return negativePrice;
    }

    public UserDBModel loginUser;
    public UserDBModel currentUser;
    public UserDBModel user;
    public UserDBModel userDBModel;

    /**
     * The activated shop as the local database has it (also named shopInfo).
     */
    public ShopDBModel shop;
    public ShopDBModel shopInfo;

    private String orderToken = "";
    private List<Object> couponBargainList = new ArrayList<>();

    /**
     * Reads the session's settings again from the store: the activated shop (104), this device's
     * host (802, the one it is bound to), the session token (302) and the business centre's address (801).
     */
    public void refreshConfig() {
        shopId = valueOf(ResourceStrings.get(104));
        hostId = valueOf(ResourceStrings.get(802));
        token = valueOf(ResourceStrings.get(302));
        centerIp = valueOf(ResourceStrings.get(801));
        context = get();
    }

    /**
     * Reads the activated shop again from the local database (the business centre's data), and
     * drops the order state of an earlier login.
     */
    public void refreshData() {
        List<ShopDBModel> shops = SqlHelper.queryList("mwclient.sqlite", "select * from tbshop where fsShopId = ?",
                new String[]{shopId}, ShopDBModel.class);
        shop = shops.isEmpty() ? null : shops.get(0);
        shopInfo = shop;
        orderToken = "";
        couponBargainList = new ArrayList<>();
    }

    /**
     * A stored setting by its number given as text.
     */
    public String getConfig(String key, String def) {
        return ResourceStrings.get(Integer.parseInt(key.trim()), def);
    }

    public void setOrderToken(String orderToken) {
        this.orderToken = orderToken;
    }

    public void setCouponBargainList(List<?> list) {
        couponBargainList = list == null ? new ArrayList<>() : new ArrayList<Object>(list);
    }

    /**
     * The restaurant POS in its air mode (its own package).
     */
    public boolean isAirMode() {
        Context context = get();
        return context != null && TextUtils.equals(context.getPackageName(), "com.raldelor.myd.xiaosan");
    }

    public boolean isAir() {
        return isAirMode();
    }

    /**
     * The lighter program of the air mode, without the shop's heavier functions (departments,
     * WeChat orders, take-out).
     */
    public boolean isLiteMode() {
        return isAirMode();
    }

    /**
     * Screens take the newer look (light grey ground, dark grey text) in the air mode.
     */
    public boolean isNewStyle() {
        return isAirMode();
    }

    /**
     * The status (fiStatus) of a dish's order unit as the menu keeps it (tbmenuitemuint); 0 for a
     * unit that the menu doesn't have.
     */
    public int getUnitStatus(int orderUnitCd) {
        List<SellOutModel> units = SqlHelper.queryList("mwclient.sqlite", "select * from tbmenuitemuint where fiOrderUintCd = ?",
                new String[]{String.valueOf(orderUnitCd)}, SellOutModel.class);
        return units.isEmpty() ? 0 : units.get(0).fiStatus;
    }

    /**
     * A user has logged in on this terminal.
     */
    public boolean isLoggedIn() {
        return loginUser != null || currentUser != null || user != null || userDBModel != null;
    }

    /**
     * The admin pages (log search …) are used from the login side, with no user logged in.
     */
    public boolean isAdminControl() {
        return !isLoggedIn();
    }

    public boolean isMainHost() {
        return SyncState.isMainHost();
    }

    /**
     * Ends the session: the users, the shift and the order state are dropped; the shop stays
     * activated.
     */
    public void logout() {
        loginUser = null;
        currentUser = null;
        user = null;
        userDBModel = null;
        shiftId = "";
        currentShiftId = "";
        currentTableId = "";
        operatorId = "";
        refreshData();
    }

    private static String valueOf(String value) {
        return value == null ? "" : value;
    }
}
