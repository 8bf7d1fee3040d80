package com.evmerel.account.function.faceverify

import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.function.faceverify.bean.FaceBaseModelParams
import com.evmerel.account.function.faceverify.bean.FaceInitResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vivo.ic.VLog

/**
 * The two blocking requests of face verification, both posted to the face-verify address.
 */
object FaceVerifyRequest {
    private const val TAG = "FaceVerifyRequest"

    /**
     * Asks for the verify session's init info. A failed request gives a response marked invalid
     * (code -88888, the network error).
     */
    fun requestInitInfo(
        url: String,
        randomNum: String,
        extra: String,
        bizScene: String,
        clientId: String
    ): DataRsp<FaceInitResult>? {
        val params = hashMapOf(
            "randomNum" to randomNum,
            "extra" to extra,
            "bizScene" to bizScene,
            "clientId" to clientId
        )
        return try {
            val body = OkHttpManager.getInstance().requestSync(Method.POST, url, params)
            Gson().fromJson<DataRsp<FaceInitResult>>(body, object : TypeToken<DataRsp<FaceInitResult>>() {}.type)
        } catch (e: Exception) {
            VLog.e(TAG, "requestInitInfo error", e)
            DataRsp<FaceInitResult>().apply { setCodeInvalid() }
        }
    }

    /**
     * Asks for the verify channel and its parameters; returns the raw response body, or null when
     * the request fails.
     */
    fun requestChannelAndParams(url: String, params: FaceBaseModelParams): String? {
        val form = HashMap<String, String>()
        params.randomNum?.let { form["randomNum"] = it }
        params.isStrange?.let { form["isStrange"] = it }
        params.correctScene?.let { form["correctScene"] = it }
        params.bizScene?.let { form["bizScene"] = it }
        params.clientId?.let { form["clientId"] = it }
        return try {
            OkHttpManager.getInstance().requestSync(Method.POST, url, form)
        } catch (e: Exception) {
            VLog.e(TAG, "requestChannelAndParams error", e)
            null
        }
    }
}
