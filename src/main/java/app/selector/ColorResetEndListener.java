/*
 * Sets the owner's highlight color to 0 whenever the animation ends or is cancelled, then
 * re-applies the drawable through setHighlightDrawable. A null highlight drawable is skipped, and
 * start and repeat are ignored.
 */
package app.selector;

import android.animation.Animator;

public final class ColorResetEndListener implements Animator.AnimatorListener {
   public final ListSelectorDrawable owner;

   public ColorResetEndListener(ListSelectorDrawable owner) { this.owner = owner; }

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
      if(owner.highlightDrawable != null) {
         owner.highlightDrawable.setColor(0);
         owner.setHighlightDrawable(owner.highlightDrawable);
      }
   }

   @Override
   public void onAnimationRepeat(Animator animation) {
   }

}
