package com.sollavo.widelypaycashier;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldelor.myd.cashier.R;

import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for in-app web pages. Robolectric's WebView runs no script, so a test plays the
 * page's part: it calls the JavaScript interface that the bridge registered, with the JSON that
 * the page's script sends, and reads the answers that the app sends back through the page's
 * callback function. Tests that use it run with {@code @Config(shadows = ShadowPageWebView.class)}.
 */
public final class WebPages {
    private static int serial;

    private WebPages() {
    }

    /**
     * Starts the page that the given screen asked for: the intent (often the implicit
     * APP_URL_SCHEME://web one) is resolved through the manifest, and the page then loads.
     */
    public static Activity open(Activity from) {
        Intent intent = Screens.next(from);
        if (intent.getComponent() == null) {
            ResolveInfo info = from.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                throw new AssertionError("no activity for " + intent);
            }
            intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Activity page = Screens.start(intent);
        // the engine's part: the page that was asked for starts and finishes loading
        WebView web = webView(page);
        String url = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** From the login screen of a later run, the user opens the service agreement page. */
    public static Activity agreementFromLogin() throws Exception {
        Session.freshInstall();
        Activity login = Session.loginScreen();
        login.findViewById(R.id.tv_protocol).performClick();
        Screens.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        return open(login);
    }

    public static WebView webView(Activity page) {
        return page.findViewById(R.id.webView);
    }

    /**
     * Sends an action as the page's script does (module, method, JSON params and a callback id)
     * and returns the answer that the app sent back for that callback id, or null.
     */
    public static JsonObject call(Activity page, String module, String method, String params) throws Exception {
        String cbId = "cb" + (++serial);
        JsonObject message = new JsonObject();
        message.addProperty("cbId", cbId);
        message.addProperty("method", method);
        message.addProperty("apiParams", params);
        send(page, module, message.toString());
        return answer(page, cbId);
    }

    /** The callback id of the last call, for answers that come later (a tap, a back press). */
    public static String lastCallId() {
        return "cb" + serial;
    }

    /** Calls the JS interface that the bridge registered for the module, with a raw message. */
    public static void send(Activity page, String module, String json) throws Exception {
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("__" + module + "_android");
        if (bridge == null) {
            throw new AssertionError("no JS interface for module " + module);
        }
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, module, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last answer that the app sent for a callback id, or null. */
    public static JsonObject answer(Activity page, String cbId) {
        JsonObject found = null;
        for (JsonObject sent : sent(page)) {
            if (sent.has("cbId") && cbId.equals(sent.get("cbId").getAsString())) {
                found = sent;
            }
        }
        return found;
    }

    /** The last message that the app sent to the page by name (module), or null. */
    public static JsonObject message(Activity page, String module) {
        JsonObject found = null;
        for (JsonObject sent : sent(page)) {
            if (sent.has("module") && module.equals(sent.get("module").getAsString())) {
                found = sent;
            }
        }
        return found;
    }

    /** Everything that the app sent through the page's callback function, decoded, in order. */
    public static List<JsonObject> sent(Activity page) {
        ShadowPageWebView shadow = Shadow.extract(webView(page));
        List<JsonObject> out = new ArrayList<>();
        for (String script : shadow.getEvaluatedScripts()) {
            int start = script.indexOf("(\"");
            int end = script.lastIndexOf("\")");
            if (!script.startsWith("javascript:window.__hybrid_native_callback(") || start < 0 || end < start) {
                continue;
            }
            byte[] json = Base64.getMimeDecoder().decode(script.substring(start + 2, end));
            out.add(JsonParser.parseString(new String(json, StandardCharsets.UTF_8)).getAsJsonObject());
        }
        return out;
    }
}
