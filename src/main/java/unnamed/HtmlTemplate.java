/*
 * Fills a template string from a data map in two passes. build starts a scope list holding only
 * the data map. fill expands each block first, recursing into the block body with the current
 * item's map placed ahead of the outer scopes. It then replaces every placeholder in the expanded
 * text with the HTML-encoded value that lookup finds. Both setters return this so they can be
 * chained, and they turn a null argument into an empty template or an empty map.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills an HTML template (a report's page in the assets) with data. {@code ${key}} is replaced by
 * the value under the key (a path like {@code SysMode.PrintTime} goes into maps), HTML-escaped; the
 * part between {@code <!--each:key-->} and {@code <!--/each:key-->} is repeated for each item of
 * the list under the key, whose own keys it reads first.
 */
public class HtmlTemplate {

    /**
     * The lazy body and the \1 backreference end a block at the first closing marker with the same
     * key. DOTALL lets the body span lines. An inner block with a different key stays inside the
     * body and is expanded by the recursive fill.
     */
    private static final Pattern EACH = Pattern.compile("<!--each:([\\w.]+)-->(.*?)<!--/each:\\1-->", Pattern.DOTALL);
    /**
     * Keys may hold only word characters and dots, so text such as ${a-b} is not matched and stays
     * as written.
     */
    private static final Pattern VALUE = Pattern.compile("\\$\\{([\\w.]+)\\}");

    private String template = "";
    private HashMap<String, Object> data = new HashMap<>();

    public HtmlTemplate setTemplate(String template) {
        this.template = template == null ? "" : template;
        return this;
    }

    public HtmlTemplate setData(HashMap<String, Object> data) {
        this.data = data == null ? new HashMap<String, Object>() : data;
        return this;
    }

    public String build() {
        List<Map<?, ?>> scopes = new ArrayList<>();
        scopes.add(data);
        return fill(template, scopes);
    }

    /**
     * Blocks are expanded before values so that placeholders inside a block are filled once per
     * item, against that item's scope.
     */
    private static String fill(String text, List<Map<?, ?>> scopes) {
        Matcher each = EACH.matcher(text);
        StringBuffer out = new StringBuffer();
        while (each.find()) {
            StringBuilder repeated = new StringBuilder();
            Object list = lookup(each.group(1), scopes);
            // A missing key or a non-Iterable value repeats nothing, so the whole block is removed
            // from the output.
            if (list instanceof Iterable) {
                for (Object item : (Iterable<?>) list) {
                    List<Map<?, ?>> inner = new ArrayList<>();
                    // An item that is not a Map still repeats the body, but its placeholders can
                    // only read the outer scopes.
                    if (item instanceof Map) {
                        inner.add((Map<?, ?>) item);
                    }
                    // The item's map comes first, so its keys shadow outer keys of the same name.
                    inner.addAll(scopes);
                    repeated.append(fill(each.group(2), inner));
                }
            }
            // quoteReplacement keeps any $ or \ in the expanded text from being read as group
            // references.
            each.appendReplacement(out, Matcher.quoteReplacement(repeated.toString()));
        }
        each.appendTail(out);

        Matcher value = VALUE.matcher(out.toString());
        StringBuffer filled = new StringBuffer();
        while (value.find()) {
            Object v = lookup(value.group(1), scopes);
            // A null result becomes an empty string. Any other value is turned into text with
            // String.valueOf and then HTML-encoded.
            value.appendReplacement(filled, Matcher.quoteReplacement(v == null ? "" : TextUtils.htmlEncode(String.valueOf(v))));
        }
        value.appendTail(filled);
        return filled.toString();
    }

    /**
     * The first scope that contains the first key decides the result, even if the rest of the path
     * then gives null. For example, with scopes [{name:"A"}, {SysMode:{PrintTime:"x"}}], the path
     * SysMode.PrintTime skips the first scope and returns "x".
     */
    private static Object lookup(String path, List<Map<?, ?>> scopes) {
        String[] keys = path.split("\\.");
        for (Map<?, ?> scope : scopes) {
            if (!scope.containsKey(keys[0])) {
                continue;
            }
            Object v = scope.get(keys[0]);
            for (int i = 1; i < keys.length && v != null; i++) {
                // If a value in the middle of the path is not a Map, the result is null.
                v = v instanceof Map ? ((Map<?, ?>) v).get(keys[i]) : null;
            }
            return v;
        }
        return null;
    }
}
