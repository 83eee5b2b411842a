package com.raldelor.android.pos.widget.pull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * A row of a PullAdapter. The adapter binds it by its position in the data through bindData;
 * rows implement one of the binding names, which pass on to one another in turn.
 */
public abstract class PullViewHolder extends RecyclerView.ViewHolder {

    public PullViewHolder(View itemView) {
        super(itemView);
    }

    public void bindData(int position) {
        onBind(position);
    }

    public void onBind(int position) {
        bind(position);
    }

    public void bind(int position) {
        bindItem(position);
    }

    public void bindItem(int position) {
        onBindViewHolder(position);
    }

    public void onBindViewHolder(int position) {
        onBindItem(position);
    }

    public void onBindItem(int position) {
    }

    public void setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }
}
