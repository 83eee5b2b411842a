/*
 * Provides the defaults: drag on, long-press drag following isDragEnabled, and swipe off. A swipe
 * ends in onItemDismiss, which does nothing unless it is overridden.
 */
package unnamed;

/**
 * 列表拖动排序与滑动删除的回调。页面只覆写它用到的方法：拖动时交换数据，滑走时删除数据。
 */
public abstract class DragListener {

    /**
     * 拖动一行从 fromPosition 到相邻的 toPosition
     */
    public abstract void onItemMove(int fromPosition, int toPosition);

    /**
     * 当前是否允许拖动
     */
    public boolean isDragEnabled() {
        return true;
    }

    /**
     * 长按是否开始拖动
     */
    public boolean isLongPressDragEnabled() {
        return isDragEnabled();
    }

    /**
     * 当前是否允许滑动
     */
    public boolean isSwipeEnabled() {
        return false;
    }

    /**
     * DragItemCallback reads this method and not isSwipeEnabled directly, so overriding either one
     * switches swipe.
     */
    public boolean isItemViewSwipeEnabled() {
        return isSwipeEnabled();
    }

    /**
     * 一行被滑走
     */
    public void onItemSwiped(int position) {
        onItemDismiss(position);
    }

    public void onItemDismiss(int position) {
    }
}
