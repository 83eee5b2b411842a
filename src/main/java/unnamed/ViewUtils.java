/*
 * Shows an overlay view inside a container, blocking touches on it, and hides it again.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {


    public static void showView(ViewGroup viewContainer, View view, int marginTop) {
        if (viewContainer == null) {
            return;
        }

        // The view is added only once, filling the container below marginTop; a view that is
        // already attached keeps its old margin.
        if (view.getParent() == null) {
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.topMargin = marginTop;
            viewContainer.addView(view, lp);
        }

        view.setVisibility(View.VISIBLE);
        // Returning true consumes every touch on the view, so touches don't reach the views
        // beneath it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public static void hideView(ViewGroup viewContainer, View view) {
        if (viewContainer == null) {
            return;
        }

        if (view != null) {
            // The view is only set to GONE, not removed, so a later showView reuses the attached
            // view.
            view.setVisibility(View.GONE);
        }
    }


}
