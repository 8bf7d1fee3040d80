/*
 * Schedules a device-token confirmation request at a random moment inside a time window and
 * reports the outcome. scheduleConfirm first reports whether the user was logged in when the
 * message arrived, and stops if they are not. It then picks a delay, stores the target time under
 * "token_confirm_time" and posts a ViewTaskRunnable built with kind 0 and this wrapper. doRequest
 * clears that stored key and sends the POST. Each callback outcome is reported under
 * TOKEN_CONFIRM_RESULT with a status_code.
 */
package com.evmerel.account.base.task

import android.content.Context
import app.report.ReportHelper
import app.switchui.CommonUtils
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.base.utils.MainHandlerHolder
import com.vivo.ic.VLog
import okhttp3.Call
import okhttp3.Response
import kotlin.random.Random

/**
 * A maxDelayMinutes of zero or below falls back to 10 minutes in scheduleConfirm.
 */
class TokenConfirmWrapper(private val context: Context, private val maxDelayMinutes: Int) {

    companion object {
        private const val TAG = "TokenConfirmWrapper"
    }

    fun doRequest() {
        CommonUtils.logByMode(TAG, "doRequest")
        // The key is removed before sending, so a stored target time exists only between
        // scheduling and the request.
        AccountPreferencesHelper.removeKey(context, "token_confirm_time")
        OkHttpManager.getInstance().submitAsync(
            Method.POST, "https://account-api.example/login/device/token/confirm", null,
            object : CallBack<DataRsp<Any?>?>() {
                override fun onFailure(call: Call, e: Exception) {
                    CommonUtils.logByMode(TAG, "onFailure $e")
                    val ext: HashMap<String, String> = HashMap()
                    // A failure has no server code, so the fixed value -88888 fills status_code.
                    ext["status_code"] = (-88888).toString()
                    ReportHelper.reportImmediateNow(ReportConstants.TOKEN_CONFIRM_RESULT, ext)
                }

                override fun onResponse(response: Response, origin: String, responseBean: DataRsp<Any?>?) {
                    // A response that parsed to no bean reports nothing, so no
                    // TOKEN_CONFIRM_RESULT event is sent for it.
                    responseBean?.let {
                        CommonUtils.logByMode(
                            TAG,
                            "onResponse " + it.code
                        )
                        val code: Int = it.code
                        val ext: HashMap<String, String> = HashMap()
                        ext["status_code"] = code.toString()
                        ReportHelper.reportImmediateNow(ReportConstants.TOKEN_CONFIRM_RESULT, ext)
                    }
                }
            },false)
    }

    /**
     * 调度令牌确认任务
     *
     * 该方法会在指定的时间范围内随机延迟后执行令牌确认操作
     *
     * 工作流程：
     * 1. 设置最大延迟时间范围（基于传入的分钟数，默认10分钟）
     * 2. 在延迟范围内生成随机延迟时间
     * 3. 计算目标执行时间并保存到偏好设置
     * 4. 启动延迟任务，在指定时间后执行实际的令牌确认操作
     */
    fun scheduleConfirm() {
        CommonUtils.logByMode(TAG, "doTokenConfirm begin")

        val isLogin: Boolean = BBKAccountManager.getInstance().isLogin

        val params: HashMap<String, String> = HashMap()
        // This is reported before the login check, so arrivals while logged out are still counted,
        // with "2".
        params["login_status"] = if (isLogin) "1" else "2"
        ReportHelper.reportImmediateNow(ReportConstants.TOKEN_CONFIRM_MESSAGE_REACHED, params)

        // Login state is read again here instead of reusing isLogin.
        if (!BBKAccountManager.getInstance().isLogin) {
            VLog.e(TAG, "not login , return !")
            return
        }

        // For example, 5 gives 5 * 60 * 1000 = 300000 ms, while 0 or -3 gives 10 minutes, which is
        // 600000 ms.
        val maxDelay = maxDelayMinutes.takeIf { it > 0 } ?: 10
        val maxDelayMillis = maxDelay * 60 * 1000L
        // The upper bound is exclusive, so the delay is in [0, maxDelayMillis). That range is
        // never empty, because maxDelayMillis is at least one minute.
        val delay = Random.nextLong(0L, maxDelayMillis)

        val targetTime = System.currentTimeMillis() + delay
        AccountPreferencesHelper.putLong(
            context,
            "token_confirm_time",
            targetTime
        )

        CommonUtils.logByMode(TAG, "delayWork,random is $delay")
        // The main handler keeps the runnable, and through it this wrapper and its context, until
        // the delay elapses.
        MainHandlerHolder.getMainHandler().postDelayed(ViewTaskRunnable(0, this), delay)
    }
}
