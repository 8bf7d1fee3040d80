/*
 * Retry handler bound after a network error: it clears the error flag first, so the next animation
 * end shows results, then asks the presenter to request the security level again.
 */
package app.security.head;

import android.view.View;

public final class NetErrorRetryClickListener implements View.OnClickListener {
    public final SecurityHeadView headView;

    public NetErrorRetryClickListener(SecurityHeadView securityHeadView) {
        this.headView = securityHeadView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.headView.isNetError = false;
        this.headView.securityCenter.presenter.requestSecurityLevel();
    }
}
