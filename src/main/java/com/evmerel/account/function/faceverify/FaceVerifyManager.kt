/*
 * Runs a face verification flow. It checks that a server URL is set, then doInit fetches init info
 * and, on success, the channel response. That response is decrypted and parsed in
 * parseParamAndRequestVerify, which picks a supplier implementation and runs its verify. Init code
 * 17212 first launches FaceVerifyEntranceActivity and suspends until its result comes back. Most
 * failure exits become a FaceVerifyResult with a prompt applied and a before-start-fail report.
 * All reports are sent only when the context is a BaseDialogActivity.
 */
package com.evmerel.account.function.faceverify

import kotlinx.coroutines.Dispatchers

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.widget.SecurityWrapHelpers
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.function.faceverify.bean.FaceBaseModelParams
import com.evmerel.account.function.faceverify.bean.FaceInitResult
import com.evmerel.account.function.faceverify.bean.FacePlaceOrderData
import com.evmerel.account.function.faceverify.bean.FaceVerifyResult
import com.evmerel.account.function.faceverify.bean.applyErrorPromptOr
import com.evmerel.account.function.faceverify.bean.applyFailurePrompt
import com.evmerel.account.function.faceverify.tencentfaceverify.TencentFaceVerifyImpl
import com.evmerel.account.function.faceverify.ui.FaceVerifyEntranceActivity
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.vivo.ic.VLog
import androidx.activity.result.contract.ActivityResultContracts
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import app.report.ReportHelper
import app.switchui.CommonUtils
import app.account.ui.BaseDialogActivity
import faceverify.wallet.WalletFaceVerifyImpl

/**
 * 入口 Manager 类
 */
class FaceVerifyManager(private val enabled: Boolean) {

    /**
     * Read from the server URL map on first access and kept for the manager's lifetime. Both
     * network helpers use it, and requestFaceVerify checks it first.
     */
    val faceVerifyUrl by lazy {
        Network.getServersUrlMap().faceVerifyUrl
    }

    private val reportHelper by lazy { ReportHelper.getInstance() }

    /**
     * 入口方法
     */
    suspend fun requestFaceVerify(
        context: Context,
        params: FaceBaseModelParams,
        appId: String,
    ): Any? {
        // With no URL configured, nothing is requested. The call ends with type "2" and error code
        // "1".
        if (faceVerifyUrl.isEmpty()) {
            return FaceVerifyResult(
                "2",
                verifyErrorCode = "1"
            )
                .also {
                    it.applyFailurePrompt(context)
                    reportBeforeStartFail(context, params.correctScene ?: "", it.verifyErrorCode, params.clientId ?: "", params.bizScene ?: "")
                }
        }
        VLog.i(TAG, "requestFaceVerify start in ${Thread.currentThread().name}")

        // doInit can return a FaceVerifyResult for an init failure, the raw channel response
        // String on success, or other values. Other values include null from the channel request
        // and whatever the 17212 entrance flow resumes with.
        val data = doInit(
            params,
            context,
        )
        CommonUtils.logByMode(TAG, "face params = $data")
        // Type "3" results are reported as "-1" instead of their code. For example, init code
        // 17209 gives type "3", so the report's type is "-1" rather than "17209".
        if (data is FaceVerifyResult) {
            val errCode =
                if (data.faceResultType == "3") "-1" else data.verifyErrorCode
            reportBeforeStartFail(context, params.correctScene ?: "", errCode, params.clientId ?: "", params.bizScene ?: "")
            return data
        } else if (data !is String) {
            return FaceVerifyResult(
                "2",
                verifyErrorCode = "3"
            )
                .also {
                    it.applyFailurePrompt(context)
                    reportBeforeStartFail(context, params.correctScene ?: "", it.verifyErrorCode, params.clientId ?: "", params.bizScene ?: "")
                }
        }
        return parseParamAndRequestVerify(context, data, params, appId)
    }

