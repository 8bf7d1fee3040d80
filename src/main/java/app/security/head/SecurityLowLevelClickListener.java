/*
 * Tap handler bound when level 1 has no countable items or skipping is set; it reports click code
 * 5 and then restarts the safe check through the head view's security center.
 */
package app.security.head;

import android.view.View;

public final class SecurityLowLevelClickListener implements View.OnClickListener {
    public final SecurityHeadView headView;

    public SecurityLowLevelClickListener(SecurityHeadView securityHeadView) {
        this.headView = securityHeadView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityHeadView securityHeadView = this.headView;
        securityHeadView.securityCenter.reportCheckViewClick(5);
        securityHeadView.securityCenter.startSafeCheck();
    }
}
