/*
 * Runs one face verification on a main-thread coroutine and reports the outcome to an
 * AddressDialogHost as a message plus a JSON summary. The host reference lives until
 * initViewIfPresent, which nulls it and cancels the scope, so every host access is null-safe.
 * startFaceVerifyPreCheck needs a host whose activity is present and not finishing when the
 * coroutine starts. If that does not hold, nothing is requested.
 */
package com.evmerel.account.function.faceverify.ui.presenter

import app.account.view.AccountView
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter
import com.evmerel.account.function.faceverify.FaceVerifyManager
import com.evmerel.account.function.faceverify.bean.FaceBaseModelParams
import com.evmerel.account.function.faceverify.bean.FaceVerifyResult
import oauth.view.AddressDialogHost
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

class FaceVerifyLaunchPresenter(invoker: AddressDialogHost?) : AccountVerifyBasePresenter() {

    // 在 initViewIfPresent 中置空
    private var view: AddressDialogHost? = invoker

    // 主线程协程作用域，在 initViewIfPresent 中取消
    private val scope = MainScope()

    /**
     * 清空 view 引用并取消协程作用域。
     */
    override fun initViewIfPresent(v: AccountView?) {
        super.initViewIfPresent(v)
        view = null
        scope.cancel()
    }

    fun startFaceVerifyPreCheck(
        clientId: String, bizScene: String, randomNum: String
    ) {
        scope.launch {
            val verifyManager = FaceVerifyManager(true)
            // The activity is read inside the coroutine, so a host cleared before dispatch, or an
            // activity that is already finishing, ends the run before any request.
            val activity = view?.getActivity() ?: return@launch
            if (activity.isFinishing) {
                return@launch
            }
            // The arguments are positional: randomNum first, bizScene fourth and clientId last,
            // with fixed values in the other slots.
            val baseModelParams = FaceBaseModelParams(
                randomNum, "", "-1", bizScene, "", "", "", clientId
            )
            // The safe cast turns null, or any result that is not a FaceVerifyResult, into null,
            // and then nothing is reported.
            val faceVerifyResult: FaceVerifyResult? = verifyManager.requestFaceVerify(
                activity,
                baseModelParams, ""
            ) as? FaceVerifyResult
            if (faceVerifyResult != null) {
                val jObj = JSONObject()
                jObj.put("orderNo", faceVerifyResult.orderNo)
                jObj.put("faceResultType", faceVerifyResult.faceResultType)
                jObj.put("faceErrCode", faceVerifyResult.verifyErrorCode)

                // The status argument is 0 in both branches. A faceResultType of exactly "1" sends
                // the fixed success text; anything else sends the verify prompt. The JSON carries
                // the order number, the result type and the error code either way.
                view?.showResult(
                    0,
                    if (faceVerifyResult.faceResultType == "1") {
                        "face verify success"
                    } else {
                        faceVerifyResult.verifyErrorPrompt
                    },
                    jObj.toString()
                )
            }
        }
    }
}
