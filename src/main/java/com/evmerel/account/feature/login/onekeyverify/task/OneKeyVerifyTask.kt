/*
 * Runs one-key verification through OneKeyVerifyService for an ARouter-routed caller and reports
 * every outcome as an EventBus VerifyResultEvent. startOneKeyVerify checks support and stores its
 * arguments in fields. It then reuses a bound binder or binds via the application context. On
 * connection, startVerifyService preprocesses through the binder, registers verifyCallback and
 * starts the service with matching extras. cancelVerify stops and unbinds the service and drops
 * the callback, binder and activity reference. Unsupported or unbindable cases post an event
 * carrying an empty string.
 */
package com.evmerel.account.feature.login.onekeyverify.task

import account.identify.VerifyResultEvent
import account.onekey.OneKeyHelper
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import app.switchui.CommonUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.base.abs.IOneKeyVerifyTaskInterface
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.bean.IccIdRegisterBean
import com.evmerel.account.feature.login.onekeyverify.service.OneKeyVerifyService
import com.vivo.ic.VLog
import org.greenrobot.eventbus.EventBus
import onekey.verify.BaseOneKeyVerifyService
import org.json.JSONObject
import java.lang.ref.WeakReference

@Route(path = "/feature_login/OneKeyVerifyTask")
class OneKeyVerifyTask : IOneKeyVerifyTaskInterface {

    companion object {
        private const val TAG = "OneKeyVerifyTask"
    }

