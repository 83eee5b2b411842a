/*
 * Static helpers for the upgrade flow: they find and validate a previously downloaded package,
 * start the system installer for an APK, choose the storage directory, and read network state.
 * They also store the last version check and an ignored version per appId in SharedPreferences.
 * findValidFile rebuilds the path with PackageDownloader.getFilePath, so it must be given the same
 * dir, appId and extension that the download used. urlEncodeNonAscii percent-encodes characters
 * above 255 so the url can be opened.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.net.URLEncoder;

public class UpgradeUtils {


    /**
     * 查找本地有效的更新包文件
     * @param versionInfo 当前版本信息
     * @return 如果下载的文件有效则返回，否则返回null
     */
    public static File findValidFile(Context appContext, String dir, int appId, VersionInfo versionInfo, String extension) {
        // A file is returned only if its length equals versionInfo.size and, for urls ending in
        // .apk, the archive's versionCode is at least the expected one. Any other regular file at
        // that path is deleted, including when reading the archive throws. Null arguments or a
        // missing file give null without deleting anything.
        if (versionInfo == null || appContext == null) return null;
        try {
            String filePath = PackageDownloader.getFilePath(appContext, dir, appId, versionInfo.versionCode, versionInfo.url, extension);
            File file = new File(filePath);
            if (file.isFile() && file.exists()) {
                boolean available = false;
                if (file.length() == versionInfo.size) { //文件大小必须相等
                    if (!versionInfo.url.endsWith(".apk")) {    //URL 不以 .apk 结尾时不做包校验
                        available = true;
                    } else {
                        try {
                            //校验 APK 的版本号
                            PackageManager pm = appContext.getPackageManager();
                            PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
                            // Example: an expected versionCode of 17050580 accepts an archive
                            // reporting 17050580 or higher, and rejects 17050500 or an unreadable
                            // archive whose info is null.
                            if (info != null && info.versionCode >= versionInfo.versionCode) {
                                available = true;
                            }
                        } catch (Exception e) {
                            UpgradeLog.logException(e);
                        }
                    }
                }
                if (available) {
                    return file;
                } else {
                    file.delete();
                }
            }
        } catch (Exception e) {
            UpgradeLog.logException(e);
        }
        return null;
    }

    /**
     * @param file 文件路径
     *             调用系统安装程序
     */
    public static void installApk(Context context, File file) {
        if (context == null || file == null) return;
        try {
            // Files whose names do not end in .apk are ignored without error.
            if (!file.getName().endsWith(".apk")) return;
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".mydUpgradeProvider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            // 执行安装动作
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK lets the installer start from a context that is not an Activity, such as
            // the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex) {
            UpgradeLog.logException(ex);
        }
    }

    public static boolean isStorageAvailable() {
        return SdcardUtil.isSdcardMounted() && SdcardUtil.hasEnoughFreeSpace();
    }

    /**
     * Prefers the app-specific external files dir mwupgrade; if the system returns null, it builds
     * a path under the external storage root by hand. Returns an empty string when external
     * storage is not mounted.
     */
    public static String getStorageDir(Context context) {
        if (SdcardUtil.isSdcardMounted()) {
            File file = context.getExternalFilesDir("mwupgrade");
            if (file != null) {
                return file.getAbsolutePath();
            } else {
                return Environment.getExternalStorageDirectory().getPath() + "/Android/Data/" + context.getPackageName() + "/files/mwupgrade";
            }
        }
        return "";
    }

    public static void saveVersionInfo(Context appContext, int appId, VersionInfo versionInfo) {
        SharedPreferences prefs = appContext.getSharedPreferences("version_check_history", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // A null versionInfo is stored as an empty string, which loadVersionInfo treats as no
        // record and answers with null.
        String vInfoStr = versionInfo == null ? "" : VersionInfo.toJson(versionInfo);
        editor.putString("versionCheckResponse_" + appId, vInfoStr);
        editor.apply();
    }

    public static VersionInfo loadVersionInfo(Context appContext, int appId) {
        SharedPreferences prefs = appContext.getSharedPreferences("version_check_history", Context.MODE_PRIVATE);
        String jsonStr = prefs.getString("versionCheckResponse_" + appId, "");
        if (!TextUtils.isEmpty(jsonStr)) {
            // A stored string that fails to parse comes back as an empty VersionInfo, not null.
            return VersionInfo.fromJsonString(jsonStr);
        }
        return null;
    }

    public static int getIgnoredVersion(Context appContext, int appId) {
        SharedPreferences prefs = appContext.getSharedPreferences("version_check_history", Context.MODE_PRIVATE);
        // 0 means that no version has been ignored for this appId.
        return prefs.getInt("ignore_versions_" + appId, 0);
    }

    public static void setIgnoredVersion(Context appContext, int appId, int ignoredVersion) {
        SharedPreferences prefs = appContext.getSharedPreferences("version_check_history", Context.MODE_PRIVATE);
        prefs.edit().putInt("ignore_versions_" + appId, ignoredVersion).apply();
    }

    public static int getVersionCode(Context context) {
        // Falls back to 1 if the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * url有中文，而中文会带来很多问题，通过此方法对URL中的中文进行编码
     */
    public static String urlEncodeNonAscii(String urlStr) {
        if (TextUtils.isEmpty(urlStr)) return "";
        char[] charArr = urlStr.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < charArr.length; i++) {
            char character = charArr[i];
            // Only chars above 255 are encoded; ASCII and Latin-1 chars, spaces and reserved
            // characters pass through unchanged. Example: the char U+4E0B becomes %E4%B8%8B.
            if ((int) character < 0 || (int) character > 255) {
                try {
                    String part = character + "";
                    // A valid surrogate pair is encoded together as one 4-byte UTF-8 sequence, and
                    // i is advanced past its second half; a lone surrogate is encoded by itself.
                    if (Character.isHighSurrogate(character) && i + 1 < charArr.length && Character.isLowSurrogate(charArr[i + 1])) {
                        part = new String(charArr, i, 2);
                        i++;
                    }
                    String encodeStr = URLEncoder.encode(part, "UTF-8");
                    sb.append(encodeStr);
                } catch (Exception e) {
                    UpgradeLog.logException(e);
                }
            } else {
                sb.append(character);
            }
        }

        return sb.toString();
    }

    /**
     * 判断当前网络类型是否为允许的移动网络类型
     *
     * @param context 当前Activity 上下文
     * @return true 网络类型允许
     */
    public static boolean isNetworkTypeAllowed(Context context) {
        // Returns true only for the mobile data types listed; Wi-Fi, Ethernet or no network (-1)
        // give false.
        int type = getNetworkType(context);
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
            case ConnectivityManager.TYPE_MOBILE_MMS:
            case ConnectivityManager.TYPE_MOBILE_SUPL:
            case ConnectivityManager.TYPE_MOBILE_DUN:
            case ConnectivityManager.TYPE_MOBILE_HIPRI:
                return true;
            default:
                return false;
        }
    }

    /**
     * 判断网络是否可用
     *
     * @param context 上下文
     * @return true 网络可用 false 网络不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Gives false when the system service or the active network is missing.
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 获取当前网络类型
     *
     * @param context 上下文
     * @return 网络类型，网络不可用时返回 -1
     * @see ConnectivityManager
     * @see NetworkInfo#getType()
     */
    public static int getNetworkType(Context context) {
        // -1 covers a missing service, no active network, and an active network that is not
        // available.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                if (activeNetworkInfo.isAvailable()) {
                    return activeNetworkInfo.getType();
                }
            }
        }
        return -1;
    }
}
