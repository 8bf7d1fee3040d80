/*
 * Applies one frame of a scale and alpha animation to a view, reading the values named scaleX,
 * scaleY and alpha. Bit 1 of flags enables scale and bit 2 enables alpha, so flags 3 does both and
 * flags 2 changes alpha only.
 */
package app.selector;

import android.animation.ValueAnimator;
import android.view.View;

public final class ScaleAlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final int flags;
   public final View view;

   public ScaleAlphaUpdateListener(int flags, View view) {
      this.flags = flags;
      this.view = view;
   }

   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
      // The pivot is reset to the view's centre on every frame so that it tracks size changes. For
      // example, a width of 101 gives a pivot of 50.
      if((flags & 1) != 0) {
         view.setPivotX((float)(view.getWidth() >> 1));
         view.setPivotY((float)(view.getHeight() >> 1));
         view.setScaleX(((Float)animation.getAnimatedValue("scaleX")).floatValue());
         view.setScaleY(((Float)animation.getAnimatedValue("scaleY")).floatValue());
      }

      if((flags & 2) != 0) {
         float alphaValue = ((Float)animation.getAnimatedValue("alpha")).floatValue();
         if(view != null) {
            // setTransitionAlpha is preferred, but once it throws NoSuchMethodError the shared
            // flag is cleared and this frame and all later ones use setAlpha.
            if(TouchAnimations.useTransitionAlpha) {
               try {
                  view.setTransitionAlpha(alphaValue);
                  return;
               } catch (NoSuchMethodError e) {
                  TouchAnimations.useTransitionAlpha = false;
               }
            }

            view.setAlpha(alphaValue);
         }
      }

   }
}
