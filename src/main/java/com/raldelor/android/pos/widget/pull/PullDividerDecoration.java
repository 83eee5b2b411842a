package com.raldelor.android.pos.widget.pull;

import android.content.Context;

/**
 * A divider line between the rows of a pull list, in the list's orientation (1: vertical).
 */
public class PullDividerDecoration extends ListDividerDecoration {

    public PullDividerDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
