package unnamed;

/**
 * The name under which the POS code reaches the amount formatter
 * com.raldelor.android.pos.util.MoneyFormatter.
 */
public class MoneyFormatter extends com.raldelor.android.pos.util.MoneyFormatter {
}
