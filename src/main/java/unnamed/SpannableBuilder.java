/*
 * SpannableStringBuilder subclass whose append and appendWithSpan return this type for chaining.
 * Its constructors and appendWithSpan cover just the given text with a span, always using
 * SPAN_EXCLUSIVE_EXCLUSIVE.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 *  SpannableBuilder 基于SpannableStringBuilder进行封装
 *  避免链式的setSpan过于复杂。
 *
 *  避免过多的临时变量
 */

public class SpannableBuilder extends SpannableStringBuilder {
    private int spanFlags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;

    public SpannableBuilder() {
        super("");
    }

    public SpannableBuilder(CharSequence text) {
        super(text);
    }

    public SpannableBuilder(CharSequence text, Object what) {
        super(text);
        applySpan(what, 0, text.length());
    }

    public SpannableBuilder appendWithSpan(CharSequence text, Object what) {
        append(text);
        // The start is computed after the append: appending "cd" to "ab" gives length 4, so the
        // span covers 2 to 4.
        applySpan(what, length() - text.length(), length());
        return this;
    }

    @Override
    public SpannableBuilder append(CharSequence text) {
        super.append(text);
        return this;
    }

    private void applySpan(Object what, int start, int end) {
        setSpan(what, start, end, spanFlags);
    }
}
