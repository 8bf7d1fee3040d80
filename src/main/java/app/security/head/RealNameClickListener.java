/*
 * Reports click code 2 to the security center, then opens the real-name web page from the head
 * view's activity with source "40".
 */
package app.security.head;

import android.view.View;

import app.navigation.RealNameNavigator;

public final class RealNameClickListener implements View.OnClickListener {
    public final SecurityHeadView headView;

    public RealNameClickListener(SecurityHeadView securityHeadView) {
        this.headView = securityHeadView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityHeadView securityHeadView = this.headView;
        securityHeadView.securityCenter.reportCheckViewClick(2);
        RealNameNavigator.openRealNameWeb(securityHeadView.activity, "40");
    }
}
