/*
 * Full-screen loading overlay that is attached hidden to the parent at construction and driven by
 * messages to a main-thread handler. Message 1 shows the view and records when it appeared.
 * Message 2 hides it, but only after the view has been visible for more than 300 ms. If a show is
 * still queued when the hide is handled, the hide cancels it and the view never appears.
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

/**
 * 功能介绍：全屏loading
 */
class PageLoadingView(parentGroup: ViewGroup) {
    private val loadingView by lazy {
        LoadingViewOS2(parentGroup.context, null)
    }
    private val viewHandler by lazy {
        LoadingHandler(loadingView)
    }

    init {
        val fullParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT)
        loadingView.visibility = View.GONE
        loadingView.layoutParams = fullParams
        // Reading loadingView here creates it during construction.
        parentGroup.addView(loadingView)
    }

    private class LoadingHandler(view: LoadingViewOS2) : Handler(Looper.getMainLooper()) {
        private var shownAtMillis: Long = 0
        /**
         * A queued delayed message does not hold the view strongly, and once the view has been
         * collected the ?. calls do nothing.
         */
        private val viewRef = WeakReference<LoadingViewOS2>(view)

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    shownAtMillis = SystemClock.elapsedRealtime()
                    viewRef.get()?.visibility = View.VISIBLE
                }

                2 -> {
                    if (hasMessages(1)) {
                        // 显示消息尚未处理，直接取消
                        removeMessages(1)
                        return
                    }

                    // Zero means no show has been handled since the last hide, so a hide with
                    // nothing shown is ignored.
                    if (shownAtMillis <= 0) {
                        return
                    }

                    val currentShowMillis = SystemClock.elapsedRealtime() - shownAtMillis
                    // Example: the view is shown at 1000 ms and a hide arrives at 1120 ms, so 120
                    // ms have passed and message 2 is reposted with a 180 ms delay. It keeps being
                    // reposted until more than 300 ms have passed, then the view is hidden and the
                    // time reset.
                    if (currentShowMillis > 300) {
                        // View已经显示超过300ms
                        viewRef.get()?.visibility = View.GONE
                        shownAtMillis = 0
                    } else {
                        // 保证View至少展示300ms
                        sendEmptyMessageDelayed(2, 300 - currentShowMillis)
                    }
                }

                else -> VLog.e("ViewHandler", "not handle this message")
            }
        }
    }
}
