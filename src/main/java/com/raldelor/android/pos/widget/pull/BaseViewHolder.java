package com.raldelor.android.pos.widget.pull;

import android.view.View;

/**
 * A row that can be picked up and moved: told when it is picked and when it is put down.
 */
public abstract class BaseViewHolder extends PullViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void onRowSelected() {
    }

    public void onRowDeselected() {
    }
}
