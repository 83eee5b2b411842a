/*
 * Keeps a WebView usable while the soft keyboard is shown: the window is switched to pan mode,
 * then a global-layout listener on the root view shrinks the WebView to the visible frame and
 * restores the parent's height when the frame grows back. The listener is removed when the WebView
 * detaches and registered again when it attaches. padding returns a PaddingSetter for any view.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;

public class SoftInputHelper {

    public static PaddingSetter padding(View view) {
        return new PaddingSetter(view);
    }

    public static void adjustForSoftInput(final WebView webView) {
        // The WebView must have an Activity as its context, or this cast throws.
        final Activity context = ((Activity) webView.getContext());
        //软键盘弹出时平移窗口
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        View decorView = context.getWindow().getDecorView();
        final View rootView = decorView.getRootView();
        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    ViewGroup parent = ((ViewGroup) webView.getParent());
                    int parentHeight = parent.getHeight();
                    Rect r = new Rect();
                    webView.getWindowVisibleDisplayFrame(r);
                    int currentHeight = (r.bottom - r.top);//可见窗口的高度
                    int[] location = new int[2];
                    webView.getLocationInWindow(location);
                    int statusBarHeight = DisplayUtils.getStatusBarHeight();//状态栏高度
                    // location[1] is the WebView's top within the window; subtracting the status
                    // bar height gives its offset below the top of the visible frame.
                    int topHeight = location[1] - statusBarHeight;//顶部偏移的高度
                    android.view.ViewGroup.MarginLayoutParams layoutParams = (android.view.ViewGroup.MarginLayoutParams) webView.getLayoutParams();
                    // Shrink case: the visible frame is shorter than a WebView that fills its
                    // parent. With parent and WebView at 1800, a frame height of 1000 and a top
                    // offset of 100, the WebView is set to 900.
                    if (currentHeight < webView.getHeight() && webView.getHeight() == parentHeight) {
                        int keyboardHeight = currentHeight - topHeight;
                        int webViewHeight = keyboardHeight;
                        layoutParams.height = webViewHeight;
                        webView.requestLayout();
                    } else if (currentHeight > (webView.getHeight() + topHeight) && webView.getHeight() < parentHeight ||
                            webView.getHeight() > parentHeight) {
                        // Restore case: the frame again has room below a WebView shorter than its
                        // parent, or the WebView has grown past its parent; either way it goes
                        // back to the parent's height.
                        layoutParams.height = parentHeight;
                        webView.requestLayout();
                    }
                } catch (Exception e) {
                    // Any failure, such as a parent that is not a ViewGroup or layout params that
                    // are not MarginLayoutParams, is caught, and that layout pass leaves the
                    // height unchanged.
                    e.printStackTrace();
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing before adding keeps the listener from being registered twice on the
                // same observer.
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
            }
        });
    }
}
