/*
 * Expands a ViewGroup from height 0 to a given height over 300 ms while fading it in, sending
 * height values to ListViewDelegate and alpha values to AlphaUpdateListener. ExpandEndListener
 * continues the chain when the set ends, so proceed is not called after start.
 */
package app.chain

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.ViewGroup
import com.evmerel.account.base.widget.AlphaUpdateListener

/**
 * 用于对ViewGroup执行展开动画
 */
class ExpandInterceptor(
    val viewGroup: ViewGroup,
    private val targetHeight: Int
) : Interceptor {
    override fun intercept(chain: RealInterceptorChain) {
        if (!chain.mChainContext.isActive) {
            chain.reportContextError()
            return
        }
        // A zero or negative target has nothing to animate, so the step is skipped at once.
        if (targetHeight <= 0) {
            chain.proceed()
            return
        }
        val valueAnimator: ValueAnimator = ValueAnimator.ofInt(0, targetHeight)
        valueAnimator.addUpdateListener(ListViewDelegate(this))
        val animatorAlpha = ValueAnimator.ofFloat(0.0f, 1.0f)
        animatorAlpha.addUpdateListener(
            AlphaUpdateListener(
                1,
                this
            )
        )
        val set = AnimatorSet()
        set.addListener(ExpandEndListener(this, chain))
        set.setDuration(300L).playTogether(valueAnimator, animatorAlpha)
        set.start()
    }


}
