/*
 * Fades the loading layer in frame by frame. Each animated value is an alpha level out of 255,
 * applied to the blurred avatar, to the loading container and, from API 32, to the halo. The pulse
 * animation starts on the frame that reaches 255.
 */
package brarovo;

import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.feature.info.ui.view.LoadingLayout;

public final class LoadingAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final LoadingLayout loadingLayout;
    public LoadingAlphaListener(LoadingLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (int) animation.getAnimatedValue();
        loadingLayout.blurAvatarView.setImageAlpha(alpha);
        float romVersion = FunctionUtils.romVersion;
        boolean showHalo = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2;
        if (showHalo) {
            // The halo peaks at a fifth of the level, so an alpha of 255 gives 51.
            loadingLayout.haloView.setImageAlpha((int) (alpha * 0.2));
            loadingLayout.haloView.setVisibility(View.VISIBLE);
        }
        loadingLayout.loadingContainer.setAlpha(alpha / 255f);
        loadingLayout.blurAvatarView.setVisibility(View.VISIBLE);
        loadingLayout.loadingContainer.setVisibility(View.VISIBLE);
        // Only a frame reporting exactly 255 starts the pulse.
        if (alpha == 255) {
            loadingLayout.pulseAnimator.start();
        }
    }
}
