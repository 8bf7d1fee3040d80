/*
 * Returns the pair's message only when its flag is true, otherwise null.
 */
package com.evmerel.account.function.faceverify

/**
 * 标志为真时返回消息，否则返回 null
 */
internal class PairFlagMessage : (Pair<Boolean, String?>) -> String? {
    override fun invoke(pairFlagMessage: Pair<Boolean, String?>): String? {
        val (flag, message) = pairFlagMessage
        return if (!flag) null else message
    }
}
