package unnamed;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.db.business.UserDBModel;

/**
 * Whether the A/B bill feature is on for the session: the member logged in sees both the A and the
 * B bills (UserDBModel.fiBillClass 0).
 */
public class FeatureUtil {

    public static boolean isEnabled() {
        UserDBModel user = AppContext.getInstance().loginUser;
        return user != null && user.fiBillClass == 0;
    }
}
