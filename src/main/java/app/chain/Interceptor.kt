/*
 * Defines one chain step and the activity whose liveness each step checks before touching the UI.
 */
package app.chain

import android.app.Activity

interface Interceptor {
    fun intercept(chain: RealInterceptorChain)
    class ChainContext(val activity: Activity) {
        val isActive: Boolean
            get() = !activity.isFinishing && !activity.isDestroyed

    }
}
