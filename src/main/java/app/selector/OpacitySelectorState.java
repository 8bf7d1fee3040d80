/*
 * Draws a selector highlight as a rounded-corner path filled with the given paint, whose alpha is
 * the int field alpha. Animators change that field through the static opacityProperty. The
 * animators that drive it are tracked in the animators list. Both draw and the shared end listener
 * prune animators that are no longer running, and the end listener also sets ready. cancel ends
 * every tracked animator and empties the list, while configureAnimator picks the duration and
 * interpolator for an opacity animator.
 */
package app.selector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.G2PathCache;
import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;

public final class OpacitySelectorState extends SelectorState {

    public static final PathInterpolator fastInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    public static final PathInterpolator slowInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
    public int alpha;
    public final ArrayList<Animator> animators;
    public final G2PathCache pathCache;
    public static final TweenProperty<OpacitySelectorState> opacityProperty;
    public final AnimatorListenerAdapter animatorListener;

    public OpacitySelectorState(ListSelectorDrawable drawable) {
        super();
        this.drawable = drawable;
        this.alpha = 0;
        this.pathCache = new G2PathCache();
        this.animators = new ArrayList<>();
        // This runs when any animator using the listener ends, including through end() in cancel.
        // It marks the state ready and drops animators that have finished.
        this.animatorListener = new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animator) {
                OpacitySelectorState.this.ready = true;
                OpacitySelectorState.this.removeFinishedAnimators();
            }
        };
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int cornerRadius, boolean isLeft, boolean isRight, boolean isRTL, boolean touchIsOnRight) {
        this.removeFinishedAnimators();
        // Paint alpha and drawable bounds are read fresh on each draw, so the shared paint carries
        // this state's current opacity and the path follows any resize.
        paint.setAlpha(this.alpha);
        Drawable d = this.drawable;
        float left = d.getBounds().left;
        float top = d.getBounds().top;
        float right = d.getBounds().right;
        float bottom = d.getBounds().bottom;
        canvas.drawPath(this.pathCache.getG2RoundConerPath(cornerRadius, left, top, right, bottom, isLeft, isRight, isRTL, touchIsOnRight), paint);
    }

    @Override
    public void cancel() {
        // Iterates a copy because end() fires onAnimationEnd synchronously, and the shared
        // listener then removes entries from animators. Walking the live list would skip or
        // misindex entries.
        ArrayList<Animator> running = new ArrayList<>(this.animators);
        int i;
        for(i = 0; i < running.size(); ++i) {
            running.get(i).end();
        }

        this.animators.clear();
    }

    public final void removeFinishedAnimators() {
        if (!this.animators.isEmpty()) {
            // Walks backwards so that removing index i does not shift entries that have not been
            // checked yet.
            for (int i = this.animators.size() - 1; i >= 0; --i) {
                if (!this.animators.get(i).isRunning()) {
                    this.animators.remove(i);
                }
            }
        }
    }

    /**
     * customType true gives 60 ms with fastInterpolator; false gives 300 ms with slowInterpolator.
     * The flag is also logged.
     */
    public static void configureAnimator(ObjectAnimator animator, boolean customType) {
        VLogUtils.i("VivoSelectorOpacity", "customType = 0;customDuration = 0;mode = " + customType);
        if (customType) {
            animator.setDuration(60L);
        } else {
            animator.setDuration(300L);
        }

        if (customType) {
            animator.setInterpolator(fastInterpolator);
        } else {
            animator.setInterpolator(slowInterpolator);
        }

    }

    static {
        // Exposes alpha as an Integer property of kind 0. TweenProperty.set writes that kind into
        // alpha and calls refreshSelf on the drawable, so an animator on this property redraws on
        // every frame.
        opacityProperty = new TweenProperty<OpacitySelectorState>("opacity", 0, Integer.class) {
            @Override
            public final Integer get(OpacitySelectorState object) {
                return object.alpha;
            }
        };
    }

}
