/*
 * Drives the privacy-consent flow for account screens, along with the permission and
 * contact-access requests around it. showPrivacyPolicyDialog shows the consent fragment, and its
 * callbacks onAgree and onDisagree land here; onAgree records consent, enables network use,
 * initialises SDKs and reports the result. The cloud-state and permission-info dialogs open 100 ms
 * after onCloudStateRequested or onPermissionLinkClick, and each one's confirm button re-opens the
 * consent dialog 100 ms later, unforced. The intent extras and the launch scheme decide whether a
 * visitor who still needs to log in is sent to the launcher instead. privacyPolicyForced and
 * reporter are shared by the show and agree paths.
 */
package com.evmerel.account.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.evmerel.account.base.R;
import com.evmerel.account.base.data.BBKAccountManager;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.constant.ReportVCodeConstants;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.helper.SdkInitUtil;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.libwrapper.ARouterWrapper;
import com.evmerel.account.base.libwrapper.PushManagerWrapper;
import com.evmerel.account.base.utils.ActivityStack;
import com.evmerel.account.base.utils.CommonUtils;
import com.evmerel.account.base.utils.DeepLinkHandler;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.MainHandlerHolder;
import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.base.utils.SafeRunnable;
import com.evmerel.account.base.utils.ToolbarUtils;
import com.evmerel.account.base.widget.dialog.common.CommonDialog;

import account.dialog.PrivacyPolicyDialog;
import app.report.ReportHelper;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.dialog.h;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;

public abstract class BaseWhiteActivity extends BaseActivity implements PrivacyPolicyDialog.PrivacyPolicyCallback, CommonDialog.Listener {
    /**
     * Holds the last consent dialog built by showPrivacyPolicyDialog, kept even when its show was
     * skipped; dismissPrivacyPolicyDialog acts on this instance.
     */
    private PrivacyPolicyDialog privacyPolicyDialog;
    protected h cloudStateDialog = null;
    protected h permissionDialog = null;
    private ReportHelper reporter = null;
    /**
     * Set by showPrivacyPolicyDialog and passed to the dialog as isNeedContinue; cleared again on
     * agree and on disagree.
     */
    protected boolean privacyPolicyForced = false;
    /**
     * Filled from the intent in readIntentExtras, where getStringExtra can leave either value
     * null; TextUtils.isEmpty treats null as empty. onPause resets searchKey to empty.
     */
    protected String searchKey = "";
    protected String searchFrom = "";

    /**
     * Builds the params for the consent show and agree events. isHostUser is 1 or 0, and isSMSCopy
     * starts at 1 and becomes 2 when SMS is enabled, so a host user with SMS on gives
     * {isHostUser=1, isSMSCopy=2}.
     */
    private HashMap<String, String> getPrivacyReportParams() {
        HashMap<String, String> map = new HashMap<>();
        String smsCopy = "1";
        map.put("isHostUser", CommonUtils.isHostUser() ? "1" : "0");
        if (UserManagerHelper.getInstance().isSmsEnabled()) {
            smsCopy = "2";
        }
        map.put("isSMSCopy", smsCopy);
        return map;
    }

    /**
     * True when a search key came in, or when the source matches one of the two global-search
     * identifiers; a null or empty key with any other source gives false.
     */
    private boolean isFromSearch() {
        if (!TextUtils.isEmpty(this.searchKey)) {
            return true;
        }
        return !TextUtils.isEmpty(this.searchFrom) && ("globalsearch".equals(this.searchFrom) || "com.vivo.globalsearch".equals(this.searchFrom));
    }

    /**
     * Runs only once a reporter exists, which onAgree ensures before the agree path reaches here.
     * The stored cloudSyncState preference, true when unset, is inverted into the reported flag:
     * true gives 0 and false gives 1.
     */
    private void reportCloudSyncState() {
        if (this.reporter != null) {
            HashMap<String, String> params = getReportParams();
            params.put("cloudSyncState", PreferenceUtils.getBoolean(BaseLib.getContext(), "cloudSyncState", true) ? "0" : "1");
            ReportHelper.reportTraceEvent(true, ReportConstants.PRIVACY_DIALOG_AGREE_CLICK, params);
        }
    }

