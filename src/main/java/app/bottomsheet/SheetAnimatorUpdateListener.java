/*
 * Feeds each value from a float ValueAnimator into the sheet's shape drawable as its translation
 * percentage, then marks the shape dirty and asks for a redraw.
 */
package app.bottomsheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import u9.SheetShapeDrawable;

public final class SheetAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final BottomSheetBehavior behavior;

    public SheetAnimatorUpdateListener(BottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast needs an animator that produces Float values; any other type throws
        // ClassCastException.
        float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        SheetShapeDrawable sheetShapeDrawable = this.behavior.i;
        // While behavior.i is null, the frame's value is dropped, not kept for later.
        if (sheetShapeDrawable != null) {
            SheetShapeDrawable.ShapeState shapeState = sheetShapeDrawable.state;
            // An unchanged value skips the dirty flag and the invalidation.
            if (shapeState.translationPercentage != floatValue) {
                shapeState.translationPercentage = floatValue;
                sheetShapeDrawable.dirtyShapeAppearance = true;
                sheetShapeDrawable.invalidateSelf();
            }
        }
    }
}
