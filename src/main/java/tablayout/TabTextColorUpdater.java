/*
 * Applies an animated text color to a tab's TextView on each frame. Before applying it, it checks
 * that the colors the animation started with still match the layout's current normal and selected
 * text colors. If either differs, it cancels the animator and calls TabLayout.animateTextColor to
 * start over with the current colors, skipping this frame's value.
 */
package tablayout;

import android.animation.ValueAnimator;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Animator update listener for tab text color transition.
 * Applies the animated text color, or cancels and restarts the animation if the layout's colors changed.
 */
public final class TabTextColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    @NonNull
    public final TabLayout tabLayout;
    public final int selectedColor;
    public final boolean selected;
    public final int unselectedColor;
    @NonNull
    public final ValueAnimator animator;
    @NonNull
    public final TextView textView;

    public TabTextColorUpdater(@NonNull final TabLayout tabLayout, final int selectedColor, final boolean selected, final int unselectedColor, @NonNull final ValueAnimator animator, @NonNull final TextView textView) {
        this.tabLayout = tabLayout;
        this.selectedColor = selectedColor;
        this.selected = selected;
        this.unselectedColor = unselectedColor;
        this.animator = animator;
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // When selected is true, the stored selectedColor is compared with mNormalTextColor;
        // otherwise it is compared with mSelectedTextColor.
        final int selectedColor = this.selected ? this.tabLayout.mNormalTextColor : this.tabLayout.mSelectedTextColor;
        if (this.selectedColor != selectedColor) {
            this.animator.cancel();
            TabLayout.animateTextColor(this.tabLayout, this.textView, this.selected);
            // Returning here stops a value from the cancelled animator being applied after the
            // restart.
            return;
        }
        // The stored unselectedColor is checked against the opposite layout color from the one
        // used above.
        final int unselectedColor = this.selected ? this.tabLayout.mSelectedTextColor : this.tabLayout.mNormalTextColor;
        if (this.unselectedColor != unselectedColor) {
            this.animator.cancel();
            TabLayout.animateTextColor(this.tabLayout, this.textView, this.selected);
            return;
        }
        // The animated value must be an Integer color, or the cast throws.
        this.textView.setTextColor(((Integer)animation.getAnimatedValue()).intValue());
    }
}
