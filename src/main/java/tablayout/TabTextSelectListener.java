package tablayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Animator listener for tab text selection state.
 * Updates the textView's selected state when the animation ends.
 */
public final class TabTextSelectListener extends AnimatorListenerAdapter {
    @NonNull
    public final TextView textView;
    public final boolean selected;

    public TabTextSelectListener(@NonNull final TextView textView, final boolean selected) {
        super();
        this.textView = textView;
        this.selected = selected;
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // The selected state changes only at the end, so the text keeps its old state while
        // animating. Animator also calls onAnimationEnd after a cancel.
        this.textView.setSelected(this.selected);
    }
}
