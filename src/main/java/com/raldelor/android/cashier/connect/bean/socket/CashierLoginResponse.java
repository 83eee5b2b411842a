/*
 * Is filled from the business center's login reply; the two settings maps and the coupon list
 * start empty, so absent parts read as empty rather than null.
 */
package com.raldelor.android.cashier.connect.bean.socket;

import com.raldelor.android.pos.connect.bean.BaseSocketResponse;
import com.raldelor.android.pos.db.business.UserDBModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收银台登录（验证码或门店ID）时业务中心的回复：会话、要导入的数据、按编号的设置、
 * 当前班次与登录用户；未开店的手机号得到 needRegister = 1。
 */
public class CashierLoginResponse extends BaseSocketResponse {
    public String session;
    /**
     * 要导入本地库的数据（表名 → 行），为空时不导入
     */
    public String datas;
    public String newTimeTag;
    /**
     * 存在本机设置中的项，编号 → 值
     */
    public HashMap<String, String> dinnerLocalSettings = new HashMap<>();
    /**
     * 门店在业务中心的设置项，编号 → 值
     */
    public HashMap<String, String> dinnerDBSettings = new HashMap<>();
    /**
     * Kept as plain objects; its entries have no type here.
     */
    public List<Object> couponBargainList = new ArrayList<>();
    public String shiftID;
    public UserDBModel userDBModel;
    /**
     * Zero when the reply leaves it out; 1 asks for registration.
     */
    public int needRegister;
}
