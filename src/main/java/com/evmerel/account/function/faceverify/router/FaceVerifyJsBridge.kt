/*
 * Handles the loadFaceCertification call from a web page. onCallBack parses the JSON argument into
 * FaceBaseModelParams and passes it to loadFaceCertification. That method launches a coroutine
 * that runs FaceVerifyManager.requestFaceVerify with the activity's appId. A FaceVerifyResult is
 * packed into a JSON object and sent to the page callback named in the params. Any other outcome,
 * and a parse failure too, calls closeButtonLoading instead. loadJob holds the running request, so
 * each new call replaces the previous one.
 */
package com.evmerel.account.function.faceverify.router

import com.evmerel.account.base.activity.BaseActivity
import com.evmerel.account.function.faceverify.FaceVerifyManager
import com.evmerel.account.function.faceverify.bean.FaceBaseModelParams
import com.evmerel.account.function.faceverify.bean.FaceVerifyResult
import androidx.lifecycle.lifecycleScope
import app.switchui.CommonUtils
import callback.ActivityCallBack
import com.google.gson.Gson
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 处理 loadFaceCertification 的 JS 桥
 */
class FaceVerifyJsBridge(activity: BaseActivity?) : ActivityCallBack(activity) {
    /**
     * Exposed as plain Java fields so Java callers can read action and cancel loadJob directly.
     */
    @JvmField
    val action: String = "loadFaceCertification"

    @JvmField
    var loadJob: Job? = null

    override fun getLabel(): String = action

    override fun onCallBack(str: String?, str2: String?) {
        // Without a live activity the call is dropped, and not even closeButtonLoading is sent.
        val baseActivity = getActivity() ?: return
        var fromJson: FaceBaseModelParams? = null
        try {
            fromJson = Gson().fromJson(str, FaceBaseModelParams::class.java)
        } catch (e: Exception) {
            // On a parse error the page is told to stop its button loading, and fromJson stays
            // null, so the method returns just below.
            getActivity()?.invokeJsCallback("closeButtonLoading", "")
        }
        if (fromJson == null) {
            return
        }
        CommonUtils.logByMode(tag, "loadFaceCertification start in " + Thread.currentThread().getName())
        // The earlier job is cancelled before loadJob is replaced, so loadJob only ever holds
        // the newest one.
        loadJob?.cancel(null)
        val params: FaceBaseModelParams = fromJson
        loadFaceCertification(baseActivity, params)
    }

    /**
     * 人脸认证请求（前端平台方通过JS-Bridge调用）
     *
     * @param h5Params h5 参数
     */
    fun loadFaceCertification(activity: BaseActivity, h5Params: FaceBaseModelParams) {
        // The activity's lifecycleScope runs on the main dispatcher, so the request and the JS
        // callback happen on the UI thread, as the logs record.
        loadJob?.cancel(null)
        loadJob = activity.lifecycleScope.launch {
            CommonUtils.logByMode(tag, "MainScope launch in " + Thread.currentThread().getName())
            val faceVerifyManager = FaceVerifyManager(false)
            // A null appId is passed on as an empty string.
            val verifyToken = activity.appId ?: ""
            // Anything that is not a FaceVerifyResult, null included, becomes null through as? and
            // takes the closeButtonLoading branch.
            val faceVerifyResult: FaceVerifyResult? = faceVerifyManager.requestFaceVerify(
                activity,
                h5Params,
                verifyToken
            ) as? FaceVerifyResult
            if (faceVerifyResult != null) {
                val jsonObject = JSONObject()
                jsonObject.put("orderNo", faceVerifyResult.orderNo)
                jsonObject.put("faceResultType", faceVerifyResult.faceResultType)
                jsonObject.put("verifyChannel", faceVerifyResult.verifyChannel)
                // loadface is copied from the page's own params, not from the verification result.
                jsonObject.put("loadface", h5Params.loadFace)
                jsonObject.put("verifyErrorCode", faceVerifyResult.verifyErrorCode)
                jsonObject.put("verifyErrorPrompt", faceVerifyResult.verifyErrorPrompt)
                jsonObject.put("verifyInProcess", faceVerifyResult.verifyInProcess)
                CommonUtils.logByMode(tag, "requestJsCallBack in " + Thread.currentThread().getName() + " , " + faceVerifyResult)
                // The page chooses which JS function receives the result through
                // h5Params.callBack.
                activity.invokeJsCallback(h5Params.callBack, jsonObject.toString())
            } else {
                activity.invokeJsCallback("closeButtonLoading", "")
            }
        }
    }

    companion object {
        const val tag = "FaceVerifyJsBridge"
    }
}
