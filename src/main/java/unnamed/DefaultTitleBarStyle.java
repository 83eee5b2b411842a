/*
 * Default title bar style: zero for every color, size and right icon, false for translucency, and
 * a back or close drawable as the left icon.
 */
package unnamed;

import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.DrawableRes;

public class DefaultTitleBarStyle implements TitleBarStyle {
    @ColorInt
    @Override
    public int getBackgroundColor() {
        return 0;
    }

    @DrawableRes
    @Override
    public int getRightIcon(int position) {
        return 0;
    }

    @DrawableRes
    @Override
    public int getLeftIcon(int position) {
        // Position 1 gives the close icon; every other position falls through the default label to
        // case 0 and gets the back icon.
        switch (position) {
            default:
            case 0:
                return R.drawable.icon_back;
            case 1:
                return R.drawable.icon_close;
        }
    }

    @ColorInt
    @Override
    public int getDividerColor() {
        return 0;
    }

    @ColorInt
    @Override
    public int getTitleColor() {
        return 0;
    }

    @Dimension
    @Override
    public float getTitleSize() {
        return 0;
    }

    @Dimension
    @Override
    public float getSubtitleSize() {
        return 0;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }
}
