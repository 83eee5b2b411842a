package unnamed;

/**
 * The name under which the POS code reaches the date helper com.raldelor.android.tools.DateFormatUtil.
 */
public class DateFormatUtil extends com.raldelor.android.tools.DateFormatUtil {
}
