/*
 * Chooses which home screen to open from the static cooperation value: 2 or 3 selects
 * AirHomeActivity, and any other value, including the initial 5, selects HomeActivity.
 */
package com.sollavo.widelypaycashier.business.home;

import android.content.Context;

import com.sollavo.widelypaycashier.business.mwair.AirHomeActivity;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopData;

public class HomeLauncher {
    /**
     * Public and writable. A new value changes the choice made by every later start, launch and
     * isHideWeixinEntry call.
     */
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
     * 登录、选店之后进入首页，按合作类型选择首页（同 start）
     */
    public static void launch(Context context) {
        start(context);
    }

    /**
     * Air 首页（合作类型2或3）不显示微信消息入口
     */
    public static boolean isHideWeixinEntry() {
        return isAirMode();
    }

    /**
     * 合作类型为2或3时使用AirHomeActivity首页
     */
    public static boolean isAirMode() {
        return cooperation == 2 || cooperation == 3;
    }
}
