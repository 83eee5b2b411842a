/*
 * Part of the business-centre stand-in (see BizCenter): the POS cloud's web pages that program B
 * shows in its WebView (H5Fragment): the self-service shop page, the feedback page and the
 * pay-opening page. Each is a plain HTML form that a person fills in and that posts its fields to the
 * page's own address; the answer to a post is a page that tells what was done (or why not). The
 * pages' script reaches the app only through the page's bridge (unnamed.H5JsCallbacks:
 * window.MWNativeBridge.call(json), the app's replies coming to MWJSBridge.nativeCallback(base64)):
 * it sets the toolbar's title, asks for the user's token where a page needs it, and goes back to the
 * app's screen from a result page's 返回.
 */
package bizcenter;

final class H5Pages {

    /** callNative(module, method, params, onReply), and the app's replies handed to onReply by requestKey. */
    private static final String SCRIPT = "var requests = 0, waiting = {};\n"
            + "function callNative(module, method, params, onReply) {\n"
            + "  var key = method + '_' + (++requests);\n"
            + "  if (onReply) { waiting[key] = onReply; }\n"
            + "  window.MWNativeBridge.call(JSON.stringify({module: module, method: method, requestKey: key, params: params || {}}));\n"
            + "}\n"
            + "window.MWJSBridge = {nativeCallback: function (message) {\n"
            + "  var reply = JSON.parse(decodeURIComponent(escape(atob(message))));\n"
            + "  if (waiting[reply.requestKey]) { waiting[reply.requestKey](reply); delete waiting[reply.requestKey]; }\n"
            + "}};\n";

    private H5Pages() {
    }

    /** A page of that title; onLoad is the script run once it has loaded. */
    static BizCenter.Page page(String title, String body, String onLoad) {
        return new BizCenter.Page("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title>\n<script>\n" + SCRIPT
                + "window.onload = function () {\n"
                + "  callNative('h5_navigator_bar', 'set_nav_bar_center', {title: document.title});\n"
                + onLoad + "};\n</script></head>\n<body>\n<h3>" + esc(title) + "</h3>\n" + body + "\n</body></html>\n");
    }

    /** A form of the given fields that posts them to the page's own address. */
    static BizCenter.Page form(String title, String fields, String submit, String onLoad) {
        return page(title, "<form method=\"post\">\n" + fields
                + "<p><button type=\"submit\">" + esc(submit) + "</button></p>\n</form>", onLoad);
    }

    static String input(String label, String name, String type) {
        return "<p><label>" + esc(label) + " <input name=\"" + name + "\" type=\"" + type + "\"></label></p>\n";
    }

    static String textarea(String label, String name) {
        return "<p><label>" + esc(label) + "<br><textarea name=\"" + name + "\" rows=\"6\"></textarea></label></p>\n";
    }

    /** A choice of values, given as value, label, value, label … */
    static String select(String label, String name, String... options) {
        StringBuilder html = new StringBuilder("<p><label>" + esc(label) + " <select name=\"" + name + "\">");
        for (int i = 0; i + 1 < options.length; i += 2) {
            html.append("<option value=\"").append(esc(options[i])).append("\">").append(esc(options[i + 1])).append("</option>");
        }
        return html.append("</select></label></p>\n").toString();
    }

    static String hidden(String name, String value) {
        return "<input name=\"" + name + "\" type=\"hidden\" value=\"" + esc(value == null ? "" : value) + "\">\n";
    }

    /** The answer to a post that was done: what was done, and 返回 to the app's screen. */
    static BizCenter.Page done(String title, String message) {
        return page(title, "<p>" + esc(message) + "</p>\n"
                + "<p><button type=\"button\" onclick=\"callNative('h5_util', 'back_to_last')\">返回</button></p>", "");
    }

    /** The answer to a post that was refused: why, and back to the form. */
    static BizCenter.Page refused(String message) {
        return page("提交失败", "<p>" + esc(message) + "</p>\n"
                + "<p><button type=\"button\" onclick=\"history.back()\">返回修改</button></p>", "");
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
