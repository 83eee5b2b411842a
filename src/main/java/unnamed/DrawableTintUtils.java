package unnamed;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Tints a drawable on every Android version (the support library's DrawableCompat).
 */
public class DrawableTintUtils {

    /**
     * A copy of the drawable that can be tinted without changing the drawable it came from.
     */
    public static Drawable wrap(Drawable drawable) {
        return DrawableCompat.wrap(drawable).mutate();
    }

    public static void setTint(Drawable drawable, int color) {
        DrawableCompat.setTint(drawable, color);
    }
}
