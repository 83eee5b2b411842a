/*
 * Sets an activity window's status bar through window flags and the decor view's system UI flags:
 * a solid colour darkened by a black overlay, dark icons, or a transparent bar with content drawn
 * beneath it. setup and setLightMode both add to the current system UI flags, so either order
 * keeps both effects; setColor and apply are other names for the same calls.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：设置状态栏颜色、浅色模式（深色图标），以及让页面内容延伸到透明状态栏下。
 * 5.0 以下的系统不支持修改状态栏，调用不做任何事。
 */
public class StatusBarHelper {

    /**
     * 设置状态栏颜色。alpha 为叠加在颜色上的黑色透明度（0~255），0 即原色。
     */
    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        // Before Lollipop the window has no status bar colour call, so nothing happens.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The colour only shows once translucent status is cleared and the window is allowed to
        // draw system bar backgrounds.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    public static void setColor(Activity activity, int color, int alpha) {
        setStatusBarColor(activity, color, alpha);
    }

    /**
     * 浅色状态栏：图标和文字显示为深色（6.0 起支持）。
     */
    public static void setLightMode(Activity activity) {
        setLightMode(activity, true);
    }

    public static void setLightMode(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Only the light-status-bar bit changes; the other flags, including the layout ones setup
        // adds, stay as they were.
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * 状态栏透明、页面内容延伸到状态栏下（用于顶部是图片或色块的页面）。alpha 为状态栏上黑色遮罩的
     * 透明度（0~255）；offsetView 不为空时给它加上状态栏高度的上边距，使其内容不被状态栏遮住。
     */
    public static void setup(Activity activity, int alpha, View offsetView) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // The bar becomes black at the given alpha; 0 makes it fully transparent.
        window.setStatusBarColor(Color.argb(alpha, 0, 0, 0));

        // The tag marks a view that already got its margin; views without margin layout params are
        // skipped.
        if (offsetView != null && offsetView.getTag(R.id.status_bar_offset_added) == null
                && offsetView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) offsetView.getLayoutParams();
            params.topMargin += getStatusBarHeight(activity);
            offsetView.setLayoutParams(params);
            // 只加一次，重复调用不会累加
            offsetView.setTag(R.id.status_bar_offset_added, Boolean.TRUE);
        }
    }

    public static void apply(Activity activity, int alpha, View offsetView) {
        setup(activity, alpha, offsetView);
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the system dimension is missing, so no margin is added then.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        // Each channel is scaled by what the black overlay leaves and rounded: alpha 51 gives keep
        // 0.8, so red 255 becomes 204; the result is always opaque.
        float keep = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * keep + 0.5);
        int green = (int) (Color.green(color) * keep + 0.5);
        int blue = (int) (Color.blue(color) * keep + 0.5);
        return Color.argb(255, red, green, blue);
    }
}
