/*
 * Passes each animated value to a target picked by kind. For 0, an Int color becomes the text
 * color of an ErrorTipsLayout's errorTipsText. Otherwise, a Float becomes the alpha of a
 * CollapseInterceptor's viewGroup.
 */
package com.evmerel.account.base.widget

import android.animation.ValueAnimator
import app.chain.CollapseInterceptor

class TextColorAlphaUpdateListener(kind: Int, target: Any) : ValueAnimator.AnimatorUpdateListener {

    private val kind = kind

    private val target = target

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when(kind) {
            0 -> {
                val textColorParamAnimationY = animation.animatedValue as Int
                val view = target as ErrorTipsLayout
                view.errorTipsText.setTextColor(textColorParamAnimationY)
            }
            else -> {
                // This branch expects Float values while kind 0 expects Int, so the animator's
                // value type must match kind or the cast fails.
                val alphaValue = animation.animatedValue as Float
                val viewInterceptor = target as CollapseInterceptor
                viewInterceptor.viewGroup.alpha  = alphaValue
            }
        }
    }
}
