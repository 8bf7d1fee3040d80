/*
 * Defers the lookup of one object per branch until invoke, returning a view from an activity
 * layout, a view from the verification dialog, a flag or an intent extra. The host is typed as
 * Object because branch 4 receives a presenter rather than an activity; every other branch casts
 * it to a specific activity class. The caller must pair the branch value with the host type, since
 * a mismatch throws ClassCastException on invoke. Nothing is cached between calls.
 */
package app.account.glue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.widget.BreakTextView;
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity;
import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyPresenter;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.login.setup.SubuserSetupActivity;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.evmerel.account.feature.security.ui.BindWeChatGuideActivity;
import com.evmerel.account.function.faceverify.ui.FaceVerifyEntranceActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;

import kotlin.jvm.functions.Function0;

public final class ActivityViewSupplier implements Function0 {
    public final int branch;
    /**
     * Object rather than Activity so branch 4 can take a PopupLoginOneKeyPresenter.
     */
    public final Object host;

    /**
     * Parameter order is branch then host, the reverse of the activity-typed suppliers in this
     * package.
     */
    public ActivityViewSupplier(int branch, Object host) {
        this.branch = branch;
        this.host = host;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) this.host;
                return (TextView) accountIntroduceActivity.findViewById(R.id.newTitle);
            case 1:
                LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) this.host;
                return (LinearLayout) loginScanSetupActivity.findViewById(R.id.scan_code_success_layout);
            case 2:
                SubuserSetupActivity subuserSetupActivity = (SubuserSetupActivity) this.host;
                return (RelativeLayout) subuserSetupActivity.findViewById(R.id.subuser_setup_layout);
            case 3:
                WechatInfoConfirmActivity wechatInfoConfirmActivity = (WechatInfoConfirmActivity) this.host;
                return (VListContent) wechatInfoConfirmActivity.findViewById(R.id.avatar_item);
            case 4:
                // Reads loginPkgName from the presenter at invoke time and boxes the setup-wizard
                // check as a Boolean.
                return Boolean.valueOf(FunctionUtils.isInSetupWizard(((PopupLoginOneKeyPresenter) this.host).loginPkgName));
            case 5:
                AccountExitFindPhoneTipActivity accountExitFindPhoneTipActivity = (AccountExitFindPhoneTipActivity) this.host;
                return (VListContent) accountExitFindPhoneTipActivity.findViewById(R.id.open_item);
            case 6:
                // Same guarded chain as the other dialog lookups: if the dialog, its window or its
                // decor view is missing, null is returned.
                Dialog dialog = ((VerifyOrganizerDialogActivity) this.host).getVerifyDialog();
                View dialogContent = null;
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            // Stored as View but cast to BreakTextView, so a view of another class
                            // under dialog_content throws ClassCastException.
                            dialogContent = (BreakTextView) decorView.findViewById(R.id.dialog_content);
                        }
                    }
                }
                return dialogContent;
            case 7:
                BindWeChatGuideActivity bindWeChatGuideActivity = (BindWeChatGuideActivity) this.host;
                return (VButton) bindWeChatGuideActivity.findViewById(R.id.done_btn);
            default:
                FaceVerifyEntranceActivity faceVerifyEntranceActivity = (FaceVerifyEntranceActivity) this.host;
                Intent intent = faceVerifyEntranceActivity.getIntent();
                if (intent != null) {
                    // Returns null when the clientId extra is absent as well as when there is no
                    // intent.
                    return intent.getStringExtra("clientId");
                }
                return null;
        }
    }
}
