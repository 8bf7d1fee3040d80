package tablayout;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.torviria.core.utils.VRomVersionUtils;

/**
 * Animator update listener for translation Y transition.
 * Applies the animated value as the view's translationY unless the domestic style 16 is active.
 */
public final class TranslationYUpdater implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final View view;

    public TranslationYUpdater(@NonNull final TabLayout tabLayout, @NonNull final View view) {
        this.tabLayout = tabLayout;
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        final float value = (Float)animator.getAnimatedValue();
        // Under domestic style 16 the value is dropped and the view keeps its current
        // translationY, while the animator keeps running. Values must be Float.
        if (!VRomVersionUtils.isDomesticStyle16(this.tabLayout.mBridge)) {
            this.view.setTranslationY(value);
        }
    }
}
