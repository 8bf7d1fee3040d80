/*
 * Runs one of three actions chosen by type, casting target and argument to fit it: type 0 reports
 * a cancelled image effect to the filter manager, type 1 queues a runnable on a DispatchQueue and
 * drains it, and any other type turns on push.
 */
@file:Suppress("INVISIBLE_REFERENCE")

package app.imageeffect

import androidx.lifecycle.DispatchQueue
import com.evmerel.account.base.libwrapper.PushRetryCallback
import com.evmerel.account.feature.info.bean.BaseImageEffect
import com.vivo.ic.VLog
import push.PushManager

class TaskRunnable(val type: Int, val target: Any, val argument: Any) : Runnable {
    override fun run() {
        if (type != 0) {
            if (type != 1) {
                VLog.i("PushManagerWrapper", "****** push turnOnPush ****** ")
                (target as PushManager).turnOnPush(argument as PushRetryCallback)
                return
            }
            val serialExecutor = target as DispatchQueue
            val runnable = argument as Runnable
            // The queue is private to DispatchQueue, so it is read through reflection.
            val queueField = DispatchQueue::class.java.getDeclaredField("queue")
            queueField.isAccessible = true
            @Suppress("UNCHECKED_CAST")
            val queue = queueField.get(serialExecutor) as java.util.Queue<Runnable>
            // A refused offer is raised as IllegalStateException rather than dropped, and
            // drainQueue runs only after a successful offer.
            if (!queue.offer(runnable)) {
                throw IllegalStateException("cannot enqueue any more runnables")
            }
            serialExecutor.drainQueue()
            return
        }
        val filterManager = target as FilterManager
        val baseImageEffect = argument as BaseImageEffect
        // Stale effects produce no cancel callback.
        if (!filterManager.isStale(baseImageEffect)) {
            filterManager.currentPair.second.onCancelled(baseImageEffect)
        }
    }
}
