/*
 * Tap handler bound when level 1 has countable items; it reports click code 4 and then restarts
 * the safe check through the head view's security center.
 */
package app.security.head;

import android.view.View;

public final class HighLevelClickListener implements View.OnClickListener {
    public final SecurityHeadView headView;

    public HighLevelClickListener(SecurityHeadView securityHeadView) {
        this.headView = securityHeadView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SecurityHeadView securityHeadView = this.headView;
        securityHeadView.securityCenter.reportCheckViewClick(4);
        securityHeadView.securityCenter.startSafeCheck();
    }
}
