/*
 * Starts SMS observation only when the device has an enabled SIM and READ_SMS is granted. It also
 * relays the outcome of a permission request to a stored callback. registerWithPermission must
 * store that callback before the request, because the request's confirm and result both report
 * through it.
 */
package sms2;

import android.Manifest;

import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.FunctionUtils;

import datamatrix.VerifyHelper;
import app.switchui.CommonUtils;
import app.account.ui.PermissionCheckActivity;

/**
 * <p>Description : 短信监听注册器.</p>
 */
public final class SmsObserverNew extends SmsObserver implements PermissionsHelper.ConfirmCallback {
    /**
     * Stays null until registerWithPermission runs, so earlier results are dropped.
     */
    public PermissionsHelper.ResultCallback callback;

    public SmsObserverNew(SmsCodeCallback listener, VerifyHelper codeParser) {
        super(listener, codeParser);
    }

    @Override
    public void onConfirm() {
        // A confirm is reported as not granted.
        callback(false);
    }

    /**
     * True when a usable SIM exists but READ_SMS has not been granted yet.
     */
    public static boolean needRequestPermission(PermissionCheckActivity activity) {
        return FunctionUtils.hasSimAndEnable(activity) && !PermissionsHelper.isPermissionGranted(Manifest.permission.READ_SMS);
    }

    @Override
    public void register(PermissionCheckActivity activity) {
        CommonUtils.logByMode("SmsObserverNew", "registerSMSObserver");
        // A null activity, no SIM or no permission leaves nothing registered and reports nothing.
        if (activity != null) {
            boolean hasSim = FunctionUtils.hasSimAndEnable(activity);
            if (hasSim && PermissionsHelper.isPermissionGranted(Manifest.permission.READ_SMS)) {
                registerObservers();
            }
        }
    }

    @Override
    public void registerWithPermission(PermissionCheckActivity activity, PermissionsHelper.ResultCallback callback) {
        this.callback = callback;
        // Uses request code 12 and passes this object as both the confirm handler and the result
        // handler.
        activity.permissionHelper.requestSinglePermission(Manifest.permission.READ_SMS, 12, this, this);
    }

    @Override
    public void onResult3(boolean hasPermission) {
        callback(hasPermission);
    }

    public void callback(boolean hasPermission) {
        if (callback != null) {
            callback.onResult3(hasPermission);
        }
    }
}
