package unnamed;

import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.android.pos.base.DinnerApplication;
import com.raldelor.android.pos.business.login.LoginDriver;
import com.raldelor.android.pos.business.sync.component.UDPReceiverHostDriver;

/**
 * 批量注册启动项: the modules that live as long as the program are registered on its bus (the
 * receiver of the hosts' UDP answers, the login side).
 */
public class Starter {

    public static void start(DinnerApplication app) {
        DrivenBus.register(new UDPReceiverHostDriver());
        DrivenBus.register(new LoginDriver());
    }
}
