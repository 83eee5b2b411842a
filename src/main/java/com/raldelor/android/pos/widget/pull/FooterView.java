/*
 * A FrameLayout that holds one padded, centered text showing the load state passed to setState;
 * the state numbers are PullRecyclerView's constants. The whole row is clickable, but a click acts
 * only while the state is STATE_ERROR. It then calls the load-more listener and then the click
 * listener, in that order, each only if set. The two setOnFooterViewListener overloads store
 * different listener types, so both may be set at once.
 */
package com.raldelor.android.pos.widget.pull;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

/**
 * The load-more row at the end of a pull list. It shows the list's load state (PullRecyclerView's
 * numbers: 1 loading, 3 failed, 4 nothing more; the others show nothing); a tap on a failed load
 * asks its listener to load again.
 */
public class FooterView extends FrameLayout {

    /**
     * Asked to load the next page.
     */
    public interface FooterViewListener {
        void onLoadMore();
    }

    /**
     * Told that the row was tapped.
     */
    public interface OnFooterViewListener {
        void onFooterClick();
    }

    private final TextView textView;
    private int state;
    private FooterViewListener footerViewListener;
    private OnFooterViewListener onFooterViewListener;

    public FooterView(Context context) {
        super(context);
        textView = new TextView(context);
        // 12 dp turned into pixels by the screen density and truncated; for example, density 1.5
        // gives 18 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in any other state, such as while loading, are ignored, so a tap on the row
                // cannot start a second load.
                if (state != PullRecyclerView.STATE_ERROR) {
                    return;
                }
                if (footerViewListener != null) {
                    footerViewListener.onLoadMore();
                }
                if (onFooterViewListener != null) {
                    onFooterViewListener.onFooterClick();
                }
            }
        });
        // 0 matches no case, so the row starts with its text empty and hidden.
        setState(0);
    }

    public void setOnFooterViewListener(FooterViewListener listener) {
        footerViewListener = listener;
    }

    public void setOnFooterViewListener(OnFooterViewListener listener) {
        onFooterViewListener = listener;
    }

    /**
     * Stores the state before setting the text, so the click handler always sees the latest state.
     */
    public void setState(int state) {
        this.state = state;
        switch (state) {
            case PullRecyclerView.STATE_LOADING:
                textView.setText(R.string.pull_footer_loading);
                textView.setVisibility(VISIBLE);
                break;
            case PullRecyclerView.STATE_ERROR:
                textView.setText(R.string.pull_footer_error);
                textView.setVisibility(VISIBLE);
                break;
            case PullRecyclerView.STATE_NO_MORE:
                textView.setText(R.string.pull_footer_no_more);
                textView.setVisibility(VISIBLE);
                break;
            // Covers every state without a case, including 0, STATE_DONE and STATE_EMPTY.
            default:
                textView.setText("");
                textView.setVisibility(GONE);
                break;
        }
    }
}
