package unnamed;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.base.DinnerApplication;

/**
 * The second part of the POS start-up, after a developer's build may have pointed it at another
 * server: the program's mode for the push channel, and a session without a login's data.
 */
public class Initializer {

    public static void init(DinnerApplication app) {
        PushConfig.appMode = PushConfig.type;
        AppContext.getInstance().refreshData();
    }
}
