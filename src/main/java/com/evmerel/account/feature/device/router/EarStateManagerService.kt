/*
 * Binds, unbinds and queries earbuds against the account server, and keeps the external earbud
 * provider in sync with the result. Every operation except clearEarState first requires isValid,
 * meaning not in FBE state, logged in, and region "CN"; clearEarState checks it too, but only
 * after logging. A successful bind or unbind response calls
 * EarContentProviderUtils.updateBindAccount with 1 or 0. Failed binds advance a per-user error
 * counter stored in preferences. clearEarState reads that counter and, at most once per 24 hours,
 * runs doBindFromAuthorizedEarIfNeeded. That method re-issues bindEar for each authorized provider
 * row, or zeroes the counter when no rows are found.
 */
package com.evmerel.account.feature.device.router

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.base.abs.IEarStateManagerInterface
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.bean.QueryBindEarStateBean
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.data.CommonUtils
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.base.utils.ThreadPools
import com.evmerel.account.base.utils.NetUtil
import com.evmerel.account.base.utils.SafeRunnable
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import okhttp3.Call
import okhttp3.Response
import account.fbe.FbeUtils

@Route(path = "/feature_device/EarStateManagerService")
class EarStateManagerService : IEarStateManagerInterface {

    /**
     * Intentionally empty, so no setup call is needed before the other methods.
     */
    override fun init(context: Context?) {

    }

    /**
     * This does not clear state by itself. It reaches the retry path only when the error counter
     * is above 0, the user is logged in, the network is connected, and more than a day has passed
     * since the stored timestamp.
     */
    override fun clearEarState() {
        VLog.i(TAG, "doBindFromErrorIfNeed")
        if (!isValid()) {
            return
        }
        val errorCount = AccountPreferencesHelper.getUserInt("SP_KEY_EAR_BIND_ERROR_TIMES")
        DeviceCodeLogUtils.logInfo(errorCount, "getErrorRecord: ", "EarUtils")

        // 错误次数大于0，进入耳机检测状态是否异常
        if (errorCount > 0){
            VLog.i("EarUtils", "checkValid")
            // 判断用户是否登录
            if (!BBKAccountManager.getInstance().isLogin) {
                VLog.i("EarUtils", "checkValid no login")
            } else {
                // 判断是否联网
                if (!NetUtil.isNetworkConnected(BaseLib.getContext())) {
                    VLog.i("EarUtils", "checkValid no isNetConnected")
                } else {
                    val currentTime = System.currentTimeMillis()
                    val lastTime = AccountPreferencesHelper.getUserLong("SP_KEY_EAR_LAST_UPLOAD_TIME")
                    // Example: lastTime 1,000 and currentTime 86,400,999 give a difference of
                    // 86,399,999, which is not above 86,400,000, so the retry is skipped.
                    val timeDifference = currentTime - lastTime
                    VLog.i("EarUtils", "isMoreThanOneDay currentTime：$currentTime  lastTime:${lastTime} timeDifference: $timeDifference")
                    // 一天内只执行一遍
                    if (timeDifference > 24 * 60 * 60 * 1000) {
                        // The timestamp is written before the retry is launched, so a retry that
                        // fails still waits another full day before running again.
                        AccountPreferencesHelper.putUserLong(currentTime, "SP_KEY_EAR_LAST_UPLOAD_TIME")
                        // 根据tws侧授权状态重新绑定
                        doBindFromAuthorizedEarIfNeeded()
                    } else {
                        VLog.i("EarUtils", "no MoreThanOneDay return")
                    }
                }
            }
        }
    }

    /**
     * 解绑耳机，account服务器解绑
     */
    override fun disconnectEar(sn: String, mac: String, sideMac: String?, from: String?, callback: CallBack<DataRsp<Any>>?) {
        VLog.i(TAG, "doUnBindRequest")
        if (!isValid()) {
            return
        }
        val params = (CommonUtils.newHashMap("deviceSn", sn, "mainMac", mac) as HashMap<String, String>).apply {
            put("sideMac", sideMac ?: "")
            from?.takeIf { it.isNotEmpty() }?.let { put("from", from) }
        }

        val url = "https://usrsys.service.example/usrprd/v5/earbuds/unbind"

        // 解绑的网络请求
        OkHttpManager.getInstance().submitAsync(Method.POST, url, params, object :
            CallBack<DataRsp<Any>>() {
            override fun onFailure(call: Call, e: Exception) {
                VLog.e(TAG, "", e)
                callback?.onFailure(call, e)
            }

            override fun onResponse(response: Response, origin: String, responseBean: DataRsp<Any>?) {
                // The caller is notified before the provider update, and a null bean stops
                // processing only after that notification.
                callback?.onResponse(response, origin, responseBean)
                responseBean ?: return

                if (responseBean.getCode() == 0) {
                    // 解绑成功，通知tws
                    EarContentProviderUtils.updateBindAccount(BaseLib.getContext(), 0, mac)
                }
            }
        }, false)
    }

