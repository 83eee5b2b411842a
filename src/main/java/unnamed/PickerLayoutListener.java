/*
 * Receives the picker's custom layout once it is built. Both methods do nothing by default, so a
 * subclass overrides whichever one it needs.
 */
package unnamed;

import android.view.View;

/**
 * 日期选择器自定义布局加载完成后的回调，用于给布局里的按钮设置点击事件。
 * 两个方法都会在布局创建后被调用，按需覆写其一。
 */
public abstract class PickerLayoutListener {

    public void customLayout(View v) {
    }

    public void onLayoutCreated(View v) {
    }
}
