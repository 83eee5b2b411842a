/*
 * Supplies a title bar's colors, left and right icon resources per position, title and subtitle
 * sizes, and a translucency flag.
 */
package unnamed;

import android.support.annotation.ColorInt;
import android.support.annotation.Dimension;
import android.support.annotation.DrawableRes;

public interface TitleBarStyle {

    @ColorInt
    int getBackgroundColor();


    @DrawableRes
    int getRightIcon(int position);

    @DrawableRes
    int getLeftIcon(int position);


    @ColorInt
    int getDividerColor();

    @ColorInt
    int getTitleColor();

    @Dimension
    float getTitleSize();

    @Dimension
    float getSubtitleSize();

    boolean isTranslucent();
}
