/*
 * Static helpers for a hybrid page's native parts: they build the title bar's back button and
 * title text from a TitleBarStyle, gather device and version facts into an AppInfoResult, report
 * whether notifications are enabled, open the app's details settings, and parse color strings
 * without throwing. parseColorSafe feeds the title color fallback chain in createColoredTitleView.
 */
package cn.raldelor.hybrid.api.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.raldelor.hybrid.api.controller.util.AppInfoResult;
import cn.raldelor.hybrid.core.protocol.Hybrid;

import unnamed.AppVersion;
import unnamed.DeviceInfo;
import unnamed.HybridPage;
import unnamed.Logger;
import unnamed.R;
import unnamed.SoftInputHelper;
import unnamed.TitleBarStyle;

public class HybridViewUtils {

    /**
     * Returns a wrap-width, full-height button whose click calls onBackPressed, or null after
     * logging the type when the style has no left icon for it, so callers must check for null
     * before adding it to a layout.
     */
    public static AppCompatImageButton createBackButton(final Activity activity,
                                                        TitleBarStyle style, int type) {
        AppCompatImageButton imageButton = new AppCompatImageButton(activity);
        imageButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        SoftInputHelper.padding(imageButton).setLeft(15).setRight(15).apply();
        int icon = style.getLeftIcon(type);
        if (icon != 0) {
            imageButton.setImageResource(icon);
            imageButton.setBackgroundResource(R.drawable.selector_btn_foreground);
            imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
            return imageButton;
        } else {
            Logger.log(String.format("请检查下type为%d的icon是否存在", type));
            return null;
        }
    }

    public static AppCompatTextView createTitleView(Activity activity,
                                                    TitleBarStyle style, String title) {
        return createColoredTitleView(activity, style, title, null);
    }

    /**
     * Takes the first non-zero color from the parsed defaultTextColor, style.getTitleColor() and
     * R.color.titleTextColor, in that order; null or "bad" parses to 0 and falls through, while
     * "#FF0000" gives 0xFFFF0000 and is used.
     */
    public static AppCompatTextView createColoredTitleView(Activity activity,
                                                                TitleBarStyle style, String title,
                                                                String defaultTextColor) {
        int textColor = parseColorSafe(defaultTextColor);
        if (textColor == 0) {
            textColor = style.getTitleColor();
        }
        if (textColor == 0) {
            textColor = activity.getResources().getColor(R.color.titleTextColor);
        }
        // Sizes are treated as pixels: a non-zero style size is used as is, otherwise getDimension
        // returns the resource already in pixels, hence COMPLEX_UNIT_PX below.
        float textSize = style.getTitleSize() != 0 ? style.getTitleSize() : activity
                .getResources().getDimension(R.dimen.titleTextSize);
        AppCompatTextView textView = new AppCompatTextView(activity);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // One line only, with an overlong title cut by a trailing ellipsis.
        textView.setMaxLines(1);
        textView.setText(title);
		textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    /**
     * The OS string has no separator, so release 8.1 gives "Android8.1", and the model joins brand
     * and model with a space.
     */
    public static AppInfoResult buildAppInfo(HybridPage page){
        AppInfoResult result = new AppInfoResult();
        result.setPlatform("Android");
        result.setOs("Android" + Build.VERSION.RELEASE);
        result.setDeviceModel(Build.BRAND + " " + Build.MODEL);
        // Version and build are read through the page's activity.
        result.setVersion(AppVersion.getVersion(page.getHostActivity()));
        result.setBuild(AppVersion.getBuild(page.getHostActivity()));
        result.setHybridVersion(Hybrid.getVersion());
        result.setVersionDescription(Hybrid.getVersionDescription());
        DeviceInfo deviceInfo = page.getBridge().getDeviceInfo(page.getHostActivity());
        // Device id, city, coordinates and status-bar height stay unset when the bridge returns no
        // DeviceInfo.
        if(deviceInfo!=null) {
            result.setDeviceid(deviceInfo.getDeviceid());
            result.setCityid(deviceInfo.getCityid());
            result.setLat(deviceInfo.getLat());
            result.setLng(deviceInfo.getLng());
            result.setStatusBarHeight(deviceInfo.getStatusBarHeight());
        }
        return result;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }


    /**
     * Returns true once startActivity returns, and false after printing the stack trace if
     * anything throws, for example when no activity handles the intent.
     */
    public static boolean openAppSettings(Context context) {
        try {
            Intent intent = new Intent();
            // NEW_TASK lets a non-activity context, such as the application context, start the
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 及以上
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                // API 8 及以下
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                // On API 8 and below the details screen is named by explicit class, with the
                // package passed as an extra instead of a URI.
                intent.setAction(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns what Color.parseColor gives, or 0 when it throws on null or malformed input; a valid
     * "#00000000" also yields 0, so callers cannot tell transparent from failure.
     */
    public static int parseColorSafe(String color){
        try {
            return Color.parseColor(color);
        }catch (Exception e){
            return 0;
        }
    }
}
