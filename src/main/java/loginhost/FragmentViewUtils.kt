package loginhost

import android.app.Activity
import android.view.View
import android.view.WindowInsets
import kotlinx.coroutines.delay

/**
 * Soft keyboard state of a page's window.
 */
object FragmentViewUtils {

    /** Whether the soft keyboard is shown over the window of view (false without a view). */
    @JvmStatic
    fun isKeyboardShowing(activity: Activity?, view: View?): Boolean {
        val insets = view?.rootWindowInsets ?: activity?.window?.decorView?.rootWindowInsets ?: return false
        return insets.isVisible(WindowInsets.Type.ime())
    }

    /** Suspends until the soft keyboard is hidden, checking every 20 ms for at most 600 ms. */
    @JvmStatic
    suspend fun awaitKeyboard(activity: Activity?, view: View?) {
        repeat(30) {
            if (!isKeyboardShowing(activity, view)) {
                return
            }
            delay(20)
        }
    }
}
