/*
 * Builds a top bar entirely in code: a white FrameLayout 48 dp high holding three LinearLayout
 * slots (centre, left and right) and a thin line along the bottom. Each public setter replaces the
 * contents of one slot through setViews, and getTopBarView hands out the bar for the caller to
 * place.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.List;

/**
 * H5 页面顶栏：左侧按钮、居中标题区、右侧按钮和底部分割线。
 */
public class TopBarProvider {

    private final FrameLayout topBarView;
    private final LinearLayout leftLayout;
    private final LinearLayout centerLayout;
    private final LinearLayout rightLayout;
    private final View lineView;

    public TopBarProvider(Context context) {
        // Converts 48 dp to pixels and truncates the result; at density 1.5 that is 72, at 2.0 it
        // is 96.
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        topBarView = new FrameLayout(context);
        topBarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        topBarView.setBackgroundColor(Color.WHITE);

        centerLayout = new LinearLayout(context);
        centerLayout.setGravity(Gravity.CENTER);
        // The centre slot is added first, so the left and right slots, added after it, are drawn
        // over it if a long title reaches them.
        topBarView.addView(centerLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        leftLayout = new LinearLayout(context);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        topBarView.addView(leftLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        rightLayout = new LinearLayout(context);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        topBarView.addView(rightLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The line is 1 pixel, not 1 dp, high; it is added last, so it draws on top of the slots
        // at the bottom edge.
        topBarView.addView(lineView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                1, Gravity.BOTTOM));
    }

    public View getTopBarView() {
        return topBarView;
    }

    public void setLeftBtns(List<View> views) {
        setViews(leftLayout, views);
    }

    public void setCenter(List<View> views) {
        setViews(centerLayout, views);
    }

    public void setRightBtns(List<View> views) {
        setViews(rightLayout, views);
    }

    public void setLineVisiable(boolean visible) {
        lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTopBarBgColor(int color) {
        topBarView.setBackgroundColor(color);
    }

    /**
     * 替换某一区域内的全部按钮，传入 null 时清空该区域。
     */
    private void setViews(LinearLayout layout, List<View> views) {
        layout.removeAllViews();
        if (views == null) {
            return;
        }
        for (View view : views) {
            // A view can have only one parent, and addView throws IllegalStateException for a view
            // still attached elsewhere, so the view is first removed from its old parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Subclasses decide how a TopBarProvider is made for a given Context.
     */
    public abstract static class Factory {
        public abstract TopBarProvider create(Context context);
    }
}
