package unnamed;

import android.text.TextUtils;

import com.raldelor.android.pos.db.business.UserDBModel;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.util.List;

/**
 * Which kinds of payment this terminal can take for a staff member: card payment (the member's
 * card) is taken by a staff member the shop's master data keeps as active (tbuser).
 */
public class PaymentChecker {

    public static final Check cardPayment = new Check() {
        @Override
        public boolean isSupported(String staffId) {
            if (TextUtils.isEmpty(staffId)) {
                return false;
            }
            List<UserDBModel> staff = SqlHelper.queryList("posclientdb.sqlite",
                    "select * from tbuser where fsUserId = ? and fistatus = ?", new String[]{staffId, "1"}, UserDBModel.class);
            return !staff.isEmpty();
        }
    };

    /** One kind of payment. */
    public interface Check {
        boolean isSupported(String staffId);
    }
}
