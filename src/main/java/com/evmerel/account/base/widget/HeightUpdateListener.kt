/*
 * Applies each animated Int as the layout height of a target picked by kind. The target is an
 * ErrorTipsLayout for 0, or otherwise the viewGroup of a CollapseInterceptor.
 */
package com.evmerel.account.base.widget

import android.animation.ValueAnimator
import android.view.ViewGroup
import app.chain.CollapseInterceptor

class HeightUpdateListener(kind: Int, target: Any) : ValueAnimator.AnimatorUpdateListener {

    private val kind = kind

    private val target = target

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(kind) {
            0-> {
                // The animator must produce Int values, as ValueAnimator.ofInt does, or this cast
                // fails.
                val paramAnimationY = animation.animatedValue as Int
                val view = target as ErrorTipsLayout
                val params = view.layoutParams
                params.height = paramAnimationY
                // The params are assigned back because setting layout params requests a new
                // layout, which applies the new height.
                view.setLayoutParams(params)
            }

            else -> {
                val heightValue = animation.animatedValue as Int
                val viewInterceptor = target as CollapseInterceptor
                val params: ViewGroup.LayoutParams = viewInterceptor.viewGroup.layoutParams

                params.height = heightValue
                // This is assigned back for the same reason as in kind 0.
                viewInterceptor.viewGroup.layoutParams = params
            }
        }
    }
}
