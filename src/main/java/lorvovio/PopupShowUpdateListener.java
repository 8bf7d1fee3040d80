/*
 * Per-frame update for the show animation, scaling the window's animated view from 0.8 to 1.0 and
 * fading it and the content background in together as the value goes from 0 to 1.
 */
package lorvovio;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class PopupShowUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final LorvoVioWindow popupWindow;

    public PopupShowUpdateListener(LorvoVioWindow lorvoVioWindow) {
        this.popupWindow = lorvoVioWindow;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animation) {
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        View view = this.popupWindow.animatedView;
        float scale = (0.2f * floatValue) + 0.8f;
        view.setScaleX(scale);
        this.popupWindow.animatedView.setScaleY(scale);
        this.popupWindow.animatedView.setAlpha(floatValue);
        Drawable background = this.popupWindow.contentContainer.getBackground();
        // Background alpha is the value times 255, truncated, so 1.0 gives 255 and 0.5 gives 127;
        // a null background would throw here.
        background.setAlpha((int) (floatValue * 255.0f));
        background.invalidateSelf();
    }
}
