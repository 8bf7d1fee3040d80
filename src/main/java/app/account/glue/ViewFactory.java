/*
 * Creates or fetches one object per branch for a host typed as KeyEvent.Callback, which both
 * Activity and View implement. That lets one field hold activities and, for branch 2, a ViewGroup.
 * Branches build presenters around their activity, create a loading view in the host's context, or
 * read views and intent extras. Constructed objects are new on each invoke, so the caller decides
 * whether to keep and reuse them.
 */
package app.account.glue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.evmerel.account.R;
import com.evmerel.account.base.widget.LinearLayoutBottomIndicator;
import com.evmerel.account.base.widget.LoadingViewOS2;
import com.evmerel.account.base.widget.ProgressBarAnimButton;
import com.evmerel.account.feature.info.presenter.WechatInfoBasePresenter;
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity;
import com.evmerel.account.feature.login.pad.common.presenter.ScanLoginSetupPresenter;
import com.evmerel.account.feature.login.setup.AccountIntroduceActivity;
import com.evmerel.account.feature.login.setup.LoginScanSetupActivity;
import com.evmerel.account.feature.logout.presenter.VerifyOrganizerPwdPresenter;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.evmerel.account.feature.security.ui.BindWeChatGuideActivity;
import com.evmerel.account.function.faceverify.ui.FaceVerifyEntranceActivity;

import kotlin.jvm.functions.Function0;

public final class ViewFactory implements Function0 {
    public final int branch;
    public final KeyEvent.Callback host;

    public ViewFactory(KeyEvent.Callback callback, int branch) {
        this.branch = branch;
        this.host = callback;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.branch) {
            case 0:
                // Null until indicator_layout is part of the activity's layout.
                return (LinearLayoutBottomIndicator) ((AccountIntroduceActivity) this.host).findViewById(R.id.indicator_layout);
            case 1:
                LoginScanSetupActivity loginScanSetupActivity = (LoginScanSetupActivity) this.host;
                return new ScanLoginSetupPresenter(loginScanSetupActivity);
            case 2:
                ViewGroup viewGroup = (ViewGroup) this.host;
                // Uses the ViewGroup's context with null attributes; the new view is not added to
                // the ViewGroup here.
                return new LoadingViewOS2(viewGroup.getContext(), null);
            case 3:
                WechatInfoConfirmActivity wechatInfoConfirmActivity = (WechatInfoConfirmActivity) this.host;
                return new WechatInfoBasePresenter(wechatInfoConfirmActivity);
            case 4:
                AccountExitFindPhoneTipActivity accountExitFindPhoneTipActivity = (AccountExitFindPhoneTipActivity) this.host;
                // A missing isShowNFCShift extra reads as false.
                return Boolean.valueOf(accountExitFindPhoneTipActivity.getIntent().getBooleanExtra("isShowNFCShift", false));
            case 5:
                VerifyOrganizerDialogActivity verifyOrganizerDialogActivity = (VerifyOrganizerDialogActivity) this.host;
                return new VerifyOrganizerPwdPresenter(verifyOrganizerDialogActivity, 2, 0, 0);
            case 6:
                BindWeChatGuideActivity bindWeChatGuideActivity = (BindWeChatGuideActivity) this.host;
                Intent intent = bindWeChatGuideActivity.getIntent();
                if (intent != null) {
                    // Null when the intent or the h5Scene extra is missing.
                    return intent.getStringExtra("h5Scene");
                }
                return null;
            default:
                FaceVerifyEntranceActivity faceVerifyEntranceActivity = (FaceVerifyEntranceActivity) this.host;
                // Any unlisted branch value expects a FaceVerifyEntranceActivity host and returns
                // its action_btn view cast to ProgressBarAnimButton.
                return (ProgressBarAnimButton) faceVerifyEntranceActivity.findViewById(R.id.action_btn);
        }
    }
}
