package iconanim;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;

/**
 * Puts a loaded Lottie composition on the drawable of an animated blank-view icon.
 */
public final class LottieCompositionSetter implements LottieListener<LottieComposition> {
    public final LottieDrawable drawable;

    public LottieCompositionSetter(LottieDrawable drawable) {
        this.drawable = drawable;
    }

    /** Sets the loaded composition on the drawable. */
    @Override
    public void onResult(LottieComposition composition) {
        drawable.setComposition(composition);
    }
}
