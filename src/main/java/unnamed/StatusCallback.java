/*
 * Receives an integer status, a handled flag and a LocationListener argument.
 */
package unnamed;

public interface StatusCallback {
    void onStatus(int status, boolean handled, LocationListener statusLevel);
}