    /**
     * Takes the same parameters as unbind, plus deviceModel and authorizeTime. Both a network
     * failure and a non-zero response code count as an error, and neither path updates the
     * provider.
     */
    override fun bindEar(sn: String, mac: String, sideMac: String?, deviceModel: String, authorizeTimestamp: String,
                         from: String?, callback: CallBack<DataRsp<Any>>?) {
        VLog.i(TAG, "doBindRequest")
        // 判断是否可以进入连接状态
        if (!isValid()) {
            return
        }
        val params = (CommonUtils.newHashMap("deviceSn", sn, "mainMac", mac) as HashMap<String, String>).apply {
            put("sideMac", sideMac ?: "")
            put("deviceModel", deviceModel)
            put("authorizeTime", authorizeTimestamp)
            from?.takeIf { it.isNotEmpty() }?.let { put("from", from) }
        }
        val url = "https://usrsys.service.example/usrprd/v5/earbuds/bind"

        OkHttpManager.getInstance().submitAsync(Method.POST, url, params, object :
            CallBack<DataRsp<Any>>() {
            override fun onFailure(call: Call, e: Exception) {
                VLog.e(TAG, "onFailure", e)
                // 连接失败，记录一次错误
                VLog.i("EarUtils", "addErrorRecord")
                var errorCount = AccountPreferencesHelper.getUserInt("SP_KEY_EAR_BIND_ERROR_TIMES")
                DeviceCodeLogUtils.logInfo(errorCount, "getErrorRecord: ", "EarUtils")
                // The counter cycles 0, 1, 2, 3, 0. Example: a stored 3 plus one more failure
                // writes 0 instead of 4, which also stops clearEarState from retrying until new
                // errors accrue.
                if (errorCount >= 3) {
                    // 错误次数达到上限，重置错误次数
                    VLog.i("EarUtils", "releaseErrorRecord")
                    AccountPreferencesHelper.putUserInt(0, "SP_KEY_EAR_BIND_ERROR_TIMES")
                } else {
                    errorCount++
                    AccountPreferencesHelper.putUserInt(errorCount, "SP_KEY_EAR_BIND_ERROR_TIMES")
                }
                callback?.onFailure(call, e)
            }

            override fun onResponse(response: Response, origin: String, responseBean: DataRsp<Any>?) {
                VLog.i(TAG, "onResponse")
                callback?.onResponse(response, origin, responseBean)
                // A null body leaves the counter and the provider untouched, even though the
                // caller has already seen the response.
                responseBean ?: return

                // 连接成功
                if (responseBean.getCode() == 0) {
                    // 通知服务耳机连接成功了
                    EarContentProviderUtils.updateBindAccount(BaseLib.getContext(), 1, mac)
                } else {
                    // 连接失败，记录一次错误
                    VLog.i("EarUtils", "addErrorRecord")
                    val errorCount = AccountPreferencesHelper.getUserInt("SP_KEY_EAR_BIND_ERROR_TIMES")
                    DeviceCodeLogUtils.logInfo(errorCount, "getErrorRecord: ", "EarUtils")
                    // Same cycling rule as the network-failure path, applied to a server-side
                    // rejection.
                    if (errorCount >= 3) {
                        VLog.i("EarUtils", "releaseErrorRecord")
                        AccountPreferencesHelper.putUserInt(0, "SP_KEY_EAR_BIND_ERROR_TIMES")
                    } else {
                        AccountPreferencesHelper.putUserInt(errorCount + 1, "SP_KEY_EAR_BIND_ERROR_TIMES")
                    }
                }
            }
        }, false)
    }

    /**
     * Only relays the server response to the caller; it changes no counter and does not update the
     * provider.
     */
    override fun queryBindEarState(sn: String, mac: String, sideMac: String?, from: String?,
                                   callback: CallBack<DataRsp<QueryBindEarStateBean>>?) {
        VLog.i(TAG, "doQueryBindStatus")
        if (!isValid()) {
            return
        }
        val params = (CommonUtils.newHashMap("deviceSn", sn, "mainMac", mac) as HashMap<String, String>).apply {
            put("sideMac", sideMac ?: "")
            from?.takeIf { it.isNotEmpty() }?.let { put("from", from) }
        }
        val url = "https://usrsys.service.example/usrprd/v5/earbuds/bindStatus"

        OkHttpManager.getInstance().submitAsync(Method.POST, url, params, object :
            CallBack<DataRsp<QueryBindEarStateBean>>() {
            override fun onFailure(call: Call, e: Exception) {
                VLog.e(TAG, "", e)
                callback?.onFailure(call, e)
            }

            override fun onResponse(response: Response, origin: String, responseBean: DataRsp<QueryBindEarStateBean>?) {
                callback?.onResponse(response, origin, responseBean)
            }
        }, false)
    }

