/*
 * Turns an OAuth result into a JSON string holding the result code and OAuth code, logs it, and
 * forwards that string to a second callback type supplied by the caller.
 */
package oauth

import app.switchui.CommonUtils
import auth.wrapper.AuthInfo
import auth.wrapper.OAuthCallback
import com.evmerel.account.function.authorize.router.WeChatOAuthManagerService
import com.vivo.ic.VLog
import org.json.JSONException
import org.json.JSONObject

class OAuthResultHandler(val service: WeChatOAuthManagerService, val callback: com.evmerel.account.base.activity.OAuthCallback): OAuthCallback {
    override fun onResult(result: AuthInfo) {
        CommonUtils.logByMode("WeChatOAuthManagerService", "doOAuth(), onResult=${result}")
        val json = JSONObject().apply {
            // A JSONException is only logged, so the callback still receives whatever fields were
            // added before the failure.
            try {
                put("resultCode", result.code.toString())
                put("oauthCode", result.message)
            } catch (e: JSONException) {
                VLog.e("WeChatOAuthManagerService", "toJson error ", e)
            }
        }.toString()
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("doOAuth(), onResult=", json, "BaseWebActivity")
        callback.onResult(json)
    }
}
