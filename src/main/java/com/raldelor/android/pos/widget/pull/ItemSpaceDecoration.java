package com.raldelor.android.pos.widget.pull;

/**
 * Even gaps between the cells of a grid of the given column count (as GridSpacingDecoration).
 */
public class ItemSpaceDecoration extends GridSpacingDecoration {

    public ItemSpaceDecoration(int space, int spanCount) {
        super(space, spanCount);
    }
}
