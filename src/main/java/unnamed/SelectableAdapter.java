/*
 * A non-instantiable holder for Selectable, a list item that stores its own selection flag; the
 * flag is false until setSelected changes it.
 */
package unnamed;

/**
 * 单选列表用到的类型。
 */
public final class SelectableAdapter {

    private SelectableAdapter() {
    }

    /**
     * 带选中状态的列表项，可放进 {@link BaseDateAdapter}。
     */
    public static class Selectable implements DateItem {

        private boolean selected;

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
