/*
 * On each frame, writes the animator's value as the color of the owner's highlight drawable and
 * then passes that drawable back through setHighlightDrawable. The value must be an Integer.
 */
package app.selector;

import android.animation.ValueAnimator;

public final class ColorAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
   public final ListSelectorDrawable owner;

   public ColorAnimUpdateListener(ListSelectorDrawable owner) { this.owner = owner; }

   @Override
   public void onAnimationUpdate(ValueAnimator animation) {
      owner.highlightDrawable.setColor((Integer)animation.getAnimatedValue());
      owner.setHighlightDrawable(owner.highlightDrawable);
   }
}
