package com.evmerel.account.base.designpattern.chain

import com.evmerel.account.base.utils.MainHandlerHolder
import com.vivo.ic.VLog
import app.switchui.CommonUtils
import app.account.ui.BaseLoginActivity

class BaseBirthChain(
    private var interceptors: ArrayList<ChainHandler>,
    private var index: Int,
    var context: BirthChainContext,
    private var callback: OnChainComplete?
) : ChainHandler.ChainCallback {

    // Runs the interceptor at the current index, handing it a chain that points to the next one.
    override fun proceed() {
        CommonUtils.logByMode(
            TAG,
            "proceed: $index size:${interceptors.size}"
        )
        // Once the index passes the last interceptor, every step has passed, so the shared context
        // is marked as success. An empty list completes on the first proceed.
        if (index >= interceptors.size) {
            context.code = 0
            context.message = "success"
            complete()
            return
        }
        // Each step gets a new chain one index ahead that shares this context and callback. This
        // chain's own index never moves.
        val nextChain =
            BaseBirthChain(interceptors, index + 1, context, callback)
        interceptors[index].intercept(nextChain)
    }

    override fun onError(code: Int, msg: String) {
        VLog.e(TAG, "intercepted: index: $index code: $code msg: $msg")
        context.code = code
        context.message = msg

        complete()
    }

    override fun getNextResult(): BirthChainContext {
        return context
    }

    // Delivers the result on the main thread and resets this chain.
    private fun complete() {
        CommonUtils.logByMode(
            TAG,
            "onComplete"
        )
        callback?.let {
            // The context is captured before the reset below replaces it. The posted block runs
            // later and would otherwise see a fresh, empty context.
            val ctx = this.context
              MainHandlerHolder.getMainHandler().post { it.onComplete(ctx) }
        }
        // Only this chain instance is cleared. With the callback set to null, a second complete on
        // it delivers nothing.
        interceptors = arrayListOf()
        context = BirthChainContext()
        index = 0
        callback = null
    }

    interface OnChainComplete {
        fun onComplete(context: BirthChainContext)
    }

    class BirthChainContext(activity: BaseLoginActivity? = null) :
        ChainHandler.ActivityGuard(activity) {
        var code: Int = 0
        var message: String = ""
        var randomNum = ""


        var birthday: String = ""
        var lunarBirthday: String = ""
        var lunar: Boolean = false

        var modified: Boolean = false
    }

    companion object {
        private const val TAG = "BirthChain"
    }
}
