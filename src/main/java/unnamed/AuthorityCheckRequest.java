package unnamed;

/**
 * The request that has the business centre check a staff member's authorisation, by password or by
 * staff card, sent through {@link SocketClient}.
 */
public interface AuthorityCheckRequest {

    void submit(String userId, String password, String cardNo);
}
