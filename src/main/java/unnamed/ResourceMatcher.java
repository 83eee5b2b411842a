/*
 * Decides whether a WebView resource request should be intercepted, judging by the page host, the
 * resource host, and the resource's extension or Accept header.
 */
package unnamed;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResourceMatcher {

    /**
     * Maps a resource host to the extensions it serves; the key "webPage" instead lists the
     * allowed page hosts.
     */
    private Map<String, List<String>> hostExtensions;

    /**
     * uri is the page and resourceUri the requested resource. Both hosts must be listed. Any exception
     * yields false.
     */
    public boolean shouldIntercept(@NonNull Uri uri, @NonNull Uri resourceUri, Map<String, String> headers) {
        try {
            if (hostExtensions == null || hostExtensions.isEmpty()) {
                return false;
            }
            String rHost = resourceUri.getHost();
            List<String> rExtList = hostExtensions.get(rHost);
            if (rExtList == null || rExtList.isEmpty()) {
                return false;
            }
            List<String> hostList = hostExtensions.get("webPage");
            String pHost = uri.getHost();
            if (hostList == null || !hostList.contains(pHost)) {
                return false;
            }
            String uriStr = resourceUri.toString();

            // Requests whose URL contains this path are never intercepted, even when their
            // extension is listed.
            if (uriStr.contains("mwlog/hm.gif")) {
                return false;
            }

            // The extension comes from the URL: a URL ending in app.js?v=1 gives js, which is
            // checked against the resource host's list.
            String ext = MimeTypeMap.getFileExtensionFromUrl(uriStr);

            if (!TextUtils.isEmpty(ext) && rExtList.contains(ext)) {
                return true;
            }

            // With no URL extension, each MIME type in Accept, such as image/webp, is mapped to an
            // extension, and the first one found in the host's list returns true.
            if (TextUtils.isEmpty(ext) && headers != null) {
                String mimeStr = headers.get("Accept");
                if (mimeStr != null) {
                    Pattern pattern = Pattern.compile("[a-z]{2,}/[a-z.-]{2,}");
                    Matcher matcher = pattern.matcher(mimeStr);
                    while (matcher.find()) {
                        String f = matcher.group();
                        ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(f);
                        if (!TextUtils.isEmpty(ext) && rExtList.contains(ext)) {
                            return true;
                        }
                    }
                }
            }

            return false;
        } catch (Exception e) {
            return false;
        }
    }

}