    /**
     * Non-null from onServiceConnected until disconnect or cancel. startOneKeyVerify uses it to
     * skip rebinding.
     */
    private var serviceBinder: BaseOneKeyVerifyService.ServiceBinder? = null
    private var iccIdBean: IccIdRegisterBean? = null
    private var fromDetail: String? = null
    private var fromContext: String? = null
    private var loginPkgName: String? = null
    private var eventParams: HashMap<*, *>? = null
    private var requestParams: HashMap<*, *>? = null
    /**
     * Held weakly, so if the activity is collected, the stop, unbind, bind and start calls guarded
     * by get() are skipped.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var response: String? = null
    private var bizCode: String? = null

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // The binder is stored before startVerifyService runs, because that method calls
            // through serviceBinder.
            serviceBinder = service as BaseOneKeyVerifyService.ServiceBinder
            startVerifyService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // The callback is detached before the binder reference is dropped, so the old binder
            // no longer calls into this task.
            serviceBinder?.removeCallback(verifyCallback)
            serviceBinder = null
        }
    }

    private val verifyCallback = object : BaseOneKeyVerifyService.VerifyListener {
        override fun onVerifyResult(
            code: String,
            message: String,
            data: AccountInfoEx?,
            extraBundle: Bundle
        ) {
            CommonUtils.logByMode(TAG, "onVerifyResult, code: $code, msg: $message")
            // Defaults to 0 when the service supplies no method id.
            val currentMethodId = extraBundle.getInt("currentMethodId", 0)
            val jsonString = JSONObject().apply {
                put("code", code)
                // verifyRandomNum is added only for code "0". For example, code "0" with method 3
                // gives {"code":"0","verifyRandomNum":…,"verifyMethod":3}, while any other code
                // omits the random number.
                if (code == "0") {
                    put("verifyRandomNum", data?.getOneKeyVerifyRandomNum())
                }
                put("verifyMethod", currentMethodId)
            }.toString()
            // Pairs the JSON with the response value the caller passed into startOneKeyVerify.
            EventBus.getDefault().post(VerifyResultEvent(jsonString, response))
        }

        override fun onProgress(remaining: Long, total: Long) {}
    }


    override fun init(context: Context?) {
    }

    override fun cancelVerify() {
        // Stopping and unbinding happen only while the activity is still reachable. Unbinding uses
        // the application context, matching the bind call.
        activityRef?.get()?.let {
            it.stopService(Intent(it, OneKeyVerifyService::class.java))
            it.applicationContext.unbindService(serviceConnection)
        }
        serviceBinder?.removeCallback(verifyCallback)
        serviceBinder = null
        activityRef = null
    }

    override fun startOneKeyVerify(
        phoneNum: String?,
        fromDetail: String?,
        fromContext: String?,
        loginPkgName: String?,
        eventParams: HashMap<*, *>?,
        requestParams: HashMap<*, *>?,
        activity: Activity?,
        response: String?,
        bizCode: String?
    ) {
        VLog.i(TAG, "oneKeyVerify3:$phoneNum")
        // For unsupported numbers, the caller receives an event with an empty string and any
        // earlier session is torn down.
        if (!OneKeyHelper.isSupportOneKeyVerify(phoneNum)) {
            VLog.i(TAG, "dont support one key verify")
            EventBus.getDefault().post(VerifyResultEvent("", response))
            cancelVerify()
            return
        }
        // May yield null, in which case startVerifyService does nothing after binding.
        this.iccIdBean = OneKeyHelper.findIccIdRegisterBean(phoneNum)
        this.fromDetail = fromDetail
        this.fromContext = fromContext
        this.loginPkgName = loginPkgName
        this.eventParams = eventParams
        this.requestParams = requestParams
        // A null activity gives a reference whose get() is null, which leads to the fallback event
        // below.
        this.activityRef = WeakReference<Activity>(activity)
        this.response = response
        this.bizCode = bizCode
        if (serviceBinder != null) {
            startVerifyService()
        } else {
            VLog.i(TAG, "oneKeyVerify4")
            activityRef?.get()?.let {
                // Binding is done through the application context, so it is not tied to the
                // activity's lifecycle.
                val canVerify = it.applicationContext.bindService(
                    Intent(
                        it, OneKeyVerifyService::class.java
                    ), serviceConnection, Context.BIND_AUTO_CREATE
                )
                // On success the flow continues in onServiceConnected. A failed bind or a vanished
                // activity falls through to the empty-result path.
                if (canVerify) {
                    return
                }
            }
            // 无法绑定服务时直接回调空结果
            EventBus.getDefault().post(VerifyResultEvent("", response))
            cancelVerify()
        }
    }

    private fun startVerifyService() {
        iccIdBean?.let {
            val simId = it.getSimId()
            VLog.i(TAG, "us")
            // This bundle carries the same SIM, strategy, origin and map values as the start
            // intent below, without the scene type, timings or business code.
            val preProcessBundle = Bundle().apply {
                putInt("simId", simId)
                putInt("strategyChoice", 10001)
                putString("fromDetail", fromDetail)
                putString("fromcontext", fromContext)
                putString("loginpkgName", loginPkgName)
                putBundle("simid2IccidCacheMap", OneKeyHelper.mapToBundle(OneKeyHelper.getSimInfoMap() as Map<String, String>))
                putBundle("commonEventParams", OneKeyHelper.mapToBundle(eventParams as Map<String, String>?))
                putBundle("commonRequestParams", OneKeyHelper.mapToBundle(requestParams as Map<String, String>?))
            }
            // Preprocessing and callback registration go through the binder before startService is
            // issued with the full parameters.
            serviceBinder?.doPreProcess(preProcessBundle)
            serviceBinder?.addCallback(verifyCallback)
            activityRef?.get()?.let {
                it.startService(
                    Intent(it, OneKeyVerifyService::class.java).apply {
                        putExtra("simId", simId)
                        // OneKeyVerifyService.getSceneType reads this key back from the bundle it
                        // receives.
                        putExtra("sceneType", "6")
                        putExtra("fromDetail", fromDetail)
                        putExtra("fromcontext", fromContext)
                        putExtra("loginpkgName", loginPkgName)
                        putExtra("strategyChoice", 10001)
                        putExtra(
                            "simid2IccidCacheMap", OneKeyHelper.mapToBundle(OneKeyHelper.getSimInfoMap() as Map<String, String>)
                        )
                        putExtra(
                            "commonEventParams", OneKeyHelper.mapToBundle(eventParams as Map<String, String>?)
                        )
                        putExtra(
                            "commonRequestParams", OneKeyHelper.mapToBundle(requestParams as Map<String, String>?)
                        )
                        // Together with downgradeTime and initStrategySwitch, this mirrors the
                        // timing arguments of OneKeyLoginService.Launcher.startLoginService.
                        putExtra("totalTime", 10000L)
                        putExtra("downgradeTime", 0L)
                        putExtra("initStrategySwitch", 1)
                        putExtra(
                            "bizCode", bizCode
                        )
                    })
            }
        }
    }
}
