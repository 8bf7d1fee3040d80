/*
 * Shows a permission explanation dialog whose texts and behavior come from the fragment arguments,
 * and acts on the user's choice only once the dialog is dismissed. The do_setting listener only
 * sets positiveClicked. onDismiss then either opens this app's details settings page or, when the
 * flag is unset, calls callback.onConfirm, and it finishes the activity when
 * isNecessaryPermissions was true. For the READ_SMS key it also reports a show event and each
 * click, using the activity's common report parameters.
 */
package account.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import app.account.ui.BaseDialogActivity;
import app.report.ReportHelper;
import app.report.ReportSingleton;
import app.switchui.CommonUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.constant.ReportConstants;
import com.evmerel.account.base.helper.PermissionsHelper;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.vivo.ic.VLog;

import java.util.HashMap;

/**
 * Explains a permission the app needs and offers to open the app's settings page.
 */

public class PermissionDialog extends BaseDialogFragment {
    private static final String TAG = "PermissionsDialog";
    public Activity activity;
    public boolean positiveClicked;
    public PermissionsHelper.ConfirmCallback callback;
    public String title;
    public String message;
    public String permissionKey;
    /**
     * Stays null when there are no arguments; onDismiss compares it with Boolean.TRUE, so null
     * counts as false.
     */
    public Boolean isNecessary;
    public com.torviria.widget.dialog.i_2 dialog;

    public PermissionDialog(PermissionsHelper.ConfirmCallback callback) {
        this.positiveClicked = false;
        this.callback = callback;
    }


    /**
     * Used when the framework recreates the fragment; callback then stays null, so onDismiss skips
     * onConfirm.
     */
    public PermissionDialog() {
        positiveClicked = false;
    }

    @Override
    public void onStart() {
        CommonUtils.logByMode(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        CommonUtils.logByMode(TAG, "onAttach");
        super.onAttach(context);
        if (context instanceof Activity) {
            // Kept only for Activity contexts; a null activity turns off reporting, the settings
            // launch and finish().
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CommonUtils.logByMode(TAG, "onCreateDialog");

        // getString can still set subtitle to null when the key is missing; the TextUtils.isEmpty
        // checks below cover both cases.
        String subtitle = "";
        final Bundle arguments = getArguments();
        if (arguments != null) {
            title = arguments.getString("title");
            message = arguments.getString("msg");
            permissionKey = arguments.getString("key_permission");
            isNecessary = arguments.getBoolean("isNecessaryPermissions");
            subtitle = arguments.getString("subtitle");
        }
        // The constant comes first, so a null permissionKey just skips the show report.
        if (Manifest.permission.READ_SMS.equals(permissionKey)) {
            if (activity != null && activity instanceof BaseDialogActivity) {
                HashMap<String, String> reportParams = ((BaseDialogActivity) activity).getCommonParams();
                new ReportHelper();
                ReportSingleton.getInstance();
                ReportHelper.reportTraceEvent(true, ReportConstants.READ_SMS_DIALOG_SHOW, reportParams);
            }
        }


        Context context = requireActivity();
        com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(context, -2);

        if (!TextUtils.isEmpty(title)) {
            builder.I(title);

            if (!TextUtils.isEmpty(subtitle)) {
                // Flag the subtitle as set and store it in the builder's params
                builder.a |= 4;
                com.torviria.widget.dialog.i_2.e_2 params = builder.x;
                params.a.d = subtitle;
                builder.x = params;
            }

            if (!TextUtils.isEmpty(message)) {
                builder.C(message);
            }
        } else if (!TextUtils.isEmpty(message)) {
            builder.I(message);
        }

        builder.F(R.string.do_setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Only records the choice; the settings page is opened in onDismiss after the
                // dialog closes.
                positiveClicked = true;
                if (Manifest.permission.READ_SMS.equals(permissionKey)) {
                    reportClick(PermissionDialog.this, "1");
                }
            }
        });
        builder.D(R.string.cancle, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (Manifest.permission.READ_SMS.equals(permissionKey)) {
                    reportClick(PermissionDialog.this, "2");
                }
            }
        });
        dialog = builder.a();
        // Outside taps no longer cancel, but other cancels are still allowed by
        // setCancelable(true); such a dismissal leaves positiveClicked false, so onDismiss handles
        // it like the cancle choice.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroy() {
        CommonUtils.logByMode(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CommonUtils.logByMode(TAG, "onDismiss,mIsPosBtnClick:" + positiveClicked);
        try {
            if (callback != null && !positiveClicked) {
                callback.onConfirm();
            }
            // this.dialog is the field set in onCreateDialog, not the parameter; the Intent data
            // is "package:" plus the package name, for example "package:a.b".
            if (this.dialog != null && positiveClicked && activity != null) {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        .setData(Uri.parse("package:" + activity.getPackageName())));
            }
            // Applies to both choices, closing the host activity whenever the permission is marked
            // necessary.
            if (activity != null && Boolean.TRUE.equals(isNecessary)) {
                activity.finish();
            }
            super.onDismiss(dialog);
        } catch (Exception e) {
            VLog.e(TAG, "", e);
        }
    }

    @Override
    public void onDetach() {
        CommonUtils.logByMode(TAG, "onDetach");
        super.onDetach();
        // Cleared so that reportClick and onDismiss stop using an activity the fragment no longer
        // has.
        this.activity = null;
    }

    /**
     * Adds button_name ("1" for do_setting, "2" for cancle) to the map from getCommonParams, and
     * reports only when the activity is a BaseDialogActivity.
     */
    public static void reportClick(PermissionDialog dialog, String name) {
        if (dialog.activity != null && dialog.activity instanceof BaseDialogActivity) {
            HashMap<String, String> reportParams = ((BaseDialogActivity) dialog.activity).getCommonParams();
            reportParams.put("button_name", name);
            new ReportHelper();
            ReportSingleton.getInstance();
            ReportHelper.reportTraceEvent(true, ReportConstants.READ_SMS_DIALOG_CLICK, reportParams);
        }
    }
}
