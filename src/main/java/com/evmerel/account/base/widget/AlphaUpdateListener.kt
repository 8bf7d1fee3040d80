package com.evmerel.account.base.widget

import android.animation.ValueAnimator
import app.chain.ExpandInterceptor

/**
 * Fades the ExpandInterceptor's viewGroup (kind 1, the only kind made) to the animated alpha. The
 * animator must yield Float values or the cast throws.
 */
class AlphaUpdateListener(private val kind: Int, private val target: Any) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val interceptor = target as ExpandInterceptor
        interceptor.viewGroup.alpha = animation.animatedValue as Float
    }
}
