/*
 * Interprets hybrid links: a URI whose host is "wireless" carries query parameters for the target
 * (current or new page), the protocol (native, web or file), loading and nav-bar flags, and a
 * Base64 url. resolveUrl decodes that url and builds the real address from the protocol, while
 * other URIs pass through as their own string.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import cn.raldelor.hybrid.core.protocol.Hybrid;

public final class UriHelper {
    /**
     * Uri matches none of the container types in EmptyUtils, so this is a null check plus an
     * exact, case-sensitive test for the http or https scheme.
     */
    public static boolean isHttpUrl(Uri uri) {
        return EmptyUtils.isNotEmpty(uri)
                && (TextUtils.equals(uri.getScheme(), "http")
                || TextUtils.equals(uri.getScheme(), "https"));
    }


    public static boolean isHybridUri(Uri uri) {
        return uri != null && TextUtils.equals(uri.getHost(), "wireless");
    }

    public static boolean isCurrentTarget(Uri uri) {
        return isHybridUri(uri) &&
                TextUtils.equals(uri.getQueryParameter("target"), "current");
    }

    /**
     * A native-protocol URI counts as a new target even without target=new.
     */
    public static boolean isNewTarget(Uri uri) {
        return isHybridUri(uri) && (TextUtils.equals(uri.getQueryParameter("target"), "new") ||
                isNativeProtocol(uri));
    }

    public static boolean isNativeProtocol(Uri uri) {
        String protocol = uri.getQueryParameter("protocol");
        return isHybridUri(uri)
                && TextUtils.equals(protocol, "native");
    }

    public static boolean isWebProtocol(Uri uri) {
        String protocol = uri.getQueryParameter("protocol");
        return isHybridUri(uri)
                && TextUtils.equals(protocol, "web");
    }

    public static boolean isFileProtocol(Uri uri) {
        String protocol = uri.getQueryParameter("protocol");
        return isHybridUri(uri) && TextUtils.equals(protocol, "file");
    }

    /**
     * These flags are true only for the exact value "1"; "true" or a missing parameter gives
     * false.
     */
    public static boolean isShowLoading(Uri uri) {
        return isHybridUri(uri)
                && TextUtils.equals(uri.getQueryParameter("showloading"), "1");
    }

    public static boolean isNavBarHidden(Uri uri) {
        return isHybridUri(uri)
                && TextUtils.equals(uri.getQueryParameter("navBarHidden"), "1");
    }

    public static String resolveUrl(Uri uri) {
        if (!isHybridUri(uri)) {
            return uri.toString();
        } else {
            String urlBase64 = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(urlBase64)) {
                String decodeUrl = new String(Base64.decode(restoreBase64Chars(urlBase64), Base64.DEFAULT), Charset.forName("utf-8"));
                if (isNativeProtocol(uri)) {
                    return String.format("%s://%s", Hybrid.getAppScheme(), decodeUrl);
                } else if (isFileProtocol(uri)) {
                    return "file:///android_asset/" + decodeUrl;
                } else if (isWebProtocol(uri)) {
                    return decodeUrl;
                }
            }
            return uri.toString();
        }
    }

    /**
     * Turns each "Y-B" sequence back into "+" before the Base64 text is decoded.
     */
    private static String restoreBase64Chars(String str) {
        return str.replace("Y-B", "+");
    }


}
