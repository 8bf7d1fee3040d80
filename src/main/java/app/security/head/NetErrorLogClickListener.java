/*
 * Click handler that only logs the head view's current network-error flag under the head view's
 * log tag; it changes no state and starts no action.
 */
package app.security.head;

import android.view.View;

import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;

public final class NetErrorLogClickListener implements View.OnClickListener {
    public final SecurityHeadView headView;

    public NetErrorLogClickListener(SecurityHeadView securityHeadView) {
        this.headView = securityHeadView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityHeadView securityHeadView = this.headView;
        DeviceCodeLogUtils.logFlag(new StringBuilder("---- mIsNetError is:  ----"), securityHeadView.isNetError, "SecurityHeadView");
    }
}
