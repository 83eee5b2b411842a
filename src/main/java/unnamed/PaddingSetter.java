/*
 * Collects padding values in dp through chained setters and writes all four sides to the wrapped
 * view in one setPadding call when apply runs; the view is untouched until then.
 */
package unnamed;

import android.view.View;

public class PaddingSetter {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private View view;

    /**
     * Package-private; instances come from SoftInputHelper.padding.
     */
    PaddingSetter(View view) {
        this.view = view;
    }

    public PaddingSetter setLeft(int left) {
        this.left = left;
        return this;
    }

    public PaddingSetter setRight(int right) {
        this.right = right;
        return this;
    }

    public PaddingSetter setHorizontalPadding(int padding) {
        this.left = padding;
        this.right = padding;
        return this;
    }

    public PaddingSetter setVerticalPadding(int padding) {
        this.top = padding;
        this.bottom = padding;
        return this;
    }

    public void apply() {
        // A zero value means keep the view's current padding, so a side cannot be set to 0 here;
        // other values are dp converted with the system density and truncated, so 5 dp at density
        // 1.5 gives 7.5, written as 7 px.
        int leftPx = left == 0 ? view.getPaddingLeft() : (int) DisplayUtils.dpToPx(left);
        int topPx = top == 0 ? view.getPaddingTop() : (int) DisplayUtils.dpToPx(top);
        int rightPx = right == 0 ? view.getPaddingRight() : (int) DisplayUtils.dpToPx(right);
        int bottomPx = bottom == 0 ? view.getPaddingBottom() : (int) DisplayUtils.dpToPx(bottom);
        view.setPadding(leftPx, topPx, rightPx, bottomPx);
    }
}
