package unnamed;

import com.raldelor.android.pos.db.business.UserDBModel;

/**
 * The answer of an operator authorisation ({@link AuthManager}): it is called only when the action
 * may go on, with the result code (0), the reason picked (or "") and the staff member who
 * authorised. The screens override it under the name their version uses; a call reaches the
 * first of onAuthorized, onAuthResult, onAuthSuccess, onResult that the screen overrides.
 */
public abstract class AuthCallback {

    public void onAuthorized(int code, String reason, UserDBModel user) {
        onAuthResult(code, reason, user);
    }

    public void onAuthResult(int code, String reason, UserDBModel user) {
        onAuthSuccess(code, reason, user);
    }

    public void onAuthSuccess(int code, String reason, UserDBModel user) {
        onResult(code, reason, user);
    }

    public void onResult(int code, String reason, UserDBModel user) {
    }
}
