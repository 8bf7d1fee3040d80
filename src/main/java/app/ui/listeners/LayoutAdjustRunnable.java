package app.ui.listeners;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.LayoutUtils;
import com.evmerel.account.feature.login.ui.LoginMsgCodeActivity;
import com.evmerel.account.feature.login.ui.PhoneRegisterCheckCodeActivity;
import com.evmerel.cloud.coresdk.CloudCoreSdk;
import com.evmerel.cloud.coresdk.interf.Callback;

/**
 * kind 0 caps the check-code layout width, kind 2 the SMS-code login page's bottom layout; any
 * other kind initializes CloudCoreSdk with target as its Callback.
 */
public final class LayoutAdjustRunnable implements Runnable {
    // Selects the task performed in run()
    public final int kind;
    public final Object target;

    public LayoutAdjustRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PhoneRegisterCheckCodeActivity activity = (PhoneRegisterCheckCodeActivity) this.target;
                // A measured width over 456 dp clamps both the bottom layout and error tips to 456
                // dp; narrower layouts stay as they are.
                if (FunctionUtils.px2dp(activity.bottomLayout.getMeasuredWidth()) > 456) {
                    LayoutUtils.setWidth(activity.bottomLayout, FunctionUtils.dp2px(456.0f));
                    LayoutUtils.setWidth(activity.errorTips, FunctionUtils.dp2px(456.0f));
                    return;
                }
                return;
            case 2:
                LoginMsgCodeActivity codeActivity = (LoginMsgCodeActivity) this.target;
                // Same 456 dp cap as kind 0, for the bottom layout of the SMS-code login page.
                if (FunctionUtils.px2dp(codeActivity.bottomLayout.getMeasuredWidth()) > 456) {
                    LayoutUtils.setWidth(codeActivity.bottomLayout, FunctionUtils.dp2px(456.0f));
                }
                return;
            default:
                CloudCoreSdk.init((Callback) this.target);
                return;
        }
    }
}
