/*
 * Collapses a ViewGroup as one chain step by playing two animators together for 300 ms: an int
 * from the group's current height down to 0 and a float from 1 to 0, each fed to an update
 * listener given this interceptor. The chain is not continued here; the set's
 * MultiAnimatorListener, with the shrink type, calls proceed when the animation ends.
 */
package app.chain

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.ViewGroup
import com.evmerel.account.base.widget.HeightUpdateListener
import com.evmerel.account.base.widget.TextColorAlphaUpdateListener

/**
 * 用于对ViewGroup执行收缩动画
 */
class CollapseInterceptor(val viewGroup: ViewGroup) : Interceptor {
    override fun intercept(chain: RealInterceptorChain) {
        if (!chain.mChainContext.isActive) {
            chain.reportContextError()
            return
        }
        val animatorSize: ValueAnimator = ValueAnimator.ofInt(viewGroup.height, 0)
        animatorSize.addUpdateListener(HeightUpdateListener(1, this))
        val animatorAlpha = ValueAnimator.ofFloat(1.0f, 0.0f)
        animatorAlpha.addUpdateListener(TextColorAlphaUpdateListener(1, this))
        val animatorSet = AnimatorSet()
        animatorSet.addListener(MultiAnimatorListener(MultiAnimatorListener.TYPE_SHRINK_VIEW, chain))
        animatorSet.duration = 300L
        animatorSet.playTogether(animatorSize, animatorAlpha)
        animatorSet.start()
    }

}
