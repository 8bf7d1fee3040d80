/*
 * Success callback for the icon animation load: it applies the loaded composition to the head
 * view's icon, resets the tips margin, and starts playback through the head view.
 */
package app.security.head;

import android.os.SystemClock;
import android.view.View;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;
import com.evmerel.account.R;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

public final class LottieLoadSuccessListener implements LottieListener {
    public final SecurityHeadView headView;

    public LottieLoadSuccessListener(SecurityHeadView securityHeadView) {
        this.headView = securityHeadView;
    }

    @Override // com.airbnb.lottie.LottieListener
    public final void onResult(Object obj) {
        LottieComposition composition = (LottieComposition) obj;
        SecurityHeadView securityHeadView = this.headView;
        VLog.i("SecurityHeadView", "---- load success,time is:  ----" + SystemClock.elapsedRealtime());
        // The flag has to be true before playAnim runs, since playAnim hides the icon whenever it
        // is false.
        securityHeadView.lottieLoadSuccess = true;
        securityHeadView.iconAnimView.setComposition(composition);
        View view = securityHeadView.tipsParentLayout;
        FunctionUtils.setBottomMargin(view.getContext(), view, R.dimen.dp_28);
        // Progress is set to the first frame right after the new composition is applied, so
        // playback begins from the start.
        securityHeadView.iconAnimView.setProgress(0.0f);
        securityHeadView.playAnim();
    }
}
