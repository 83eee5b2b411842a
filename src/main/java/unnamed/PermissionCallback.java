package unnamed;

/**
 * The answer to a PermissionHelper request: 0 when every permission asked for is granted, -1
 * otherwise. Callers implement one of the two names; the helper calls onPermissionResult, which
 * passes on to onResult.
 */
public interface PermissionCallback {

    default void onPermissionResult(int status) {
        onResult(status);
    }

    default void onResult(int status) {
    }
}
