/*
 * Staff display helpers: a default avatar and a role label.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.raldelor.android.tools.DensityUtils;
import com.raldelor.myd.cashier.R;

public class StaffUtils {
    /**
     * 获取默认的员工信息头像
     */
    public static Drawable getHeadDrawable(Context context) {
        // The avatar resource is turned into a bitmap, given 4 dp rounded corners, and wrapped
        // back into a drawable.
        return DrawableUtils.toDrawable(
                DrawableUtils.toRoundCorner(
                        DrawableUtils.toBitmap(context.getResources().getDrawable(R.drawable.ncashier_meinfo_ic_head)), DensityUtils.dpToPx(context, 4)), context);
    }

    public static String getRoleName(int role) {
        // Role -1 gets the first label; every other value gets the second.
        if (role == -1) {
            return "老板";
        }
        return "收银员";
    }
}
