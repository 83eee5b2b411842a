package unnamed;

/**
 * The request that unbinds a host (station) from the device it is bound to, sent to the business
 * centre through {@link SocketClient}.
 */
public interface HostUnbindRequest {

    void unbindHost(String hostId);
}