    /**
     * The provider query runs on a cached executor inside SafeRunnable, so it stays off the
     * calling thread.
     */
    override fun doBindFromAuthorizedEarIfNeeded() {
        VLog.i(TAG, "doBindFromAuthorizedEarIfNeeded")
        if (!isValid()) {
            return
        }

        // 去重试一次连接
        ThreadPools.getCachedExecutor().execute(object : SafeRunnable() {
            override fun safeRun() {
                // tws侧查询连接状态
                val context: Context = BaseLib.getContext()
                var earList: List<EarContentProviderUtils.EarBean>? = null
                if (EarContentProviderUtils.isSupported(context)) {
                    var cursor: Cursor? = null
                    try {
                        // 获取对比耳机的状态
                        VLog.i("EarContentProviderUtils", "queryBindAccount")
                        // mac 空返回所有
                        val uri = Uri.parse("content://com.vivo.tws.features.provider/bind_account")
                        // Null projection and selection request every bound earbud row.
                        cursor = context.contentResolver.query(uri, null, null, null, null)
                        if (cursor != null) {
                            val bindAccounts = EarContentProviderUtils.parseBindAccounts(cursor)
                            bindAccounts.forEach { earBean: EarContentProviderUtils.EarBean ->
                                VLog.i("EarContentProviderUtils", "queryBindAccount value: $earBean")
                            }
                            earList = bindAccounts
                        }
                    } catch (e: Exception) {
                        VLog.e("EarContentProviderUtils", "queryBindAccount: ", e)
                    } finally {
                        // parseBindAccounts already closes the cursor. This close covers an
                        // exception thrown before or during parsing.
                        if (cursor != null && !cursor.isClosed) {
                            cursor.close()
                        }
                    }
                }

                // The counter is reset when support is missing, the query returns null or throws,
                // or no rows come back.
                if (earList == null || earList.isEmpty()) {
                    // 无法获取到数据，根本无耳机连接
                    VLog.i("EarUtils", "releaseErrorRecord")
                    AccountPreferencesHelper.putUserInt(0, "SP_KEY_EAR_BIND_ERROR_TIMES")
                } else {
                    // 发现异常了，触发自动连接
                    earList.forEach { earBean: EarContentProviderUtils.EarBean ->
                        val sn = earBean.sn
                        if (sn.isNullOrEmpty()) return@forEach

                        val mac = earBean.mac
                        if (mac.isNullOrEmpty()) {
                            return@forEach
                        }
                        val name = earBean.name
                        if (name.isNullOrEmpty()) {
                            return@forEach
                        }
                        val authorizeTimestamp = earBean.authorizeTimestamp
                        if (authorizeTimestamp.isNullOrEmpty()) {
                            return@forEach
                        }
                        val bindType = earBean.authorize
                        if ("1" != bindType) {
                            return@forEach
                        }
                        // name is sent as deviceModel and peer as sideMac. The null from and null
                        // callback mean the result shows only through the error counter and the
                        // provider update, and isValid is checked again inside bindEar.
                        this@EarStateManagerService.bindEar(sn, mac, earBean.peer, name, authorizeTimestamp, null, null)
                    }
                }
            }
        })
    }

    /**
     * Conditions are checked in this order: FBE state first, then login, then the regionCode user
     * data. That value must equal "CN" exactly, case included; a null or empty region returns
     * false.
     */
    fun isValid(): Boolean {
        // 判断在fbe模式下
        return if (FbeUtils.isInFbeState()) {
            VLog.i(TAG, "checkValid fbe return")
            false
        } else {
            val manager = BBKAccountManager.getInstance()
            val isLogin = manager.isLogin
            val regionCode: String?
            // 判断用户是否登录
            if (!isLogin) {
                false
            } else {
                // 判断地区是否允许
                regionCode = manager.getUserData("regionCode")
                if (TextUtils.isEmpty(regionCode)) {
                    false
                } else if (!"CN".equals(regionCode)) {
                    false
                } else {
                    VLog.i(TAG, "checkValid true")
                    true
                }
            }
        }
    }

    private companion object {
        const val TAG = "EarStateManagerService"
    }
}
