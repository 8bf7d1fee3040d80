/*
 * Sets the owner's highlight color to 0 only on cancel, so a normal end leaves the last animated
 * color in place. A null highlight drawable is skipped.
 */
package app.selector;

import android.animation.Animator;

public final class ColorResetListener implements Animator.AnimatorListener {
   public final ListSelectorDrawable owner;

   public ColorResetListener(ListSelectorDrawable owner) { this.owner = owner; }

   @Override
   public void onAnimationStart(Animator animation) {
   }

   @Override
   public void onAnimationCancel(Animator animation) {
      if(owner.highlightDrawable != null) {
         owner.highlightDrawable.setColor(0);
         owner.setHighlightDrawable(owner.highlightDrawable);
      }
   }

   @Override
   public void onAnimationEnd(Animator animation) {
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
   }

}
