/*
 * Shared base for pad login screens that records privacy consent and shows two dialogs that cannot
 * be cancelled, one with a cloud sync switch and one listing permissions. When opened through
 * onPermissionStateRequested or onCloudStateRequested, each dialog leads into the privacy policy
 * dialog once it is confirmed; callers that pass fromSettings true only close it.
 */
package com.evmerel.account.pad.common;

import android.content.DialogInterface;
import android.view.View;

import account.login.BaseLoginActivity;
import com.evmerel.account.base.data.prefs.PreferenceUtils;
import com.evmerel.account.base.state.AccountStateHelper;
import com.evmerel.account.base.utils.DeepLinkHandler;
import com.evmerel.account.base.utils.FunctionUtils;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.vivo.ic.BaseLib;

public abstract class BasePadLoginActivity extends BaseLoginActivity {
    protected boolean dialogCancelable = false;
    protected String cachedAccountName;

    /**
     * Steps run in this sequence: consent is marked, permissions are applied, the network flag is
     * stored and the agreement is reported. onAllPermissionGranted2 runs only when
     * isAllPermissionGranted is true at that moment; otherwise nothing further happens here.
     */
    public void onPrivacyAgreed2() {
        FunctionUtils.markPrivacyAccepted(BaseLib.getContext());
        applyPermissions();
        PreferenceUtils.putBoolean(BaseLib.getContext(), "sp_allow_use_network", true);
        AccountStateHelper.onAgreed(DeepLinkHandler.getContext());
        boolean z = isAllPermissionGranted();
        if (z) {
            onAllPermissionGranted2();
        }
    }

    public void clearLoginState() {
        FunctionUtils.clearAccountData(BaseLib.getContext());
    }

    /**
     * Opened with fromSettings false, so confirming the dialog continues to the privacy policy
     * dialog; onCloudStateRequested below does the same for cloud sync.
     */
    @Override
    public void onPermissionStateRequested() {
        showPermissionDialog(false);
    }

    @Override
    public void onCloudStateRequested() {
        showCloudSyncDialog(false);
    }

    /**
     * The switch starts from the stored cloudSyncState preference, which is true when it was never
     * saved. Only the click listener registered below writes it back, and the dialog ignores the
     * back key and outside touches.
     */
    public void showCloudSyncDialog(final boolean fromSettings) {
        com.torviria.widget.dialog.i dialogBuilder123 = new com.torviria.widget.dialog.i(this, 2131886931);

        final View cloudSyncView = View.inflate(this, 2131493352, null);
        
        dialogBuilder123.C(2131820893);
        
        final VMoveBoolButton cloudSyncSwitch = cloudSyncView.findViewById(2131297834);
        // The null checks allow a layout without this switch; in that case the dialog still shows
        // but stores nothing.
        if (cloudSyncSwitch != null) {
            boolean cloudSyncState = PreferenceUtils.getBoolean(BaseLib.getContext(), "cloudSyncState", true);
            cloudSyncSwitch.setChecked(cloudSyncState);
        }
        
        dialogBuilder123.E(cloudSyncView);
        dialogBuilder123.x(
                2131821658, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (cloudSyncSwitch != null) {
                            PreferenceUtils.putBoolean(BaseLib.getContext(), "cloudSyncState",
                                    cloudSyncSwitch.isChecked());
                        }
                        cloudStateDialog.dismiss();
                        if (!fromSettings) {
                            showPrivacyPolicyDialogNow();
                        }
                    }
                });
        cloudStateDialog = dialogBuilder123.m();
        cloudStateDialog.setCanceledOnTouchOutside(false);
        cloudStateDialog.setCancelable(false);
        // Showing is skipped while the activity is finishing, and any exception from show is
        // dropped, so the field is set but the dialog is never seen.
        try {
            if (!isFinishing()) {
                cloudStateDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Follows the same pattern as the cloud dialog, but with a read-only view and no stored state;
     * fromSettings again decides whether the privacy policy dialog follows.
     */
    public void showPermissionDialog(final boolean fromSettings) {
        com.torviria.widget.dialog.i permissionDialogBuilder = new com.torviria.widget.dialog.i(this, 2131886931);
        // 打开弹窗，展现所有权限
        View permissionView = View.inflate(this, 2131493319, null);

        permissionDialogBuilder.C(2131821756);

        permissionDialogBuilder.E(permissionView);
        permissionDialogBuilder.x(
                2131821244, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDialog.dismiss();
                        if (!fromSettings) {
                            showPrivacyPolicyDialogNow();
                        }
                    }
                });

        permissionDialog = permissionDialogBuilder.m();
        permissionDialog.setCanceledOnTouchOutside(false);
        permissionDialog.setCancelable(false);
        try {
            if (!isFinishing()) {
                permissionDialog.show();
            }
        } catch (Exception ignored) {
        }
    }

}
