/*
 * Runs interceptors in list order, each chain object standing for one position. proceed builds a
 * chain pointing one further and gives it to the interceptor at index, which calls proceed on it,
 * at once or from an animation or scroll callback, to move on.
 */
package app.chain

import app.switchui.CommonUtils

/**
 * 责任链：顺序执行所有拦截器
 */
class RealInterceptorChain(
    val interceptors: ArrayList<Interceptor>,
    val index: Int,
    val mChainContext: Interceptor.ChainContext
) {
    private val TAG = "RealInterceptorChain"

    /**
     * 执行责任链，如果index超出拦截器集合则表示执行完成
     */
    fun proceed() {
        CommonUtils.logByMode(TAG, "proceed: $index size:${interceptors.size}")
        // With interceptors [A, B], index 2 means both have run, so it only logs completion.
        if (index >= interceptors.size) {
            CommonUtils.logByMode(TAG, "onComplete")
            return
        }
        val next = RealInterceptorChain(interceptors, index + 1, mChainContext)
        val interceptor: Interceptor = interceptors[index]
        interceptor.intercept(next)
    }

    fun reportContextError() {
        CommonUtils.logByMode(TAG, "intercepted: context error")
        CommonUtils.logByMode(TAG, "onComplete")
    }
}
