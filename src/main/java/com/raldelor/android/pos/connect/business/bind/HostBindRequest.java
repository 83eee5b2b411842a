package com.raldelor.android.pos.connect.business.bind;

/**
 * The host-binding requests this terminal sends the business centre through
 * {@link unnamed.SocketClient}: bind this device to one of the shop's hosts (stations), the hosts'
 * status, whether the centre is up, and a reset of the sync time.
 */
public interface HostBindRequest {

    void bindHost(String hostId, String deviceId);

    void loadHostStatus(boolean all);

    void checkBizCenter();

    void resetSyncTime();
}
