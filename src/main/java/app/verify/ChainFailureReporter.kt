package app.verify

import com.evmerel.account.base.designpattern.chain.BirthChain

/**
 * Passed as the dialog's result listener; fail forwards to the chain's onError.
 */
class ChainFailureReporter(val chain: BirthChain) {
    fun fail(code: Int, reason: String) {
        chain.onError(code, reason)
    }
}
