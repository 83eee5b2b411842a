/*
 * Builds an ItemTouchHelper whose drag and swipe behaviour comes entirely from the DragListener
 * behind the given callback.
 */
package unnamed;

import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 列表的拖动排序：ItemTouchHelper 配上 DragItemCallback，attachToRecyclerView 后生效。
 */
public class DragSortHelper extends ItemTouchHelper {

    public DragSortHelper(DragItemCallback callback) {
        super(callback);
    }
}
