/*
 * Scrolls a NestedScrollView back to the top as one chain step, animating scrollY from its current
 * value to 0 over 300 ms through ScrollTopUpdateListener. The chain is handed to
 * ErrorTipsAnimatorListener instead of being continued here.
 */
package app.chain

import android.animation.ValueAnimator
import androidx.core.widget.NestedScrollView
import com.evmerel.account.base.widget.ErrorTipsAnimatorListener

/**
 * 将界面滚动到首部
 *
 */
class ScrollToTopInterceptor(val scrollView: NestedScrollView) : Interceptor {

    override fun intercept(chain: RealInterceptorChain) {
        if (!chain.mChainContext.isActive) {
            chain.reportContextError()
            return
        }
        // Already at the top, so nothing animates and the chain continues at once.
        if (scrollView.scrollY == 0) {
            chain.proceed()
        } else {
            val animator = ValueAnimator.ofInt(scrollView.scrollY, 0)
            animator.addUpdateListener(ScrollTopUpdateListener(this))
            animator.addListener(ErrorTipsAnimatorListener(1, chain))
            animator.setDuration(300L)
            animator.start()
        }
    }

}
