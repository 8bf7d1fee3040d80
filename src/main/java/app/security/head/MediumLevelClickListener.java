/*
 * Tap handler bound for security level 2; it reports click code 3 and then restarts the safe check
 * through the head view's security center.
 */
package app.security.head;

import android.view.View;

public final class MediumLevelClickListener implements View.OnClickListener {
    public final SecurityHeadView headView;

    public MediumLevelClickListener(SecurityHeadView securityHeadView) {
        this.headView = securityHeadView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityHeadView securityHeadView = this.headView;
        securityHeadView.securityCenter.reportCheckViewClick(3);
        securityHeadView.securityCenter.startSafeCheck();
    }
}
