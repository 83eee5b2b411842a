/*
 * Sends blocking HTTP GET requests and builds URL query strings for them. httpGet connects with a
 * 10 s connect timeout and a 20 s read timeout, reads the body as GBK text line by line, and
 * returns whatever it has read. Failures during the request are logged and not thrown, so a caller
 * gets an empty or partial string instead of an exception. encodeParams turns a map into key=value
 * pairs joined by '&', with each value URL-encoded as UTF-8.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络通讯助手类
 */

public class HttpUtils {

    /**
     * 以GET方式发送网络请求，若出现异常，则返回已读取到的内容
     *
     * @param url
     * @return
     */
    public static String httpGet(String url) throws IOException {
        UpgradeLog.logDebug("MWUpgrade_Http", url);
        // A malformed URL throws here, before the try block, so it reaches the caller as an
        // exception and is not turned into an empty result.
        URL str_url = new URL(url);
        BufferedReader rd = null;
        StringBuilder sb = new StringBuilder("");
        HttpURLConnection uc = null;
        try {
            uc = (HttpURLConnection) str_url.openConnection();
            uc.setRequestMethod("GET");
            uc.setUseCaches(false);
            uc.setConnectTimeout(10 * 1000);
            uc.setReadTimeout(20 * 1000);
            uc.setInstanceFollowRedirects(true);
            uc.connect();
            // The body is always decoded as GBK, whatever charset the response headers declare.
            rd = new BufferedReader(new InputStreamReader(uc.getInputStream(), "gbk"));
            sb = new StringBuilder();
            String temp_line = null;
            // readLine drops line terminators, and each line is given back a "\n", so CRLF becomes
            // LF and a non-empty result always ends with a newline.
            while ((temp_line = rd.readLine()) != null) {
                sb.append(temp_line);
                sb.append("\n");
            }
        } catch (Exception ex) {
            // Any failure is logged and swallowed, including an error status, which makes
            // getInputStream throw. sb keeps the lines read so far, so the caller cannot tell a
            // failure from a short body.
            UpgradeLog.logException(ex);
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (Exception e) {
                    UpgradeLog.logException(e);
                }
            }
            if (uc != null) {
                try {
                    uc.disconnect();
                } catch (Exception e) {
                    UpgradeLog.logException(e);
                }
            }
        }
        UpgradeLog.logDebug("MWUpgrade_Http", "result=" + sb.toString());
        return sb.toString();
    }

    /**
     * URL编码
     *
     * @param params
     * @return
     */
    public static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            sb.append(key).append("=");
            try {
                // A null value still writes "key=" with an empty value. URLEncoder turns spaces
                // into '+'.
                if (params.get(key) != null) {
                    sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                UpgradeLog.logException(e);
            }
            sb.append("&");
        }
        // Drops the trailing '&', so {a="1", b=null} gives "a=1&b=" (pair order follows the map's
        // iteration order). An empty map gives "".
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : sb.toString();
    }
}