    /**
     * Explains the contact permission before asking for it; requestContactAccess uses it on
     * releases above Q when READ_CONTACTS is not yet held.
     */
    private void showReadContactsDialog() {
        VLog.d("BaseLoginActivity", "showReadContactsDialog");
        String string = getResources().getString(R.string.permission_invite);
        String string2 = getResources().getString(R.string.permission_invite_msg);
        final String string3 = getResources().getString(R.string.always_agree);
        final String string4 = getResources().getString(R.string.always_agree_no);
        CommonDialog dialog = new CommonDialog();
        Bundle args = new Bundle();
        args.putString("title", string);
        args.putString("msg", string2);
        args.putString("poslabel", string3);
        args.putString("neglabel", string4);
        // This tag value is what onCommonPositiveClick matches before it starts the READ_CONTACTS
        // request.
        args.putString("tag", "ReadContactDialog");
        dialog.setArguments(args);
        dialog.setListener(this);
        try {
            // Shows at most one copy, and never while finishing or after state is saved, because a
            // fragment transaction after onSaveInstanceState throws; any other failure is logged
            // and the dialog is dropped.
            if (!isFinishing() && getDialogFragmentManager().findFragmentByTag("ReadContactDialog") == null
                    && !getDialogFragmentManager().isStateSaved()) {
                dialog.show(getDialogFragmentManager(), "ReadContactDialog");
            }
        } catch (Exception e) {
            VLog.e("BaseLoginActivity", "", e);
        }
    }

    /**
     * Consent given from the dialog path: permissions are checked first, then network use and SDKs
     * are enabled; when nothing is missing, onCancel2 is signalled at once instead of waiting for
     * a permission result. Unlike handlePrivacyAgreement, push is not initialised and no
     * cloud-sync state is reported.
     */
    public void agreePrivacyFromDialog() {
        checkPermissions();
        PreferenceUtils.putBoolean(BaseLib.getContext(), "sp_allow_use_network", true);
        SdkInitUtil.initAfterPrivacyAgree();
        PrivacyUtils.initPrivacyAgreement(BaseLib.getContext());
        if (isAllPermissionGranted()) {
            onCancel2();
        }
    }

    /**
     * True when no account is logged in, or when one is but FunctionUtils finds no valid account.
     */
    protected boolean needsAccountLogin() {
        if (!BBKAccountManager.getInstance().isLogin()) {
            return true;
        }
        return !FunctionUtils.hasValidAccount(BaseLib.getContext());
    }

    protected void dismissPrivacyPolicyDialog() {
        VLog.d("BaseLoginActivity", "dismissPrivacyPolicyDialog");
        if (this.privacyPolicyDialog != null) {
            this.privacyPolicyDialog.dismiss();
        }
    }

