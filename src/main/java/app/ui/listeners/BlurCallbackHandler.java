/*
 * Carries blur results and link clicks on one object, and the meaning of target depends on kind.
 * With kind 1 the target is a VBlurLinearLayout: the result is logged when debug is on and then
 * passed to VBlurLinearLayout.a. Any other kind treats the target as a VCustomRoundRectLayout.
 * Link clicks cast the same target to LoginActivityNewVersion and open the link in
 * BannerWebActivity, so the target must match the callback it is registered for.
 */
package app.ui.listeners;

import com.evmerel.account.base.listener.LinkClickListener;
import com.evmerel.account.feature.login.ui.LoginActivityNewVersion;
import com.evmerel.account.function.web.BannerWebActivity;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.sheet.VCustomRoundRectLayout;

public final class BlurCallbackHandler implements LinkClickListener, blur.BlurListener {
    public final int kind;
    public final Object target;

    public BlurCallbackHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onBlurResult(boolean result) {
        // kind is fixed at construction, and a target of the wrong type for the chosen branch
        // fails with ClassCastException.
        switch (this.kind) {
            case 1:
                boolean debugOn = VLogUtils.sIsDebugOn;
                Object obj = this.target;
                if (debugOn) {
                    androidx.appcompat.widget.RequestTextHelpers.appendAndLog(new StringBuilder("blurBackgroundCustomized-result:").append(result).append(",blurAlpha:"), ((VBlurLinearLayout) obj).u, "VBlurLinearLayout");
                }
                VBlurLinearLayout.a((VBlurLinearLayout) obj, result);
                return;
            default:
                // The background is restored only when the blur failed and the layout is not
                // blurring its window (setBlurEnable cleared the background only then).
                if (!result && !((VCustomRoundRectLayout) this.target).blurWindow) {
                    ((VCustomRoundRectLayout) this.target).refreshBackground();
                    return;
                }
                return;
        }
    }

    @Override
    public void onLinkClick(String str) {
        BannerWebActivity.startWithUrl((LoginActivityNewVersion) this.target, str);
    }
}
