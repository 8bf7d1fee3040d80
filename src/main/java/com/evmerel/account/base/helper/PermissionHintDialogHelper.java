package com.evmerel.account.base.helper;

/**
 * Permission hint dialog support: the callback told whether every requested permission was granted.
 */
public final class PermissionHintDialogHelper {

    private PermissionHintDialogHelper() {
    }

    /** Receives the result of a permission request. */
    public interface PermissionCallback {
        /** isAllGranted is true only when every requested permission was granted. */
        void onPermissionResult(boolean isAllGranted);
    }
}
