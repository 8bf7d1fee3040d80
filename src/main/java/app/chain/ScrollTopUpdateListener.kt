package app.chain

import android.animation.ValueAnimator

/**
 * Scrolls the interceptor's scroll view to each animated offset on its way to the top.
 */
class ScrollTopUpdateListener(private val interceptor: ScrollToTopInterceptor) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        interceptor.scrollView.scrollY = animation.animatedValue as Int
    }
}
