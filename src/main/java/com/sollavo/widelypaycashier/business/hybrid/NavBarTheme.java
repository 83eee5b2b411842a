/*
 * Supplies a fixed title-bar style: opaque, with a blue title, a white background and divider, a
 * 20 dp title size converted to pixels through the app context, a subtitle size of 0 and no right
 * icons.
 */
package com.sollavo.widelypaycashier.business.hybrid;

import android.graphics.Color;

import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.util.DensityUtil;
import com.raldelor.myd.cashier.R;

import unnamed.TitleBarStyle;

/**
 * 根据实际业务，来设置NavigatorBar的显示样式
 */
public class NavBarTheme implements TitleBarStyle {
    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    public int getTitleColor() {
        return Color.parseColor("#338DED");
    }

    @Override
    public int getBackgroundColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    public int getDividerColor() {
        return Color.parseColor("#FFFFFF");
    }

    @Override
    public float getTitleSize() {
        return DensityUtil.dpToPx(AppContextHolder.getAppContext(), 20.0F);

    }

    @Override
    public float getSubtitleSize() {
        return 0;
    }

    @Override
    public int getLeftIcon(int i) {
        // Tag 1 maps to the close icon; every other tag, including 0, falls through to the back
        // icon.
        switch (i) {
            case 1:
                return R.mipmap.icon_close;
        }
        return R.drawable.ncashier_back;
    }

    @Override
    public int getRightIcon(int i) {

        // Returns 0 for every tag, so no right icon is ever supplied.
        return 0;
    }
}
