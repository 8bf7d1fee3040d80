/*
 * Holds the outcome of a verification attempt. Four string codes are fixed at construction, a
 * prompt text is filled in by the extension functions in FaceVerifyResultKt, and a flag can only
 * be switched on. Equality, hashing and toString cover all six values, including the two mutable
 * ones.
 */
package com.evmerel.account.function.faceverify.bean

class FaceVerifyResult(
    val faceResultType: String = "",
    val verifyChannel: String = "",
    val verifyErrorCode: String = "",
    val orderNo: String = ""
) {
    /**
     * Starts false and can only become true, through markVerifyInProcess; nothing in this class
     * resets it.
     */
    var verifyInProcess = false
        private set

    /**
     * Publicly writable. It stays empty unless a caller or one of the apply…Prompt extensions sets
     * it.
     */
    var verifyErrorPrompt = ""

    fun markVerifyInProcess() {
        this.verifyInProcess = true
    }

    /**
     * The two mutable fields take part in the hash, so the hash changes after markVerifyInProcess
     * or after a new prompt is set.
     */
    override fun hashCode(): Int {
        var result = faceResultType.hashCode()
        result = 31 * result + verifyChannel.hashCode()
        result = 31 * result + verifyInProcess.hashCode()
        result = 31 * result + verifyErrorCode.hashCode()
        result = 31 * result + verifyErrorPrompt.hashCode()
        result = 31 * result + orderNo.hashCode()
        return result
    }

    override fun toString(): String {
        return "FaceVerifyResult(" +
                "faceResultType=$faceResultType, " +
                "verifyChannel=$verifyChannel, " +
                "verifyInProcess=$verifyInProcess, " +
                "verifyErrorCode=$verifyErrorCode, " +
                "verifyErrorPrompt=$verifyErrorPrompt, " +
                "orderNo=$orderNo" +
                ")"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FaceVerifyResult) return false

        if (faceResultType != other.faceResultType) return false
        if (verifyChannel != other.verifyChannel) return false
        if (verifyInProcess != other.verifyInProcess) return false
        if (verifyErrorCode != other.verifyErrorCode) return false
        if (verifyErrorPrompt != other.verifyErrorPrompt) return false
        if (orderNo != other.orderNo) return false

        return true
    }
}