    /**
     * Posted 100 ms later on the main handler rather than shown at once, the same delay used when
     * returning to the consent dialog.
     */
    public void onCloudStateRequested() {
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                BaseWhiteActivity.this.showCloudStateDialog();
            }
        }, 100L);
    }

    public void onContactPermissionAllowed() {
        VLog.i("BaseLoginActivity", "contactPermissionAllow()");
    }

    @Override
    public void onPermissionLinkClick() {
        MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
            @Override
            public void safeRun() {
                BaseWhiteActivity.this.showPrivacyPermissionDialog();
            }
        }, 100L);
    }

    /**
     * An informational dialog that back and outside touches cannot cancel, so its single button is
     * the only exit; that button dismisses it and re-opens the consent dialog 100 ms later,
     * unforced.
     */
    public void showPrivacyPermissionDialog() {
        com.torviria.widget.dialog.i builder = new com.torviria.widget.dialog.i(this, R.style.Vigour_VDialog_Alert);
        View inflate = View.inflate(this, R.layout.privacy_permission_state_dialog, null);
        builder.C(R.string.permission_state_dialog_titles);
        builder.E(inflate);
        builder.x(R.string.globalization_dialog_button_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                BaseWhiteActivity.this.permissionDialog.dismiss();
                MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        BaseWhiteActivity.this.showPrivacyPolicyDialogNow();
                    }
                }, 100L);
            }
        });
        h dialog = builder.m();
        this.permissionDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        this.permissionDialog.setCancelable(false);
        try {
            if (!isFinishing()) {
                // Looks up a window-animation style by name; getIdentifier returns 0 when it does
                // not exist, and the default animation then stays.
                int identifier = getResources().getIdentifier("vivo:style/Animation.Vigour.Menu", null, null);
                if (identifier > 0) {
                    this.permissionDialog.getWindow().setWindowAnimations(identifier);
                }
                this.permissionDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends the user to the launcher when the screen was opened from search but login is still
     * needed; any exception while reading the intent is swallowed and the screen stays.
     */
    protected void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                this.searchKey = intent.getStringExtra(":settings:fragment_args_key");
                this.searchFrom = intent.getStringExtra("come_from");
            }
            VLog.d("BaseLoginActivity", "getIntentExtra(), mSearchKey=" + this.searchKey + ",mSearchFrom=" + this.searchFrom);
            if (isFromSearch() && needsAccountLogin()) {
                jumpToLauncher();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Subclasses override this to change the agree label, which reaches the consent dialog as
     * positiveBtnResId.
     */
    protected int getAgreeButtonText() {
        return R.string.agree_btn;
    }

    public boolean isPrivacyAgreed() {
        return PrivacyUtils.isPrivacyAgreed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After a pause, a later isFromSearch check depends only on searchFrom.
        this.searchKey = "";
    }

    @Override
    public void onCommonPositiveClick(String tag) {
        VLog.d("BaseLoginActivity", "onCommonPositiveClick,tag:" + tag);
        // Only the contact explanation dialog starts a request here, with request code 13, the
        // same code requestContactAccess uses.
        if ("ReadContactDialog".equals(tag) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermission("android.permission.READ_CONTACTS", 13, new PermissionsHelper.ResultCallback() {
                @Override
                public void onResult3(boolean granted) {
                    if (granted) {
                        BaseWhiteActivity.this.onContactPermissionAllowed();
                    }
                }
            });
        }
    }

    @Override
    protected void applyNavigationIcon() {
        super.applyNavigationIcon();
        // Repeats SDK initialisation on later launches once consent and permissions are both
        // already in place.
        if (isPrivacyAgreed() && isAllPermissionGranted()) {
            SdkInitUtil.initAfterPrivacyAgree();
        }
    }

    @Override
    public void onDialogCancel(String tag) {
    }

    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onDialogNegativeClick(String tag) {
    }

    @Override
    public void onDialogShow() {
    }

    @Override
    public void onAgree() {
        // Creating the reporter here lets reportCloudSyncState run even when
        // showPrivacyPolicyDialog did not create one. The agree event is reported first, then
        // permissions are checked, then consent is applied.
        if (this.reporter == null) {
            this.reporter = new ReportHelper();
        }
        ReportHelper.reportVCodeEvent(ReportVCodeConstants.PRIVACY_POLICY_AGREE, loginPkgName, getPrivacyReportParams());
        checkPermissions();
        handlePrivacyAgreement();
    }

    @Override
    public void onDisagree() {
        // Only the forced flag is reset; no preference is written and nothing is reported.
        this.privacyPolicyForced = false;
    }

    protected void handleSchemeLaunch() {
        try {
            Intent intent = getIntent();
            // Deep links with this scheme go to the launcher when no valid login exists; a null
            // intent throws here and ends in the logged catch.
            if (!TextUtils.isEmpty(intent.getScheme()) && "bbkaccount".equals(intent.getScheme()) && needsAccountLogin()) {
                jumpToLauncher();
            }
        } catch (Exception e) {
            VLog.e("BaseLoginActivity", "", e);
        }
    }

    protected void jumpToLauncher() {
        VLog.i("BaseLoginActivity", "--------jump to LauncherActivity----------");
        // The launcher route is started while this activity still exists, and only then is every
        // activity on the stack finished.
        ARouterWrapper.buildPostcard(this, "/app/LauncherActivity").navigation(this);
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Shared agree handling for onAgree; compared with agreePrivacyFromDialog it also initialises
     * push and reports the cloud-sync choice.
     */
    protected void handlePrivacyAgreement() {
        VLog.i("BaseLoginActivity", "privacyDialogAgree().......");
        PreferenceUtils.putBoolean(BaseLib.getContext(), "sp_allow_use_network", true);
        SdkInitUtil.initAfterPrivacyAgree();
        PushManagerWrapper.init(BaseLib.getContext());
        PrivacyUtils.initPrivacyAgreement(BaseLib.getContext());
        reportCloudSyncState();
        this.privacyPolicyForced = false;
    }

    /**
     * Chooses by release. From M through Q the runtime request goes out directly with code 13.
     * Above Q the explanation dialog comes first when the permission is missing. Below M
     * permissions are granted at install, so the contact path proceeds directly. Every grant ends
     * in onContactPermissionAllowed.
     */
    protected void requestContactAccess() {
        VLog.i("BaseLoginActivity", "requestAccessContact()");
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.M && sdkInt <= Build.VERSION_CODES.Q) {
            if (PermissionsHelper.hasPermission("android.permission.READ_CONTACTS")) {
                onContactPermissionAllowed();
                return;
            }
            requestPermission("android.permission.READ_CONTACTS", 13, new PermissionsHelper.ResultCallback() {
                @Override
                public void onResult3(boolean granted) {
                    if (granted) {
                        BaseWhiteActivity.this.onContactPermissionAllowed();
                    }
                }
            });
        } else if (sdkInt > Build.VERSION_CODES.Q) {
            if (PermissionsHelper.hasPermission("android.permission.READ_CONTACTS")) {
                onContactPermissionAllowed();
            } else {
                showReadContactsDialog();
            }
        } else {
            onContactPermissionAllowed();
        }
    }

    @Override
    public void onCancel2() {
        super.onCancel2();
    }

    /**
     * Lets the user toggle cloud sync before consenting. The switch starts from the stored
     * cloudSyncState (true when unset) and writes each change straight to that preference, which
     * reportCloudSyncState reads later; with TalkBack on, the switch's accessibility state is
     * refreshed on every change.
     */
    public void showCloudStateDialog() {
        com.torviria.widget.dialog.i builder = new com.torviria.widget.dialog.i(this, R.style.Vigour_VDialog_Alert);
        View inflate = View.inflate(this, R.layout.set_cloud_state_dialog, null);
        builder.C(R.string.cloud_state_dialog_titles);
        final VMoveBoolButton vMoveBoolButton = (VMoveBoolButton) inflate.findViewById(R.id.switch_sync_cloud_state);
        // When the layout has no such switch, the dialog still shows, only without it.
        if (vMoveBoolButton != null) {
            boolean checked = PreferenceUtils.getBoolean(BaseLib.getContext(), "cloudSyncState", true);
            if (FunctionUtils.sMIsTalkbackEnable) {
                vMoveBoolButton.setFocusable(true);
                ToolbarUtils.getInstance().setAccessibilityState(vMoveBoolButton, checked, getString(R.string.cloud_state_dialog_titles));
            }
            vMoveBoolButton.setChecked(checked);
            vMoveBoolButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.i() {
                @Override
                public void a(VMoveBoolButton button, boolean isChecked) {
                    PreferenceUtils.putBoolean(BaseLib.getContext(), "cloudSyncState", isChecked);
                    if (FunctionUtils.sMIsTalkbackEnable) {
                        ToolbarUtils.getInstance().setAccessibilityState(vMoveBoolButton, isChecked, BaseWhiteActivity.this.getString(R.string.cloud_state_dialog_titles));
                    }
                }
            });
        }
        builder.E(inflate);
        builder.x(R.string.ok_label, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                BaseWhiteActivity.this.cloudStateDialog.dismiss();
                MainHandlerHolder.getMainHandler().postDelayed(new SafeRunnable() {
                    @Override
                    public void safeRun() {
                        BaseWhiteActivity.this.showPrivacyPolicyDialogNow();
                    }
                }, 100L);
            }
        });
        h dialog = builder.m();
        this.cloudStateDialog = dialog;
        dialog.setCanceledOnTouchOutside(false);
        this.cloudStateDialog.setCancelable(false);
        try {
            if (!isFinishing()) {
                int identifier = getResources().getIdentifier("vivo:style/Animation.Vigour.Menu", null, null);
                if (identifier > 0) {
                    this.cloudStateDialog.getWindow().setWindowAnimations(identifier);
                }
                this.cloudStateDialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        // elapsedRealtime is monotonic, so the recorded start time is unaffected by wall-clock
        // changes.
        DeepLinkHandler.recordStartTime(SystemClock.elapsedRealtime());
    }

    protected void showPrivacyPolicyDialogNow() {
        showPrivacyPolicyDialog(false);
    }

    /**
     * Does nothing once consent is stored. Each call replaces the reporter and the stored dialog,
     * and the show event is reported even when the guard below skips showing.
     */
    protected void showPrivacyPolicyDialog(boolean forced) {
        VLog.d("BaseLoginActivity", "showPrivacyPolicyDialog");
        if (isPrivacyAgreed()) {
            return;
        }
        this.privacyPolicyForced = forced;
        this.reporter = new ReportHelper();
        PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog();
        Bundle args = new Bundle();
        // Overlay-and-delay mode applies only inside the setup wizard on ROM 13 or above.
        args.putBoolean("isRequireOverlayAndDelay", FunctionUtils.isInSetupWizard(loginPkgName) && FunctionUtils.isRom13OrAbove());
        args.putBoolean("isNeedContinue", this.privacyPolicyForced);
        args.putInt("positiveBtnResId", getAgreeButtonText());
        policyDialog.setArguments(args);
        try {
            // Guards against a second copy under the same tag, and against showing after the
            // activity is finishing, destroyed or past saved state.
            if (!policyDialog.isAdded() && getDialogFragmentManager().findFragmentByTag("PrivacyPolicyDialog") == null
                    && !isFinishing() && !isDestroyed() && !getDialogFragmentManager().isStateSaved()) {
                policyDialog.show(getDialogFragmentManager(), "PrivacyPolicyDialog");
            }
        } catch (Exception e) {
            VLog.e("DialogHelper", "Exception :", e);
        }
        this.privacyPolicyDialog = policyDialog;
        ReportHelper.reportVCodeEvent(ReportVCodeConstants.PRIVACY_POLICY_SHOW, loginPkgName, getPrivacyReportParams());
    }
}
