package unnamed;

import android.text.TextUtils;

import com.raldelor.myd.cashier.R;

/**
 * Base URLs of the POS cloud. The default is the setting {@code R.string.pos_server_url}; a
 * non-release build may point it elsewhere at start (ConfigKeys 991, DinnerApplication.initDevConfig).
 * The member services live under the same base.
 */
public class ServerUrl {

    private static String url = null;

    public static void setUrl(String newUrl) {
        url = newUrl;
    }

    public static String baseUrl() {
        String base = TextUtils.isEmpty(url)
                ? AppManager.getContext().getString(R.string.pos_server_url) : url;
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getMemberUrl() {
        return baseUrl() + "member/";
    }

    public static String getAirMemberUrl() {
        return baseUrl() + "airmember/";
    }
}
