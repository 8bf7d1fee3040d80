/*
 * Forwards a failure code and reason to the chain's onError.
 */
package app.verify

import com.evmerel.account.base.designpattern.chain.BaseBirthChain
class ChainFailureReporter(val chain: BaseBirthChain) {
    fun fail(code: Int, reason: String) {
        chain.onError(code, reason)
    }
}
