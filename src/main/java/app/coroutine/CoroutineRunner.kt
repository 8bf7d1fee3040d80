@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.coroutine

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState

/**
 * 协程执行工具类
 */
object CoroutineRunner {

    /**
     * 以 receiver 为接收者直接执行挂起函数体
     *
     * @param coroutine 执行所在的协程，执行体结束后由它完成并给出最终状态
     * @param receiver 作为扩展函数的接收者对象
     * @param r 挂起函数执行体
     * @return 挂起时返回 COROUTINE_SUSPENDED，否则返回协程完成后的结果；异常完成时直接抛出该异常
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun runCatchingResult(coroutine: ScopeCoroutine<*>, receiver: ScopeCoroutine<*>, r: Function2<*, *, *>): Any? {
        // Any throwable from the body is wrapped as CompletedExceptionally(e, false) instead of escaping, so the
        // coroutine still gets a final state through makeCompletingOnce below.
        val result: Any? = try {
            (r as Function2<Any?, Any?, Any?>).invoke(receiver, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e, false)
        }
        // The body has not finished yet, so makeCompletingOnce must not run until it resumes.
        if (result === COROUTINE_SUSPENDED) {
            return COROUTINE_SUSPENDED
        }
        val state = coroutine.makeCompletingOnce(result)
        // 仍需等待子协程完成
        if (state === COMPLETING_WAITING_CHILDREN) {
            return COROUTINE_SUSPENDED
        }
        if (state is CompletedExceptionally) {
            throw state.cause
        }
        return state.unboxState()
    }
}
