package com.evmerel.account.function.faceverify.tencentfaceverify

import android.content.Context
import com.evmerel.account.function.faceverify.FaceVerifyStrategy
import com.evmerel.account.function.faceverify.bean.FaceBaseModelParams
import com.evmerel.account.function.faceverify.bean.FaceVerifyResult
import com.evmerel.account.function.faceverify.bean.applyFailurePrompt

/**
 * Face verification through Tencent Cloud's face SDK, with the order's face parameters as JSON.
 * That SDK's entry point is not part of this build, so the route reports itself unavailable and
 * FaceVerifyManager fails it with error code "1".
 */
class TencentFaceVerifyImpl(placeJson: String) : FaceVerifyStrategy {

    /**
     * The raw face parameters of the order, parsed into a [TencentFaceParam] on use.
     */
    @JvmField
    val originParams: String = placeJson

    override fun getVerifyType(): Int {
        return 2
    }

    /**
     * No Tencent face SDK is present.
     */
    override fun isAvailable(): Boolean {
        return false
    }

    /**
     * Fails with error code "1" and its prompt, as an unavailable route does.
     */
    override suspend fun verify(context: Context?, params: FaceBaseModelParams): FaceVerifyResult? {
        return FaceVerifyResult("2", verifyChannel = "2", verifyErrorCode = "1").also {
            if (context != null) it.applyFailurePrompt(context)
        }
    }
}
