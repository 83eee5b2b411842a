/*
 * Root layout of a hybrid page. It finds its top bar and content area by layout id whenever they
 * are asked for, and shows or hides the top bar.
 */
package cn.raldelor.hybrid.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.R;

/**
 * 混合页面的根布局（R.layout.hybrid_fragment）：上方是顶栏容器topbarLayout，下方是内容区contentLayout。
 */
public class WebLayout extends LinearLayout {

    public WebLayout(Context context) {
        super(context);
    }

    public WebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameLayout getContentLayout() {
        // Returns null if the layout has no child with this id.
        return (FrameLayout) findViewById(R.id.contentLayout);
    }

    public void showTopBar() {
        // Expects the layout to contain a topbarLayout child.
        findViewById(R.id.topbarLayout).setVisibility(View.VISIBLE);
    }

    public void hideTopBar() {
        findViewById(R.id.topbarLayout).setVisibility(View.GONE);
    }
}
