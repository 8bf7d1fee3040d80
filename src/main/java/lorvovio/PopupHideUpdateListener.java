/*
 * Per-frame update for the hide animation, applying the animated value v to the window's animated
 * view and content background; the direction of the fade comes from the animator's values, not
 * from this code.
 */
package lorvovio;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class PopupHideUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final LorvoVioWindow popupWindow;

    public PopupHideUpdateListener(LorvoVioWindow lorvoVioWindow) {
        this.popupWindow = lorvoVioWindow;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        View view = this.popupWindow.animatedView;
        // Scale maps 0..1 onto 0.8..1.0, so v = 0.5 gives scale 0.9, view alpha 0.5 and a
        // background alpha of 127 after the int cast.
        float scale = (0.2f * floatValue) + 0.8f;
        view.setScaleX(scale);
        this.popupWindow.animatedView.setScaleY(scale);
        this.popupWindow.animatedView.setAlpha(floatValue);
        Drawable background = this.popupWindow.contentContainer.getBackground();
        background.setAlpha((int) (floatValue * 255.0f));
        background.invalidateSelf();
    }
}
