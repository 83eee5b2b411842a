/*
 * Debounces clicks across every subclass. onClick runs onSafeClick only while a static flag is
 * set, clears the flag, and posts a runnable on the clicked view that sets it again 500 ms later.
 */
package unnamed;

import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener {
    static boolean clickEnabled = true;//全局，可以其它位置操作此变量

    @Override
    public final void onClick(View v) {
        if (clickEnabled) {
            clickEnabled = false;
            v.postDelayed(enableRunnable, 500);
            onSafeClick(v);
        }
    }

    public abstract void onSafeClick(View v);

    private static final Runnable enableRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };
}
