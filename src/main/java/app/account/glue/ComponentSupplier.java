/*
 * Produces one component per branch on demand: layout views from activities, a loading handler,
 * presenters built around their activity, a dialog field, or an intent extra. The host is an
 * Object so that branch 2 can take a LoadingViewManager instead of an activity. Presenter branches
 * create a fresh instance on each invoke, so a caller that wants one shared presenter must keep
 * the first result.
 */
package app.account.glue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.CustomEditView;
import com.evmerel.account.base.widget.LoadingViewManager;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.logout.presenter.LogoutPresenter;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.evmerel.account.feature.security.ui.BindWeChatGuideActivity;
import com.evmerel.account.function.faceverify.ui.FaceVerifyEntranceActivity;
import com.evmerel.account.function.faceverify.ui.presenter.FaceVerifyEntrancePresenter;

import kotlin.jvm.functions.Function0;

public final class ComponentSupplier implements Function0 {
    public final int branch;
    public final Object host;

    public ComponentSupplier(int branch, Object host) {
        this.branch = branch;
        this.host = host;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                AccountIntroduceActivity accountIntroduceActivity = (AccountIntroduceActivity) this.host;
                return (ConstraintLayout) accountIntroduceActivity.findViewById(R.id.cl_introduce);
            case 1:
                LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) this.host;
                return (RelativeLayout) loginScanSetupActivity.findViewById(R.id.fetch_qr_code_fail_layout);
            case 2:
                // loadingView.getValue() is read at invoke time, and the handler wraps whatever
                // view that returns.
                return new LoadingViewManager.LoadingHandler(((LoadingViewManager) this.host).loadingView.getValue());
            case 3:
                AccountExitFindPhoneTipActivity accountExitFindPhoneTipActivity = (AccountExitFindPhoneTipActivity) this.host;
                return new LogoutPresenter(accountExitFindPhoneTipActivity);
            case 4:
                Dialog dialog = ((VerifyOrganizerDialogActivity) this.host).getVerifyDialog();
                View pwdEditView = null;
                if (dialog != null) {
                    Window window = dialog.getWindow();
                    if (window != null) {
                        View decorView = window.getDecorView();
                        if (decorView != null) {
                            // Cast to CustomEditView while stored as View; the null result covers
                            // a dialog that has not been created or has no window.
                            pwdEditView = (CustomEditView) decorView.findViewById(R.id.dialog_pwd);
                        }
                    }
                }
                return pwdEditView;
            case 5:
                BindWeChatGuideActivity bindWeChatGuideActivity = (BindWeChatGuideActivity) this.host;
                Intent intent = bindWeChatGuideActivity.getIntent();
                if (intent != null) {
                    // A missing bizScene extra and a missing intent both give null.
                    return intent.getStringExtra("bizScene");
                }
                return null;
            default:
                // Any value other than 0 to 5 builds a face-verify presenter, so the host must be
                // a FaceVerifyEntranceActivity for every unlisted branch.
                return new FaceVerifyEntrancePresenter((FaceVerifyEntranceActivity) this.host);
        }
    }
}
