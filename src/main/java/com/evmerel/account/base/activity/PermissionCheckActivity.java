/*
 * Base activity that tracks runtime permissions through a PermissionsHelper created in onCreate.
 * checkPermissions finds which permissions from getPermissionList are still missing and sets
 * allPermissionGranted, and applyPermissions asks for them. Permission answers come back through
 * onRequestPermissionsResult, and onCancel2 forwards to the onAllPermissionGranted hook that
 * subclasses override.
 */
package com.evmerel.account.base.activity;

import android.os.Bundle;

import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

public abstract class PermissionCheckActivity extends BaseDialogActivity implements PermissionsHelper.DismissCallback {
    protected boolean allPermissionGranted;
    protected PermissionsHelper permissionManager;

    public List<String> getRequiredPermissions() {
        return checkPermissions(getPermissionList());
    }

    /**
     * findUngrantedPermissions returns null when nothing is missing; that null sets the flag true
     * and is passed back, so callers must accept null. Any non-null list, even an empty one, sets
     * the flag false.
     */
    public List<String> checkPermissions(String[] strArr) {
        List<String> deniedPermissions = PermissionsHelper.findUngrantedPermissions(strArr);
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
        return PermissionsHelper.isPermissionGranted(str);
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
        // Caches the login state once: the stored isLogin flag is only overwritten while it is
        // false, so once true it stays true here.
        if (!PreferenceUtils.getBoolean(BaseLib.getContext(), "isLogin")) {
            PreferenceUtils.putBoolean(BaseLib.getContext(), "isLogin", BBKAccountManager.getInstance().isLogin());
        }
        // The helper is wired to this activity before any request is made.
        PermissionsHelper helper = new PermissionsHelper();
        helper.activity = this;
        helper.callback = this;
        this.permissionManager = helper;
        // With checking off, only the flag is computed; with it on, a request is made only after
        // consent or a stored login.
        if (!isPermissionCheckEnabled()) {
            getRequiredPermissions();
        } else if (PrivacyUtils.isPrivacyAgreed() || PreferenceUtils.getBoolean(BaseLib.getContext(), "isLogin")) {
            applyPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        // Single requests (codes 11 and 13) answer their callback; a full grant of the page's set (10) reaches onCancel2.
        if (iArr == null || iArr.length == 0) {
            return;
        }
        // A result of 0 is PackageManager.PERMISSION_GRANTED, and one denial in a multi-permission
        // answer clears granted; for other codes only the first permission's result is passed on.
        boolean granted = true;
        for (int result : iArr) {
            granted &= result == 0;
        }
        if (i == 10) {
            if (granted) {
                onCancel2();
            }
        } else if (this.permissionManager.resultCallback != null) {
            this.permissionManager.resultCallback.onResult3(iArr[0] == 0);
        }
    }

    @Override
    public void onCancel2() {
        onAllPermissionGranted();
    }

    public void onAllPermissionGranted() {
        VLog.i("PermissionCheckActivity", "onAllPermissionGranted...");
    }

    public void applyPermissions() {
        this.permissionManager.requestPermissionsWithCallback((java.util.ArrayList<String>) getRequiredPermissions(), null);
    }

    public void requestPermission(String str, int i, PermissionsHelper.ResultCallback permissionCallback) {
        requestPermissionInternal(str, i, true, permissionCallback);
    }

    public void requestPermissionWithRationale(String str, int i, PermissionsHelper.ResultCallback permissionCallback, PermissionsHelper.ConfirmCallback permissionRationaleListener) {
        this.permissionManager.requestSinglePermission(str, i, permissionCallback, permissionRationaleListener);
    }

    /**
     * Requests a single permission with no rationale callback; requestPermissionWithRationale is
     * the variant that supplies one.
     */
    public void requestPermissionInternal(String str, int i, boolean z, PermissionsHelper.ResultCallback permissionCallback) {
        this.permissionManager.requestSinglePermission(str, i, permissionCallback, null);
    }

    protected String[] getPermissionList() {
        // Tablets get the contacts-and-storage set, and all other devices get the basic set.
        if (FunctionUtils.isTablet()) {
            return PermissionsHelper.contactsStoragePermissions;
        }
        return PermissionsHelper.basicPermissions;
    }
}
