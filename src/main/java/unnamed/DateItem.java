/*
 * Represents one cell of the transaction-date picker and its selection state. Cells count as
 * enabled and before today unless an implementation overrides those methods, so by default every
 * cell is selectable.
 */
package unnamed;

/**
 * 交易日期选择里的一个日期格（日、周或月）。
 */
public interface DateItem {

    boolean isSelected();

    void setSelected(boolean selected);

    /**
     * 是否可用（有数据、不在未来），默认可用。
     */
    default boolean isEnabled() {
        return true;
    }

    /**
     * 是否在今天之前，默认是。
     */
    default boolean isBeforeToday() {
        return true;
    }

    /**
     * 可用且不在未来的格子才能被点选。
     */
    default boolean isSelectable() {
        // Overriding either method to return false makes the cell unpickable, for example a future
        // day whose isBeforeToday returns false.
        return isEnabled() && isBeforeToday();
    }
}
