package com.raldelor.android.pos.widget.pull;

import android.content.Context;

/**
 * A divider line between the rows of a pull list, in the list's orientation (1: vertical).
 */
public class DividerDecoration extends ListDividerDecoration {

    public DividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
