package app.chain

import android.animation.ValueAnimator
import android.view.ViewGroup

/**
 * Grows the ExpandInterceptor's viewGroup to the animated height. The animator must yield Int
 * values or the cast throws.
 */
class ListViewDelegate(private val interceptor: ExpandInterceptor) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val params: ViewGroup.LayoutParams = interceptor.viewGroup.layoutParams
        params.height = animation.animatedValue as Int
        // Reassigning layoutParams requests a new layout; changing height alone does not.
        interceptor.viewGroup.layoutParams = params
    }
}
