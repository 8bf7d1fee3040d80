/*
 * Per frame, copies the animator's Integer value into the owner's highlight drawable color and
 * re-applies that drawable through setHighlightDrawable.
 */
package app.selector;

import android.animation.ValueAnimator;

public final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final ListSelectorDrawable owner;

   public ColorUpdateListener(ListSelectorDrawable owner) { this.owner = owner; }

   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
      owner.highlightDrawable.setColor((Integer)animation.getAnimatedValue());
      owner.setHighlightDrawable(owner.highlightDrawable);
   }
}
