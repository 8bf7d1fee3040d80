/*
 * Animator listener that carries a visibility flag and an a_2 reference, both fixed at
 * construction, plus a mutable cancelled flag that the framework sets through onAnimationCancel.
 * The b_2 constructor argument is not stored.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.a_2;
import com.google.android.material.floatingactionbutton.b_2;

public final class FabVisibilityListener extends AnimatorListenerAdapter {
    /**
     * Starts false and is set to true on cancel; no code in this class resets it.
     */
    public boolean cancelled;
    public final a_2 fab;
    public final boolean visible;

    public FabVisibilityListener(b_2 impl, boolean visible, a_2 fab) {
        this.visible = visible;
        this.fab = fab;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        throw null;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        // Animator.cancel calls onAnimationCancel before onAnimationEnd, so this flag is already
        // set by the time onAnimationEnd runs for a cancelled animation.
        this.cancelled = true;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        throw null;
    }
}
