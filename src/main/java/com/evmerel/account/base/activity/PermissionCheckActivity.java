package com.evmerel.account.base.activity;

import android.os.Bundle;

import com.evmerel.account.base.account.AccountStateManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.core.PermissionManager;
import com.evmerel.account.base.utils.CommonUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

/**
 * allPermissionGranted is refreshed only by checkPermissions, so it reflects the last check, not
 * the current state.
 */
public abstract class PermissionCheckActivity extends BaseDialogActivity implements PermissionManager.PermissionCheckListener {
    protected boolean allPermissionGranted;
    protected PermissionManager permissionManager;

    public List<String> getRequiredPermissions() {
        return checkPermissions(getPermissionList());
    }

    /**
     * A null list means nothing is denied. Any non-null list, even an empty one, marks the
     * permissions as not all granted.
     */
    public List<String> checkPermissions(String[] strArr) {
        List<String> deniedPermissions = PermissionManager.findDeniedPermissions(strArr);
        if (deniedPermissions == null) {
            VLog.d("PermissionCheckActivity", "all permisson ...");
            this.allPermissionGranted = true;
        } else {
            VLog.e("PermissionCheckActivity", "some permisson disabled...");
            this.allPermissionGranted = false;
        }
        return deniedPermissions;
    }

    public boolean hasPermission(String str) {
        return PermissionManager.isPermissionGranted(str);
    }

    protected boolean isAllPermissionGranted() {
        VLog.i("PermissionCheckActivity", "isAllPermissionGranted: " + this.allPermissionGranted);
        return this.allPermissionGranted;
    }

    protected boolean isPermissionCheckEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // "isLogin" is recomputed only while it is false; once stored as true it stays true.
        if (!PreferenceUtils.getBoolean(BaseLib.getContext(), "isLogin")) {
            PreferenceUtils.putBoolean(BaseLib.getContext(), "isLogin", AccountStateManager.getInstance().isLoggedIn());
        }
        this.permissionManager = new PermissionManager(this, this);
        // With the check disabled, permissions are checked but never requested. Otherwise they are
        // requested unless a login check is required and no login is recorded.
        if (!isPermissionCheckEnabled()) {
            getRequiredPermissions();
        } else if (!CommonUtils.needsLoginCheck() || PreferenceUtils.getBoolean(BaseLib.getContext(), "isLogin")) {
            applyPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Forwarding the result lets permissionManager run the callbacks of the requests it made.
        this.permissionManager.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override
    public void onAllPermissionGranted() {
        VLog.i("PermissionCheckActivity", "onAllPermissionGranted...");
    }

    public void applyPermissions() {
        this.permissionManager.requestPermissions(getRequiredPermissions());
    }

    public void requestPermission(String str, int i, PermissionManager.PermissionCallback permissionCallback) {
        requestPermissionInternal(str, i, true, permissionCallback);
    }

    public void requestPermissionWithRationale(String str, int i, PermissionManager.PermissionCallback permissionCallback, PermissionManager.PermissionRationaleListener permissionRationaleListener) {
        this.permissionManager.requestPermissionWithRationale(str, i, true, permissionCallback, permissionRationaleListener);
    }

    public void requestPermissionInternal(String str, int i, boolean z, PermissionManager.PermissionCallback permissionCallback) {
        this.permissionManager.requestPermission(str, i, z, permissionCallback);
    }

    protected String[] getPermissionList() {
        // Large screens use PERMISSIONS_Q instead of the default set.
        if (CommonUtils.isLargeScreen()) {
            return PermissionManager.PERMISSIONS_Q;
        }
        return PermissionManager.PERMISSIONS_DEFAULT;
    }
}
