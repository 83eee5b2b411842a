package com.sollavo.widelypaycashier.business.home;

import android.content.Context;

import com.sollavo.widelypaycashier.business.mwair.AirHomeActivity;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopData;

public class HomeLauncher {
    @ManageShopData.Cooperation
    public static int cooperation = 5;

    /**
     * 打开首页
     */
    public static void start(Context context) {
        if (isAirMode()) {
            AirHomeActivity.start(context);
        } else {
            HomeActivity.start(context);
        }
    }

    /**
     * 合作类型为2或3时使用AirHomeActivity首页
     */
    public static boolean isAirMode() {
        return cooperation == 2 || cooperation == 3;
    }
}
