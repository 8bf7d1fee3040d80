/*
 * Reports a click with code 1 to the security center, then opens the account security item page in
 * mode 2 with source "10" and no extra arguments, started from the head view's activity.
 */
package app.security.head;

import android.view.View;

import com.evmerel.account.feature.security.web.AccountSecurityItemActivity;

public final class BindPhoneClickListener implements View.OnClickListener {
    public final SecurityHeadView headView;

    public BindPhoneClickListener(SecurityHeadView securityHeadView) {
        this.headView = securityHeadView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityHeadView securityHeadView = this.headView;
        securityHeadView.securityCenter.reportCheckViewClick(1);
        AccountSecurityItemActivity.startPage(securityHeadView.activity, 2, "10", null, null);
    }
}
