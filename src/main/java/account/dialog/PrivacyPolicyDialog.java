/*
 * Shows the privacy agreement dialog with a tablet or non-tablet layout, whose linked text is
 * handled by PrivacyLinkFallbackListener or PrivacyLinkClickListener. Agree and disagree choices
 * go to a PrivacyPolicyCallback, taken from the attached context when it implements the interface
 * and cleared in onDetach. The link listeners read the same callback field, the
 * isRequireOverlayAndDelay flag and the static lastClickTime. Arguments select the window type and
 * the agree listener's text, and agreeing also lifts the no_sms user restriction when SMS is
 * disabled.
 */
package account.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.switchui.CommonUtils;
import com.evmerel.account.R;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.GeneralUtils;
import com.evmerel.account.base.widget.ClickableSpanTextView;
import com.evmerel.account.base.widget.dialog.BaseDialogFragment;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class PrivacyPolicyDialog extends BaseDialogFragment {
    /**
     * Set in onAttach only when the host context implements PrivacyPolicyCallback; otherwise null,
     * and each use checks for null.
     */
    public PrivacyPolicyCallback callback;
    /**
     * Static and shared by both link listeners across all instances, holding
     * SystemClock.elapsedRealtime() of the last handled link tap.
     */
    public static long lastClickTime = 0;
    /**
     * Read from arguments in onCreateDialog; when true, the window type is changed and
     * PrivacyLinkClickListener posts link opens with a delay.
     */
    public boolean isRequireOverlayAndDelay = false;
    /**
     * When true, the agree listener is registered with a fixed protocol-agree resource, and
     * positiveBtnResId is ignored.
     */
    public boolean isNeedContinue;
    public com.torviria.widget.dialog.i_2 dialog;

    public interface PrivacyPolicyCallback {
        void onAgree();

        void onDisagree();

        void onPermissionLinkClick();
    }

    public PrivacyPolicyDialog() {
    }

    @Override
    public void onStart() {
        CommonUtils.logByMode("PrivacyPolicyDialog", "onStart");
        super.onStart();
        // Relies on dialog having been set by onCreateDialog, which the DialogFragment lifecycle
        // runs before onStart.
        GeneralUtils.applyButtonStyle(dialog.g(DialogInterface.BUTTON_POSITIVE));
    }

    @Override
    public void onAttach(Context context) {
        CommonUtils.logByMode("PrivacyPolicyDialog", "onAttach");
        super.onAttach(context);
        if (context instanceof PrivacyPolicyCallback) {
            this.callback = (PrivacyPolicyCallback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        CommonUtils.logByMode("PrivacyPolicyDialog", "onCreate");
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CommonUtils.logByMode("PrivacyPolicyDialog", "onCreateDialog");
        // This default holds without arguments. With arguments the id comes from
        // "positiveBtnResId", and a missing key keeps this default.
        int  positiveBtnResId = R.string.agree_btn;
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // getBoolean gives false for a missing key, so both flags default to off.
            isRequireOverlayAndDelay = arguments.getBoolean("isRequireOverlayAndDelay");
            isNeedContinue = arguments.getBoolean("isNeedContinue");
            positiveBtnResId = arguments.getInt("positiveBtnResId", positiveBtnResId);
        }

        final FragmentActivity manager = this.requireActivity();
        View contentView;
        com.torviria.widget.dialog.k_2 builder = new com.torviria.widget.dialog.k_2(requireActivity(), -2);
        // The tablet path uses PrivacyLinkFallbackListener, which never delays link opens, and
        // skips the SMS tip and the theme color.
        if (FunctionUtils.isTablet()) {
            contentView = View.inflate(manager, R.layout.pad_privacy_dialog_os2_layout, null);
            builder.J(contentView);

            TextView privacyText = contentView.findViewById(R.id.privacy_text);
            // The format string gets the two agreement URLs and the "permission" token, which both
            // link listeners recognize, handling it through the callback instead of a web page.
            FunctionUtils.setLinkText(Html.fromHtml(String.format(getString(R.string.privacy_dialog_text_os2_pad_v3),
                    "https://accounts.example/usrprd/v5/pro/regpro",
                    "https://accounts.example/protocal/v5/privacy",
                    "permission")), privacyText, BaseLib.getContext(), new PrivacyLinkFallbackListener(this, manager));
            // A transparent highlight color hides the tap highlight on the linked text.
            privacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));

        } else {
            contentView = View.inflate(manager, R.layout.privacy_dialog_os2_layout, null);
            builder.J(contentView);

            ClickableSpanTextView privacyText = contentView.findViewById(R.id.privacy_text);
            TextView openSmsTipsText = contentView.findViewById(R.id.open_sms_tips_text);
            // The tip appears only while SMS is disabled for the user, matching the restriction
            // that the agree listener lifts.
            if (!UserManagerHelper.getInstance().isSmsEnabled()) {
                openSmsTipsText.setVisibility(View.VISIBLE);
            }
            FunctionUtils.setLinkText(Html.fromHtml(String.format(getString(R.string.privacy_dialog_text_os2_v7),
                    "https://accounts.example/usrprd/v5/pro/regpro",
                    "https://accounts.example/protocal/v5/privacy",
                    "permission")), privacyText, BaseLib.getContext(), new PrivacyLinkClickListener(this, manager));
            privacyText.setHighlightColor(getResources().getColor(android.R.color.transparent));
            privacyText.applyThemeColor();
        }
        builder.F(isNeedContinue ? R.string.vivo_privacy_protocol_agree : positiveBtnResId, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // onAgree runs before the restriction change, so the callback still sees SMS
                // disabled.
                if (callback != null) {
                    callback.onAgree();
                }

                if (!UserManagerHelper.getInstance().isSmsEnabled()) {
                    // Lift the "no_sms" user restriction through the hidden UserManager API
                    UserManager userManager = UserManagerHelper.getInstance().userManager;
                    try {
                        CommonUtils.logByMode("UserManagerHelper", "setUserRestriction");
                        // Done through reflection on the UserManager instance; any failure is only
                        // logged, and onAgree has already run.
                        userManager.getClass().getMethod("setUserRestriction", String.class, boolean.class, UserHandle.class)
                                .invoke(userManager, "no_sms", Boolean.FALSE, android.os.Process.myUserHandle());
                    } catch (Exception e) {
                        VLog.e("UserManagerHelper", "", e);
                    }
                }
            }
        });
        builder.D(R.string.disagree, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (callback != null) {
                    callback.onDisagree();
                }
            }
        });
        dialog = builder.a();
        dialog.create();
        dialog.setCanceledOnTouchOutside(false);
        // Consumes the back key, while setCanceledOnTouchOutside(false) stops outside taps, so
        // neither gesture closes the dialog.
        dialog.setOnKeyListener(new PrivacyDialogKeyListener());
        Window window = dialog.getWindow();
        // The window type changes only with isRequireOverlayAndDelay set and only when a window
        // exists.
        if (isRequireOverlayAndDelay && window != null) {
            window.setType(2038);
        }
        try {
            // getIdentifier returns 0 when that style name is absent, so the animation is applied
            // only for a positive id; any exception is logged.
            int resourceId = getResources().getIdentifier("vivo:style/Animation.Vigour.Menu", null, null);
            if (window != null && resourceId > 0) {
                window.setWindowAnimations(resourceId);
            }
        } catch (Exception e) {
            VLog.e("PrivacyPolicyDialog", "", e);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        CommonUtils.logByMode("PrivacyPolicyDialog", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        CommonUtils.logByMode("PrivacyPolicyDialog", "onDismiss");
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        CommonUtils.logByMode("PrivacyPolicyDialog", "onDetach");
        super.onDetach();
        // Cleared so a detached fragment does not call the old host; later choices and link taps
        // then skip the callback.
        this.callback = null;
    }
}
