/*
 * Acts when an animation ends, using kind to pick the target. For 0 it hides an ErrorTipsLayout.
 * For any other value it calls proceed on a RealInterceptorChain.
 */
package com.evmerel.account.base.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import app.chain.RealInterceptorChain

class ErrorTipsAnimatorListener(kind: Int, target: Any) : AnimatorListenerAdapter() {

    private val kind = kind

    private val target = target

    override fun onAnimationEnd(animation: Animator) {
        when(kind){
            0 -> {
                super.onAnimationEnd(animation)
                // The target must match the kind, or this cast throws a ClassCastException.
                val view: ErrorTipsLayout = target as ErrorTipsLayout
                view.visibility = View.GONE
            }
            else -> {
                val chain: RealInterceptorChain = target as RealInterceptorChain
                chain.proceed()
            }
        }
    }



}
