/*
 * Finishes an expand animation: once the set ends it resets the group's height to WRAP_CONTENT,
 * restores full opacity and requests layout, and only then passes control to the next interceptor.
 */
package app.chain

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.ViewGroup

class ExpandEndListener(
    private val interceptor: ExpandInterceptor,
    private val chain: RealInterceptorChain
) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        val params: ViewGroup.LayoutParams = interceptor.viewGroup.layoutParams
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        interceptor.viewGroup.alpha = 1f
        interceptor.viewGroup.requestLayout()
        chain.proceed()
    }
}