    private suspend fun parseParamAndRequestVerify(
        context: Context,
        data: String?,
        params: FaceBaseModelParams,
        appId: String
    ): FaceVerifyResult? {
        val nameVerifyResult = try {
            // SecurityWrapHelpers.decryptResponse runs on the raw response before parsing. A malformed body makes JSONObject
            // throw JSONException, which lands in the generic Exception branch below, not the Gson
            // one.
            val jsonObj = JSONObject(SecurityWrapHelpers.decryptResponse(data))
            // optString yields "" when "data" is absent, and Gson returns null for empty input,
            // which is why placeOrderData is treated as nullable below.
            val placeOrderData =
                jsonObj.optString("data").let { json -> Gson().fromJson(json, FacePlaceOrderData::class.java) }

            // A response with no "code" field falls into the generic branch with error code
            // "-99999".
            when (val code = jsonObj.optInt("code", -99999)) {

                0 -> {
                    // Only suppliers "1" and "2" are handled; any other value, or a null
                    // placeOrderData, leaves verifyImpl null. A supplier of "1" implies
                    // placeOrderData is non-null, which the !! relies on.
                    val verifyImpl = when (placeOrderData?.supplier) {
                        /**
                         * 钱包
                         */
                        "1" -> WalletFaceVerifyImpl(placeOrderData = placeOrderData!!)
                        /**
                         * 腾讯云
                         */
                        "2" -> TencentFaceVerifyImpl(placeJson = placeOrderData?.faceParam.orEmpty())
                        else -> null
                    }
                    // An unknown supplier, or an implementation reporting itself unavailable, ends
                    // with error code "1" and records the supplier as the channel.
                    if (verifyImpl == null || !verifyImpl.isAvailable) {
                        FaceVerifyResult(
                            "2",
                            verifyChannel = placeOrderData?.supplier ?: "",
                            verifyErrorCode = "1"
                        )
                            .also {
                                it.applyFailurePrompt(context)
                                reportBeforeStartFail(context, params.correctScene ?: "", it.verifyErrorCode, params.clientId ?: "", params.bizScene ?: "")
                            }
                    } else {
                        // The supplier type is reported before verify runs, so this report is sent
                        // even if verify later fails or throws.
                        reportServerCallback(context, params.correctScene ?: "", verifyImpl.verifyType.toString(), params.clientId ?: "", params.bizScene ?: "")
                        (verifyImpl.verify(context, params) as? FaceVerifyResult)?.also {
                            // Reached only when verify returns a FaceVerifyResult. Any other value
                            // makes the safe cast yield null, so the method returns null without
                            // the result report. The success flag is 1 only for type "1"; every
                            // other type reports 2.
                            it.markVerifyInProcess()
                            /**
                             * 完成核验之后进行上报
                             */
                            reportVerifyResult(
                                context,
                                if (it.faceResultType == "1") 1 else 2,
                                params.correctScene ?: "",
                                verifyImpl.verifyType.toString(),
                                if (it.faceResultType == "3") "-1" else it.verifyErrorCode,
                                params.isStrange ?: "",
                                params.clientId ?: "",
                                params.bizScene ?: "",
                                appId
                            )
                        }
                    }
                }

                else -> when (code) {
                    // Server codes 17209 and 17210 give type "3", matching the same codes in
                    // doInit. Every other non-zero code gives type "2" carrying the code itself.
                    17209, 17210 -> FaceVerifyResult(
                        "3",
                        verifyChannel = placeOrderData?.supplier ?: "",
                        verifyErrorCode = code.toString()
                    )

                    else -> {
                        FaceVerifyResult(
                            "2",
                            verifyChannel = placeOrderData?.supplier ?: "",
                            verifyErrorCode = code.toString()
                        )
                    }
                }.also {
                    // The server's msg is handed to the prompt helper, and the report maps type
                    // "3" to "-1" as in requestFaceVerify.
                    it.applyErrorPromptOr(context, jsonObj.optString("msg"))
                    reportBeforeStartFail(
                        context,
                        params.correctScene ?: "",
                        if (it.faceResultType == "3") "-1" else it.verifyErrorCode,
                        params.clientId ?: "",
                        params.bizScene ?: ""
                    )
                }
            }

        } catch (je: JsonParseException) {

            // Raised by Gson when "data" is not valid for FacePlaceOrderData. The result is built
            // with no error code, so the report carries the result's default code.
            VLog.i(
                TAG, "parseParamAndRequestVerify JsonParseException ${je.message}",
            )
            FaceVerifyResult(
                "2",
            )
                .also { it.applyErrorPromptOr(context, "") }
                .also {
                    reportBeforeStartFail(context, params.correctScene ?: "", it.verifyErrorCode, params.clientId ?: "", params.bizScene ?: "")
                }
        } catch (e: Exception) {
            // Cancellation is rethrown so a cancelled caller stops. Otherwise it would be
            // swallowed into a failure result and reported.
            if (e is CancellationException) throw e
            VLog.i(
                TAG, "parseParamAndRequestVerify Exception ${e.message}",
            )
            FaceVerifyResult(
                "2",
            )
                .also { it.applyErrorPromptOr(context, "") }
                .also {
                    reportBeforeStartFail(context, params.correctScene ?: "", it.verifyErrorCode, params.clientId ?: "", params.bizScene ?: "")
                }
        }
        return nameVerifyResult
    }

