package unnamed;

import com.raldelor.myd.cashier.R;

/**
 * The attribute sets (declare-styleable) that the program's own views read their XML attributes
 * through, by index.
 */
public class StyleableResources {

    public static class Styleables {
        public static final int[] EditorView = R.styleable.EditorView;
    }

    public static class Styleable {
        public static final int[] NiceSpinner = R.styleable.NiceSpinner;
        public static final int[] orderDishesCustomRequestView = R.styleable.orderDishesCustomRequestView;
    }
}
