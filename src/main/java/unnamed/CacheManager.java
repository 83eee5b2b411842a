/*
 * Empties the app's internal and external cache directories and clears WebView cookies and web
 * storage, all in one clearAll call on the single shared instance.
 */
package unnamed;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.raldelor.android.pos.base.AppContextHolder;

import java.io.File;

/**
 * 清除应用缓存：缓存目录（图片、网页资源、语音等）以及网页的 Cookie 和本地存储。
 * 退出登录时调用，避免下一个账号看到上一个账号的数据。
 */
public class CacheManager {

    private static final CacheManager instance = new CacheManager();

    public static CacheManager getInstance() {
        return instance;
    }

    private CacheManager() {
    }

    public void clearAll() {
        Context context = AppContextHolder.getAppContext();
        // A null app context skips only the file part; the web data is still cleared.
        if (context != null) {
            deleteChildren(context.getCacheDir());
            deleteChildren(context.getExternalCacheDir());
        }
        try {
            CookieManager.getInstance().removeAllCookies(null);
            WebStorage.getInstance().deleteAllData();
        } catch (Exception e) {
            // 设备上没有 WebView 时跳过网页数据
            e.printStackTrace();
        }
    }

    private static void deleteChildren(File dir) {
        if (dir == null) {
            return;
        }
        // listFiles gives null for a missing or unreadable directory, which ends the call;
        // children are removed depth first and the directory passed in stays.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