    /**
     * Maps the init response code to the next step. 0 continues to the channel request, and 17212
     * detours through the entrance activity. 17209 and 17210 give type "3", and -88888 gives error
     * code "2" with the failure prompt. Anything else, including a null response, whose code
     * becomes the string "null", gives type "2".
     */
    suspend fun doInit(
        params: FaceBaseModelParams,
        context: Context,
    ): Any? {
        // The caller's randomNum is sent with an empty extra; null fields in params become empty
        // strings.
        val initInfo = requestInitInfo(params.randomNum ?: "", "", params.bizScene ?: "", params.clientId ?: "")
        return when (initInfo?.code) {
            0 -> {
                // Overwrites the caller's params with the server's randomNum, so the channel
                // request and the entrance intent use the new value.
                params.randomNum = initInfo.mData?.randomNum ?: ""
                requestChannelAndParams(params)
            }

            // NoAgreementResult(initInfo, context) is the lazy initializer, run at most once and
            // only when value is first read by the callback or a fallback below. The coroutine
            // stays suspended until one of them resumes it.
            17212 -> lazy(LazyThreadSafetyMode.NONE, NoAgreementResult(initInfo, context)).let { result ->
                suspendCancellableCoroutine<Any?> { con ->
                    when (context) {
                        is ComponentActivity -> {
                            // 回调中需要拿到注册得到的 launcher
                            val launcherRef = Ref.ObjectRef<ActivityResultLauncher<Intent>>()
                            // Registering under the fixed key "key" means a second registration on
                            // the same activity reuses that key.
                            try {
                                val launcher = context.activityResultRegistry.register(
                                    "key",
                                    ActivityResultContracts.StartActivityForResult(),
                                    FaceVerifyLauncherCallback(
                                        launcherRef,
                                        con,
                                        result
                                    )
                                )
                                // Set before launch so the reference is filled by the time the
                                // activity result reaches the callback.
                                launcherRef.element = launcher
                                launcher.launch(
                                    FaceVerifyEntranceActivity.IntentBuilder.buildIntent(
                                        context,
                                        initInfo.mData?.realName,
                                        params.randomNum,
                                        params.bizScene,
                                        params.clientId,
                                        enabled
                                    )
                                )
                            } catch (e: Exception) {
                                // If registering or launching throws, the coroutine is resumed
                                // with the lazy result so it does not wait forever.
                                VLog.e(TAG, "launch face entrance error", e)
                                con.resume(result.value)
                            }
                        }

                        else -> {
                            // Without a ComponentActivity there is no result registry, so the flow
                            // resumes at once with the lazy result.
                            VLog.e(TAG, "context is not activity , do not handle this")
                            con.resume(result.value)
                        }
                    }
                }
            }

            17209, 17210 -> FaceVerifyResult(
                "3",
                verifyErrorCode = initInfo.code.toString()
            )
                .also { it.applyErrorPromptOr(context, initInfo.msg) }

            -88888 -> FaceVerifyResult(
                "2",
                verifyErrorCode = "2"
            )
                .also { it.applyFailurePrompt(context) }

            else -> FaceVerifyResult(
                "2",
                verifyErrorCode = initInfo?.code.toString()
            )
                .also { it.applyErrorPromptOr(context, initInfo?.msg) }
        }
    }

