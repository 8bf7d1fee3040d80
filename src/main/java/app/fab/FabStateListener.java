/*
 * Animator listener that carries a visibility flag and an a_2 reference, both set once in the
 * constructor and final afterwards; the b_2 constructor argument is accepted but not stored
 * anywhere.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.floatingactionbutton.a_2;
import com.google.android.material.floatingactionbutton.b_2;

public final class FabStateListener extends AnimatorListenerAdapter {
    public final a_2 fab;
    /**
     * The visibility this listener was created for; it cannot change for the listener's lifetime.
     */
    public final boolean visible;

    public FabStateListener(b_2 impl, boolean visible, a_2 fab) {
        this.visible = visible;
        this.fab = fab;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        throw null;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        throw null;
    }
}
