/*
 * Adds a hidden, full-size LoadingViewOS2 to the parent on construction. Its visibility is then
 * driven by a main-looper Handler that takes message 1 to show it and message 2 to hide it. A hide
 * keeps the view visible for at least 300 ms after it was shown. A hide that arrives while a show
 * is still queued cancels that show instead.
 */
package com.evmerel.account.base.widget

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.vivo.ic.VLog
import java.lang.ref.WeakReference

class LoadingViewManager(parentGroup: ViewGroup) {

    @JvmField
    val loadingView: Lazy<LoadingViewOS2> = lazy { LoadingViewOS2(parentGroup.context, null) }
    @JvmField
    val loadingHandler = lazy { LoadingHandler(loadingView.value) }


    init {

        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        loadingView.value.visibility = View.GONE
        loadingView.value.layoutParams = params
        parentGroup.addView(loadingView.value)
    }

    class LoadingHandler(loadingView: LoadingViewOS2) : Handler(Looper.getMainLooper()) {
        /**
         * The reference is weak so pending messages do not keep the view alive. If the view has
         * been collected, show and hide do nothing.
         */
        private val loadingViewRef: WeakReference<LoadingViewOS2> = WeakReference(loadingView)

        private var lastShownTime: Long = 0

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // 1：显示加载框，2：隐藏加载框
            when (msg.what) {
                1 -> {
                    lastShownTime = SystemClock.elapsedRealtime()
                    loadingViewRef.get()?.visibility = View.VISIBLE
                }

                2 -> {
                    // A queued show means the view was never made visible, so dropping the show is
                    // enough.
                    if (hasMessages(1)) {
                        removeMessages(1)
                    } else if (lastShownTime > 0) {
                        val elapsedTime = SystemClock.elapsedRealtime() - lastShownTime
                        // 等待duration时长
                        if (elapsedTime > 300L) {
                            loadingViewRef.get()?.visibility = View.GONE
                            lastShownTime = 0
                        } else {
                            // For example, a view shown at 1000 ms and hidden at 1120 ms has an
                            // elapsed time of 120, so the hide is sent again after 180 ms.
                            sendEmptyMessageDelayed(2, 300L - elapsedTime)
                        }
                    }
                }

                else -> VLog.e("ViewHandler", "not handle this message")
            }
        }
    }
}
