package unnamed;

/**
 * The action of the button that leaves the app on PermissionHelper's denial dialog.
 */
public interface ExitAppCallback {

    void onConfirm();
}
