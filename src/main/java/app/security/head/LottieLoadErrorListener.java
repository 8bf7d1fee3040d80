/*
 * Failure callback for the head icon's animation load task: it clears the head view's load-success
 * flag, so a later playAnim hides the icon instead of playing it, and logs the error.
 */
package app.security.head;

import com.airbnb.lottie.LottieListener;
import com.vivo.ic.VLog;

public final class LottieLoadErrorListener implements LottieListener {
    public final SecurityHeadView headView;

    public LottieLoadErrorListener(SecurityHeadView securityHeadView) {
        this.headView = securityHeadView;
    }

    @Override // com.airbnb.lottie.LottieListener
    public final void onResult(Object obj) {
        // The task hands failures over as Object; the cast expects a Throwable.
        Throwable error = (Throwable) obj;
        SecurityHeadView securityHeadView = this.headView;
        securityHeadView.lottieLoadSuccess = false;
        VLog.e("SecurityHeadView", "lottieCompositionLottieTask onResult error:", error);
    }
}
