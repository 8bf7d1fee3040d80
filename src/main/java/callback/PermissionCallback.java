package callback;

/**
 * Implemented by a host screen that wants to hear that the union permission dialog is about to
 * ask the system for permissions.
 */
public interface PermissionCallback {
    /** Called just before the permissions are requested. */
    void onBeforeRequest();
}
