/*
 * Accepts a price edit only if the whole resulting text still looks like a price.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 价格输入框的过滤：只收数字与一个小数点，整数最多 7 位、小数最多 2 位；不合的输入不接受。
 */
public class PriceInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Builds the text as it would read after the edit: the part before the change, the new
        // input, then the part after.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // For example, "12.3" plus "4" gives "12.34", which is kept. "12.34" plus "5" and
        // "1234567" plus "8" both fail and are dropped. Empty text and a lone "." both match, so
        // clearing the field is allowed.
        if (result.matches("\\d{0,7}(\\.\\d{0,2})?")) {
            // Returning null keeps the edit as typed; returning an empty string discards the
            // input.
            return null;
        }
        return "";
    }
}
