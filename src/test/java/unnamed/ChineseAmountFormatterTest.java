/*
 * Tests formatCurrency's Chinese wording of amounts and PushVoiceManager.trimAmount. Whole amounts
 * carry their units, a run of zeros gives one 零, trailing zeros vanish, and 0 gives B零元. Fractions
 * follow 点 digit by digit, and input that is not a number gives a bare 零 without B or 元.
 * trimAmount drops trailing zeros and a bare point, and turns an empty string into 0.
 */
package unnamed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * The wording of a spoken payment: "B" (收款), the amount in Chinese, "元".
 */
@RunWith(RobolectricTestRunner.class)
public class ChineseAmountFormatterTest {

    @Test
    public void wholeAmountsAreSpokenWithTheirUnitsAndOneZeroForARunOfZeros() {
        assertEquals("B三元", ChineseAmountFormatter.formatCurrency("3"));
        assertEquals("B一百一十元", ChineseAmountFormatter.formatCurrency("110"));
        assertEquals("B一千零五元", ChineseAmountFormatter.formatCurrency("1005"));
        // After 一十万 the four zeros collapse into one 零 before the final 一.
        assertEquals("B一十万零一元", ChineseAmountFormatter.formatCurrency("100001"));
        assertEquals("B一千万元", ChineseAmountFormatter.formatCurrency("10000000"));
        assertEquals("B一亿二千三百四十五万六千七百八十九元", ChineseAmountFormatter.formatCurrency("123456789"));
        assertEquals("B零元", ChineseAmountFormatter.formatCurrency("0"));
    }

    @Test
    public void theFractionIsSpokenDigitByDigitAfter点() {
        assertEquals("B一十五点五元", ChineseAmountFormatter.formatCurrency("15.5"));
        // Each fraction digit is spoken, including the leading zero, so 05 becomes 零五.
        assertEquals("B一十二点零五元", ChineseAmountFormatter.formatCurrency("12.05"));
    }

    @Test
    public void anAmountThatIsNoNumberIsSpokenAs零() {
        assertEquals("零", ChineseAmountFormatter.formatCurrency(null));
        assertEquals("零", ChineseAmountFormatter.formatCurrency("abc"));
        // A partly numeric string counts as no number at all.
        assertEquals("零", ChineseAmountFormatter.formatCurrency("1.x"));
    }

    @Test
    public void thePushedAmountLosesItsTrailingZerosBeforeItIsWorded() {
        PushVoiceManager voice = PushVoiceManager.getInstance();
        assertEquals("15.5", voice.trimAmount("15.50"));
        assertEquals("3", voice.trimAmount("3.00"));
        assertEquals("100", voice.trimAmount("100"));
        // An empty amount becomes 0, which formatCurrency words as B零元.
        assertEquals("0", voice.trimAmount(""));
    }
}
