package com.raldelor.android.pos.air.business.tshop;

import com.raldelor.android.pos.db.business.ShopDBModel;
import com.raldelor.android.sqlite.base.SqlHelper;

/**
 * 本机保存的门店等资料（本地库 mwclient.sqlite）。
 */
public class HostExternalRepository {

    /**
     * 保存门店资料，替换同一门店的旧记录
     */
    public static void saveShop(ShopDBModel shop) {
        SqlHelper.replace("mwclient.sqlite", shop);
    }
}
