/*
 * Adapts a DragListener to ItemTouchHelper. The movement flags and the long-press and swipe
 * switches come from the listener, and each move or swipe is forwarded as adapter positions.
 * BaseViewHolder rows are told when they are picked up and when they are released.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.raldelor.android.pos.widget.pull.BaseViewHolder;

/**
 * ItemTouchHelper 的回调：上下拖动、左右滑动，每一步交给 DragListener。
 */
public class DragItemCallback extends ItemTouchHelper.Callback {

    private final DragListener listener;

    public DragItemCallback(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag is vertical only and swipe is horizontal only. When the listener disables one, its
        // half of the flags is 0 and ItemTouchHelper ignores that gesture.
        int dragFlags = listener.isDragEnabled() ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        int swipeFlags = listener.isItemViewSwipeEnabled() ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return listener.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return listener.isItemViewSwipeEnabled();
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Positions are read at callback time. Returning true tells ItemTouchHelper the row has
        // moved, so the listener's onItemMove has to move the data and notify the adapter itself.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, marks the row as selected. The instanceof check also
        // rejects a null holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof BaseViewHolder) {
            ((BaseViewHolder) viewHolder).onRowSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The row is marked deselected only after the default cleanup has run.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof BaseViewHolder) {
            ((BaseViewHolder) viewHolder).onRowDeselected();
        }
    }
}
