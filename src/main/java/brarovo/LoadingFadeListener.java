/*
 * Applies each animated value as the image alpha of the loading layout's blurred avatar, leaving
 * the other loading views as they are.
 */
package brarovo;

import android.animation.ValueAnimator;

import com.evmerel.account.feature.info.ui.view.LoadingLayout;

public final class LoadingFadeListener implements ValueAnimator.AnimatorUpdateListener {
    public final LoadingLayout loadingLayout;

    public LoadingFadeListener(LoadingLayout loadingLayout) {
        this.loadingLayout = loadingLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int alpha = (int) animation.getAnimatedValue();
        loadingLayout.blurAvatarView.setImageAlpha(alpha);
    }
}