    /**
     * The blocking request runs on the IO dispatcher, so callers may suspend from the main thread.
     */
    suspend fun requestChannelAndParams(params: FaceBaseModelParams): String? = withContext(Dispatchers.IO) {
        FaceVerifyRequest.requestChannelAndParams(faceVerifyUrl, params)
    }

    suspend fun requestInitInfo(
        randomNum: String,
        extra: String,
        bizScene: String,
        clientId: String,
    ): DataRsp<FaceInitResult>? = withContext(Dispatchers.IO) {
        // Also runs on the IO dispatcher; a null return reaches doInit's else branch.
        FaceVerifyRequest.requestInitInfo(faceVerifyUrl, randomNum, extra, bizScene, clientId)
    }

    /**
     * Nothing is reported for non-BaseDialogActivity contexts. A null errorCode simply omits the
     * "type" entry.
     */
    private fun reportBeforeStartFail(context: Context, correctScene: String, errorCode: String?, clientId: String, bizScene: String) {
        if (context is BaseDialogActivity) {
            val params = context.getCommonParams().apply {
                put("pop_page_from", correctScene)
                errorCode?.let { put("type", it) }
                put("external_business_code", clientId)
                put("external_business_scenario_code", bizScene)
            }
            ReportHelper.reportImmediateNow(ReportConstants.FACE_VERIFY_BEFORE_START_FAIL, params)
        }
    }

    /**
     * Sent once per attempt that reaches a supplier, with verifyType as the calling type.
     */
    private fun reportServerCallback(context: Context, correctScene: String, verifyType: String, clientId: String, bizScene: String) {
        if (context is BaseDialogActivity) {
            val params = context.getCommonParams().apply {
                put("pop_page_from", correctScene)
                put("InterfaceCallingType", verifyType)
                put("external_business_code", clientId)
                put("external_business_scenario_code", bizScene)
            }
            ReportHelper.reportImmediateNow(ReportConstants.FACE_VERIFY_SERVER_CALLBACK_SUPPLIER, params)
        }
    }

    private fun reportVerifyResult(
        context: Context,
        issuc: Int,
        correctScene: String,
        verifyType: String,
        errorCode: String?,
        isStrange: String,
        clientId: String,
        bizScene: String,
        appId: String
    ) {
        // An isStrange of "0" is reported as "2"; other values pass through unchanged. app_id is
        // added only when non-empty.
        if (context is BaseDialogActivity) {
            val params = context.getCommonParams().apply {
                put("pop_page_from", correctScene)
                put("InterfaceCallingType", verifyType)
                put("issuc", issuc.toString())
                put("is_strange_imei", if (isStrange == IS_STRANGE_FLAG) "2" else isStrange)
                errorCode?.let { put("type", it) }
                put("external_business_code", clientId)
                put("external_business_scenario_code", bizScene)
                if (!TextUtils.isEmpty(appId)) put("app_id", appId)
            }
            ReportHelper.reportImmediateNow(ReportConstants.FACE_VERIFY_RESULT, params)
        }
    }

    /**
     * IS_STRANGE_FLAG is the isStrange value that reportVerifyResult rewrites to "2".
     */
    companion object {
        private const val TAG = "FaceVerifyManager"
        private const val IS_STRANGE_FLAG = "0"
    }
}
