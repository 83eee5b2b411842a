/*
 * Default error page: a tap anywhere on it asks for a retry through the base class callback.
 */
package cn.raldelor.hybrid.core.view.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 默认的错误页（R.layout.hybrid_error_view_layout的根布局），点击任意位置重试。
 */
public class ErrorView extends ErrorViewBase {

    public ErrorView(Context context) {
        super(context);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Being clickable makes the whole page take taps, so the WebView under it does not get
        // them while it is shown.
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless a retry callback was set.
                retry();
            }
        });
    }
}
