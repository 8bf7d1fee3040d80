/*
 * Adds runtime permission checks to the dialog base. onCreate caches the login state in
 * preferences, builds a PermissionsHelper whose host and dismiss callback are this activity, then
 * either only records whether the needed permissions are granted (when needPermissionCheck returns
 * false) or requests the missing ones once privacy is agreed or the user is logged in.
 * onRequestPermissionsResult handles each reply here by request code: code 10 turns denials into a
 * dialog naming the permissions, while the single and group codes report to the helper's
 * resultCallback and may send the user to settings after a fast denial without rationale.
 */
package app.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.config.AccountPreferencesHelper;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.feature.family.ui.RhythmAnimationHelper;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public abstract class PermissionCheckActivity extends BaseDialogActivity
        implements PermissionsHelper.DismissCallback {

    private static final String TAG = "PermissionCheckActivity";

    /**
     * Built in onCreate; every permission call here and the result handling go through it.
     */
    public PermissionsHelper permissionHelper;

    /**
     * False until requestPermissionList finds nothing missing or a code 10 reply grants
     * everything.
     */
    public boolean allPermissionGranted;

    public PermissionCheckActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored false is refreshed from BBKAccountManager; a stored true is never rechecked
        // here.
        if (!AccountPreferencesHelper.getBoolean2(BaseLib.getContext(), "isLogin")) {
            AccountPreferencesHelper.putBoolean(BaseLib.getContext(), "isLogin",
                    BBKAccountManager.getInstance().isLogin());
        }
        PermissionsHelper helper = new PermissionsHelper();
        // guideDisabled, requesting and requestTime start cleared; the fast-denial test in
        // onRequestPermissionsResult reads all three.
        helper.guideDisabled = false;
        helper.requesting = false;
        helper.requestTime = 0L;
        CommonUtils.logByMode("PermissionsHelper", "PermissionHelper has created");
        helper.activity = this;
        helper.callback = this;
        this.permissionHelper = helper;
        // Subclasses returning false skip the prompt and only get allPermissionGranted computed.
        if (!needPermissionCheck()) {
            requestPermissionList();
            return;
        }
        // Before the privacy agreement and without a login nothing is requested, and
        // allPermissionGranted stays false.
        if (PrivacyUtils.isPrivacyAgreed() || AccountPreferencesHelper.getBoolean2(BaseLib.getContext(),
                "isLogin")) {
            checkPermissions();
        }
    }

    public final ArrayList requestPermissionList() {
        // Tablets check contactsStoragePermissions and other devices basicPermissions; a null
        // result means nothing is missing, and checkPermissions passes that null on.
        ArrayList permissionsList = PermissionsHelper.findUngrantedPermissions(FunctionUtils.isTablet()
                ? PermissionsHelper.contactsStoragePermissions : PermissionsHelper.basicPermissions);
        if (permissionsList == null) {
            CommonUtils.logByMode(TAG, "all permisson ...");
            this.allPermissionGranted = true;
        } else {
            VLog.e(TAG, "some permisson disabled...");
            this.allPermissionGranted = false;
        }
        return permissionsList;
    }

    public boolean needPermissionCheck() {
        return true;
    }

    /**
     * Logs and returns the cached flag without checking permissions again.
     */
    public boolean isAllPermissionGranted() {
        StringBuilder sb = new StringBuilder();
        sb.append("isAllPermissionGranted: ");
        RhythmAnimationHelper.appendAndLog(sb, this.allPermissionGranted, TAG);
        return this.allPermissionGranted;
    }

    /**
     * Requests whatever requestPermissionList reports missing, which also refreshes
     * allPermissionGranted.
     */
    public void checkPermissions() {
        this.permissionHelper.requestPermissionsWithCallback(requestPermissionList(), null);
    }

    public final void requestPermission(String permission, int permissionCode,
                                        PermissionsHelper.ResultCallback resultCallback) {
        this.permissionHelper.requestSinglePermission(permission,
                permissionCode, resultCallback, null);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                 int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsHelper helper = this.permissionHelper;
        // Taken once on entry and compared with helper.requestTime: requested at 1000 and answered
        // at 1300 gives 300, within 350, so the settings path is taken; answered at 1400 gives 400
        // and it is not.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        Activity activity = helper.activity;
        switch (requestCode) {
            case 10:
                if (grantResults != null && grantResults.length > 0) {
                    ArrayList<String> deniedPermissions = new ArrayList<>();
                    ArrayList<String> rationalePermissions = new ArrayList<>();
                    boolean allGranted = true;
                    for (int i = 0; i < grantResults.length; i++) {
                        VLog.e("PermissionsHelper", "i: " + i + grantResults[i]);
                        // Any nonzero result is a denial, PERMISSION_GRANTED being 0.
                        if (grantResults[i] != 0) {
                            // Permissions with a rationale are only counted for the log below.
                            if (activity.shouldShowRequestPermissionRationale(permissions[i])) {
                                rationalePermissions.add(permissions[i]);
                            }
                            VLog.i("PermissionsHelper", "\u672a\u83b7\u5f97\u6743\u9650:" + permissions[i]);
                            deniedPermissions.add(permissions[i]);
                            allGranted = false;
                        }
                    }
                    // callback is this activity as set in onCreate, so its onCancel2 runs.
                    if (allGranted) {
                        this.allPermissionGranted = true;
                        helper.callback.onCancel2();
                        break;
                    }
                    VLog.e("PermissionsHelper", "noGrantedNoRationalPermissons.size(): " + rationalePermissions.size());
                    boolean noSettingsListener = helper.settingsListener == null;
                    // A LinkedHashSet drops repeated names and keeps request order; permissions
                    // with no mapped string resource are left out.
                    LinkedHashSet<String> deniedNames = new LinkedHashSet<>();
                    for (int i = 0; i < deniedPermissions.size(); i++) {
                        String permission = deniedPermissions.get(i);
                        Integer nameRes = PermissionsHelper.permissionNames.get(permission);
                        String name;
                        if (nameRes != null && nameRes.intValue() != 0) {
                            name = BaseLib.getContext().getString(nameRes.intValue());
                        } else {
                            name = "";
                        }
                        if (!TextUtils.isEmpty(name)) {
                            deniedNames.add(name);
                        }
                    }
                    StringBuilder builder = new StringBuilder();
                    Iterator<String> iterator = deniedNames.iterator();
                    while (iterator.hasNext()) {
                        builder.append(iterator.next());
                        builder.append(",");
                    }
                    // Drops the trailing comma: "Phone,Storage," becomes "Phone,Storage"; an empty
                    // set leaves the string empty.
                    if (builder.length() > 1) {
                        builder.setLength(builder.length() - 1);
                    }
                    boolean os4 = FunctionUtils.isOs4();
                    // FunctionUtils.isOs4 picks which tip text is used, and either is filled with
                    // the product name and the joined list.
                    helper.showPermissionDialog(String.format(helper.activity.getString(os4 ? R.string.permission_tips_os4
                            : R.string.permission_tips), DeviceInfo.productName, builder.toString()),
                            noSettingsListener, deniedNames);
                }
                break;
            case 11:
            case 13:
                // With no resultCallback or an empty result array the reply is dropped; only the
                // first result counts.
                if (helper.resultCallback == null || grantResults.length <= 0) {
                    break;
                }
                if (grantResults[0] == 0) {
                    VLog.i("PermissionsHelper", "single permission granted");
                    helper.resultCallback.onResult3(true);
                    break;
                }
                VLog.i("PermissionsHelper", "single permission not granted");
                CommonUtils.logByMode("PermissionsHelper",
                        "requestResultTime : " + elapsedRealtime + ", mRequestTime" + helper.requestTime + ", cast :"
                        + (elapsedRealtime - helper.requestTime));
                // A denial arriving this fast was answered by the system, so guide the user to the settings.
                if (!helper.guideDisabled && !activity.shouldShowRequestPermissionRationale(permissions[0])
                        && helper.requesting && elapsedRealtime - helper.requestTime <= 350L) {
                    helper.showSettingsGuide(permissions[0]);
                }
                // The callback hears false whether or not the settings guide was shown.
                helper.resultCallback.onResult3(false);
                break;
            case 12:
                if (helper.resultCallback == null || grantResults.length <= 0) {
                    break;
                }
                // Same as codes 11 and 13 but also reports "1" or "2" through reportResult.
                if (grantResults[0] == 0) {
                    VLog.i("PermissionsHelper", "single permission granted");
                    helper.reportResult("1");
                    helper.resultCallback.onResult3(true);
                    break;
                }
                VLog.i("PermissionsHelper", "single permission not granted");
                CommonUtils.logByMode("PermissionsHelper",
                        "requestResultTime : " + elapsedRealtime + ", mRequestTime" + helper.requestTime + ", cast :"
                        + (elapsedRealtime - helper.requestTime));
                if (!helper.guideDisabled && !activity.shouldShowRequestPermissionRationale(permissions[0])
                        && helper.requesting && elapsedRealtime - helper.requestTime <= 350L) {
                    // On this path the app settings open and neither reportResult nor the callback
                    // is called.
                    PermissionsHelper.openAppSettings(activity, helper.settingsListener);
                    break;
                }
                helper.reportResult("2");
                helper.resultCallback.onResult3(false);
                break;
            case 14:
            case 16:
                if (helper.resultCallback == null || grantResults.length <= 0) {
                    break;
                }
                // One granted entry is enough to report true; the guide below checks only
                // permissions[0].
                for (int i = 0; i < grantResults.length; i++) {
                    VLog.e("PermissionsHelper", "i: " + i + grantResults[i]);
                    if (grantResults[i] == 0) {
                        helper.resultCallback.onResult3(true);
                        return;
                    }
                }
                if (!helper.guideDisabled && !activity.shouldShowRequestPermissionRationale(permissions[0])
                        && helper.requesting && elapsedRealtime - helper.requestTime <= 350L) {
                    helper.showSettingsGuide(permissions[0]);
                }
                helper.resultCallback.onResult3(false);
                break;
            case 15:
                if (helper.resultCallback == null || grantResults.length <= 0) {
                    break;
                }
                // Like codes 14 and 16 but never leads to settings.
                for (int i = 0; i < grantResults.length; i++) {
                    VLog.e("PermissionsHelper", "i: " + i + grantResults[i]);
                    if (grantResults[i] == 0) {
                        helper.resultCallback.onResult3(true);
                        return;
                    }
                }
                helper.resultCallback.onResult3(false);
                break;
            default:
                break;
        }
    }

    /**
     * Runs when a code 10 reply grants everything; this version only logs, and subclasses override
     * it.
     */
    @Override
    public void onCancel2() {
        VLog.i(TAG, "onAllPermissionGranted...");
    }
}
