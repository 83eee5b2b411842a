package unnamed;

import com.raldelor.android.pos.component.permission.MenuSimpleInfo;

import java.util.List;

/**
 * The request that has the business centre check a staff member's authorisation, by password or by
 * staff card, sent through {@link SocketClient}; and whether a staff member holds the right to an
 * action (a function code of the given type, for the given dishes).
 */
public interface AuthorityCheckRequest {

    void submit(String userId, String password, String cardNo);

    void check(String userId, String funCode, String type, List<MenuSimpleInfo> items);
}
