/*
 * Builds the result for when the user declines the privacy-risk agreement. It has type "4", the
 * response code as error code, and the response message as prompt.
 */
package com.evmerel.account.function.faceverify

import android.content.Context
import com.evmerel.account.R
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.function.faceverify.bean.FaceVerifyResult

/**
 * 隐私风险协议弹窗提示选择不同意
 */
internal class NoAgreementResult(val dataRsp: DataRsp<*>, val context: Context) :
    () -> FaceVerifyResult {
    override fun invoke(): FaceVerifyResult {
        val faceVerifyResult = FaceVerifyResult(
            faceResultType = "4",
            verifyErrorCode = dataRsp.code.toString()
        )
        var verifyErrorPrompt = dataRsp.msg
        if (faceVerifyResult.faceResultType == "4") {
            // A null or empty response message falls back to the localized default string.
            verifyErrorPrompt = if (verifyErrorPrompt.isNullOrEmpty()) {
                context.getString(R.string.face_privacy_no_agreement)
            } else {
                verifyErrorPrompt
            }
            faceVerifyResult.verifyErrorPrompt = verifyErrorPrompt
        }
        return faceVerifyResult
    }
}
