/*
 * Forwards each auth service result to an AuthCallback tagged with authKey, then ends the
 * service's oauth session.
 */
package auth.wrapper

import android.util.Log
import cn.wh.auth.OnCallBack
import cn.wh.auth.WAuthService
import cn.wh.auth.bean.Result

class WAuthCallback(
    val callback: AuthCallback,
    val authKey: String,
    val authService: WAuthService
) : OnCallBack {
    override fun onResult(result: Result?) {
        Log.d(
            "WAuthServiceWrapper",
            "resultCode:" + result!!.resultCode + ",resultDesc:" + result.resultDesc
        )
        callback.onAuthResult(authKey, result.resultCode, result.resultData)
        // Runs only after the listener has been called.
        authService.destroyOauth()
    }
}
