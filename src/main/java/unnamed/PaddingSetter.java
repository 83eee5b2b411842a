package unnamed;

import android.view.View;

public class PaddingSetter {
    private int left;
    private int top;
    private int right;
    private int bottom;
    private View view;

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
        if (left == 0) {
            left = view.getPaddingLeft();
        }
        if (top == 0) {
            top = view.getPaddingTop();
        }
        if (right == 0) {
            right = view.getPaddingRight();
        }
        if (bottom == 0) {
            bottom = view.getPaddingBottom();
        }
        view.setPadding((int) DisplayUtils.dpToPx(left), (int) DisplayUtils.dpToPx(top), (int) DisplayUtils.dpToPx(right), (int) DisplayUtils.dpToPx(bottom));
    }
}
