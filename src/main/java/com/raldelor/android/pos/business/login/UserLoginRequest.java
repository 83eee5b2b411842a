package com.raldelor.android.pos.business.login;

/**
 * The request that logs a staff member in with their password on this device's host, sent to the
 * business centre through {@link unnamed.SocketClient}; the reply is a {@link UserLoginResponse}.
 * Its partner is UserLogoutRequest.
 */
public interface UserLoginRequest {

    void login(String userId, String password, String hostId);
}
