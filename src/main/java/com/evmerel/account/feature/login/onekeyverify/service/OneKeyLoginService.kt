/*
 * Starts and binds a verification service that reads the scene type from the "sceneType" bundle
 * key. The nested Launcher object gives Java callers static entry points. startLoginService packs
 * every launch argument into explicit-Intent extras and issues startService. bindLoginService
 * binds the same service class with auto-create. The extra key spellings, including "fromcontext"
 * and "loginpkgName", match the ones OneKeyVerifyTask writes for its own service.
 */
package com.evmerel.account.feature.login.onekeyverify.service

import account.onekey.OneKeyHelper
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import onekey.verify.BaseOneKeyVerifyService

class OneKeyLoginService : BaseOneKeyVerifyService() {
    override fun getBizCode(): String {
        return ""
    }

    override fun getSceneType(bundle: Bundle): String {
        return bundle.getString("sceneType", "")
    }

    object Launcher {
        @JvmStatic
        fun startLoginService(
            context: Activity, sceneType: String, simId: Int, strategyChoice: Int, totalTime: Long, downgradeTime: Long,
            initStrategySwitch: Int, loginPkgName: String?, fromContext: String?, fromDetail: String?,
            simid2IccidCacheMap: HashMap<String, String>?, eventParams: HashMap<String, String>?, requestParams: Map<String, String>?
        ) {
            // The explicit component targets this service class directly, so no intent filter is
            // needed.
            val intent = Intent(context, OneKeyLoginService::class.java)
            intent.putExtra("simId", simId)
            intent.putExtra("sceneType", sceneType)
            intent.putExtra("fromDetail", fromDetail)
            intent.putExtra("fromcontext", fromContext)
            intent.putExtra("loginpkgName", loginPkgName)
            intent.putExtra("strategyChoice", strategyChoice)
            // Each map travels as a nested Bundle built by OneKeyHelper.mapToBundle rather than as
            // a serialized HashMap. These three keys are the same ones OneKeyVerifyTask uses in
            // its preprocess bundle.
            intent.putExtra("simid2IccidCacheMap", OneKeyHelper.mapToBundle(simid2IccidCacheMap))
            intent.putExtra("commonEventParams", OneKeyHelper.mapToBundle(eventParams))
            intent.putExtra("commonRequestParams", OneKeyHelper.mapToBundle(requestParams))
            intent.putExtra("totalTime", totalTime)
            intent.putExtra("downgradeTime", downgradeTime)
            intent.putExtra("initStrategySwitch", initStrategySwitch)
            // The service is started from the passed Activity, so the caller decides which context
            // owns the start.
            context.startService(intent)
        }

        @JvmStatic
        fun bindLoginService(context: Context, connection: ServiceConnection): Boolean {
            // BIND_AUTO_CREATE creates the service if it is not running. The returned flag tells
            // the caller whether binding was initiated, and so whether onServiceConnected can be
            // expected.
            return context.bindService(
                Intent(context, OneKeyLoginService::class.java),
                connection, Context.BIND_AUTO_CREATE
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
