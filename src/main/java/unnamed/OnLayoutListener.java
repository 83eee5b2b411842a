/*
 * Gives the picker's custom layout to the caller so it can wire up the layout's buttons.
 */
package unnamed;

import android.view.View;

/**
 * 时间选择器自定义布局加载完成后的回调，用于给布局里的按钮设置点击事件。
 */
public interface OnLayoutListener {

    void customLayout(View v);
}
