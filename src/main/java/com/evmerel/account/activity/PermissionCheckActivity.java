package com.evmerel.account.activity;

import android.os.Bundle;

import com.evmerel.account.manager.AccountManager;
import com.evmerel.account.utils.AppUtils;
import com.evmerel.account.utils.PermissionHelper;
import com.evmerel.account.utils.PreferenceHelper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

/**
 * Abstract Activity, handling permissions
 */
public abstract class PermissionCheckActivity extends BaseDialogActivity
                                    implements PermissionHelper.PermissionGrantListener {

    private static final String TAG = "PermissionCheckActivity";

    protected PermissionHelper permissionHelper;
    protected boolean allPermissionGranted;

    /**
     * Get the permission which not granted
     *
     * @return permission not granted
     */
    public List<String> getDefaultPermissionsToRequest() {
        return checkPermissions(getRequiredPermissions());
    }

    /**
     * Get the permission which not granted
     *
     * @return permission not granted
     */
    public List<String> checkPermissions(String[] permissions) {
        List<String> deniedPermission = PermissionHelper.findDeniedPermissions(permissions);
        if (deniedPermission == null) {
            VLog.d(TAG, "all permisson ...");
            allPermissionGranted = true;
        } else {
            VLog.e(TAG, "some permisson disabled...");
            allPermissionGranted = false;
        }
        return deniedPermission;
    }

    /**
     * Check whether the target permission is granted
     *
     * @param permission which need to check
     * @return true granted, otherwise false
     */
    public boolean isPermissionGranted(String permission) {
        return PermissionHelper.isGranted(permission);
    }

    /**
     * The subclass rewites this method to add / remove the permissions it requires.
     *
     * @return the array of permission this class needs
     */
    protected String[] getRequiredPermissions() {
        if (AppUtils.isPadDevice()) {
             return PermissionHelper.extendedPermissions;
        }
        return PermissionHelper.defaultPermissions;
    }

    protected boolean isAllPermissionGranted() {
        VLog.i(TAG, "isAllPermissionGranted: " + allPermissionGranted);
        return allPermissionGranted;
    }

    /**
     * Requests for missing permissions
     */
    public void requestMissingPermissions() {
        permissionHelper.requestPermissions(getDefaultPermissionsToRequest());
    }

    /**
     * Request target permission
     */
    public void requestPermission(String permission, final int requestCode,
                                  final PermissionHelper.PermissionCallback callback) {
        requestPermissionInternal(permission, requestCode, true, callback);
    }

    /**
     * Request target permission with rationale
     */
    public void requestPermissionWithRationale(String permission, final int requestCode,
                final PermissionHelper.PermissionCallback callback, final PermissionHelper.PermissionRationaleCallback rationaleCallback) {
        permissionHelper.requestPermissionWithRationale(permission, requestCode, true,
                callback, rationaleCallback);
    }

    /**
     * Request target permission with / without rationale
     */
    public void requestPermissionInternal(String permission, final int requestCode, boolean withRationale,
                                  final PermissionHelper.PermissionCallback callback) {
        permissionHelper.requestPermissionInternal(permission, requestCode, withRationale, callback);
    }

    @Override
    public void onAllPermissionGranted() {
        VLog.i(TAG, "onAllPermissionGranted...");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferenceHelper.contains(BaseLib.getContext(), "isLogin")) {
            PreferenceHelper.putBoolean(BaseLib.getContext(), "isLogin",
                    AccountManager.getInstance().isLogin());
        }
        // Check permissions at start up if enabled
        permissionHelper = new PermissionHelper(this, this);
        if (!isPermissionCheckEnabled()) {
            getDefaultPermissionsToRequest();
            return;
        }
        if (!AppUtils.isOverseasVersion() || PreferenceHelper.contains(BaseLib.getContext(), "isLogin")) {
            requestMissingPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * @return false to disable permission check, true to enable permission check
     */
    protected boolean isPermissionCheckEnabled() {
        return true;
    }
}
