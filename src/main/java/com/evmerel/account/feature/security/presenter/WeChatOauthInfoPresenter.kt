/*
 * Backs a page that fetches a WeChat avatar and nickname with an OAuth code, shows them, and then
 * syncs them to the account. getWeChatInfoByOauthCode posts the code and, on a successful reply,
 * stores the returned randomNum. syncWeChatInfo sends only that stored value, so it does nothing
 * until a fetch has succeeded. reportPageIn stores sceneFrom, and the two click reports reuse it,
 * so reports made before it carry an empty scene_from. All results go to the nullable view, and
 * detachView clears it, so replies that arrive after detaching are dropped.
 */
package com.evmerel.account.feature.security.presenter

import android.text.TextUtils
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers
import androidx.constraintlayout.motion.widget.TextMapLogHelpers
import androidx.emoji2.text.InflateTextHelpers
import app.account.view.AccountView
import app.factory.AccountVerifyDialogFactory
import app.ui.listeners.BasePresenter
import app.presenter.WeChatOauthInfoView
import app.report.ReportHelper
import app.switchui.CommonUtils
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.vivo.ic.VLog
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject

/**
 * 微信授权登录 获取头像信息页面表示器
 */
class WeChatOauthInfoPresenter : BasePresenter {

    /**
     * Set from outside as a plain field. Every callback reaches it through a safe call, so nothing
     * is shown once it is null.
     */
    @JvmField
    var view: WeChatOauthInfoView? = null
    /**
     * Written only by a successful getWeChatInfoByOauthCode reply that carries a data object. It
     * is the sole input of syncWeChatInfo.
     */
    private var randomNum: String? = null
    /**
     * Kept from reportPageIn for the later click reports. A null value is reported as an empty
     * string.
     */
    private var sceneFrom: String? = null

    constructor() {}

    override fun detachView(view: AccountView?) {
        super.initViewIfPresent(view)
        // Clearing the reference stops pending network callbacks from reaching a page that has
        // gone away.
        this.view = null
    }

    fun getWeChatInfoByOauthCode(oauthCode: String) {
        VLog.i("WeChatOauthInfoPresenter", "getWeChatInfoByOauthCode")
        val requestUrl = "https://account.example/usrprd/v5/getWechatInfoByWxCode"

        val okHttpManager = OkHttpManager.getInstance()
        val paramMap: HashMap<String, String> = TextMapLogHelpers.newMapWith("wxCode", oauthCode)
        okHttpManager.submitAsync(Method.POST, requestUrl, paramMap, object : CallBack<String?>() {
            override fun onFailure(call: Call, e: Exception) {
                VLog.e(
                    "WeChatOauthInfoPresenter",
                    "getWeChatInfoByOauthCode onFailure Exception :",
                    e
                )
                // On a transport failure the view gets a network check with a retry lambda that
                // resends the same code. Each retry is a new request, and this code sets no limit
                // on them.
                view?.onNetworkCheck(true) {
                    getWeChatInfoByOauthCode(oauthCode)
                }
            }

            override fun onResponse(response: Response?, origin: String?, responseBean: String?) {
                AuthInfoTextHelpers.logValue(
                    "getWeChatInfoByOauthCode(), responeBean=", responseBean,
                    "WeChatOauthInfoPresenter"
                )
                view?.showLoading()
                // A null or empty body only logs, so the view is left without a result.
                if (TextUtils.isEmpty(responseBean)) {
                    CommonUtils.logByMode("WeChatOauthInfoPresenter", "getWeChatInfoByOauthCode onResponse responeBean is null")
                    return
                }

                var jsonObject: JSONObject? = null

                try {
                    if (responseBean != null) {
                        jsonObject = JSONObject(responseBean)
                    }
                    val code = AccountVerifyDialogFactory.getJsonInt(
                        "code", jsonObject
                    )
                    // Code 0 is the success path. A missing data object ends silently and leaves
                    // randomNum unchanged.
                    if (code == 0) {
                        val data = AccountVerifyDialogFactory.getJsonObject("data", jsonObject)
                        if (data == null) return
                        val wxAvatar = AccountVerifyDialogFactory.getJsonString(
                            "wechatavatar",
                            data
                        )
                        val wxNickname = AccountVerifyDialogFactory.getJsonString(
                            "wechatnickname",
                            data
                        )
                        view?.showWechatInfo(wxAvatar,wxNickname)

                        // Stored after the info is shown. syncWeChatInfo goes ahead only if this
                        // ends up non-null.
                        randomNum = AccountVerifyDialogFactory.getJsonString(
                            "randomNum",
                            data
                        )
                    } else {
                        val msg = AccountVerifyDialogFactory.getJsonString(
                            "msg",
                            jsonObject
                        )
                        // A non-zero code goes to the same onSyncResult callback that sync uses,
                        // with null data. For example, code 5 with msg "x" arrives as
                        // onSyncResult(5, "x", null).
                        view?.showResultCode(0, msg)
                        view?.onSyncResult(code, msg!!, null)
                    }
                } catch (e: Exception) {
                    VLog.e(
                        "WeChatOauthInfoPresenter",
                        "doOAuthBindManager()",
                        e
                    )
                }
            }
        }, false)
    }

    fun syncWeChatInfo() {
        // The local copy lets the null check smart-cast the value for the parameter map.
        val randomNum = randomNum
        if (randomNum == null) {
            return
        }
        val requestUrl = "https://account.example/usrprd/v5/syncWechatInfo"

        val okHttpManager = OkHttpManager.getInstance()
        val paramMap: HashMap<String, String> = TextMapLogHelpers.newMapWith("randomNum", randomNum)
        okHttpManager.submitAsync(Method.POST, requestUrl, paramMap, object : CallBack<String?>() {
            override fun onFailure(call: Call, e: Exception) {
                VLog.e(
                    "WeChatOauthInfoPresenter",
                    "syncWeChatInfo onFailure Exception :",
                    e
                )
                // A transport failure is reported as code -1 with "net err", the same way an empty
                // body or a parse failure is reported.
                view?.onSyncResult(-1, "net err", null)
            }

            override fun onResponse(response: Response?, origin: String?, responseBean: String?) {
                // The helper logs the body and returns whether it is empty. An empty body is
                // treated like a network error.
                if (InflateTextHelpers.logValueAndIsEmpty(
                        "syncWeChatInfo(), responseBean=", responseBean,
                        "WeChatOauthInfoPresenter", responseBean
                    )
                ) {
                    view?.onSyncResult(-1, "net err", null)
                    return
                }

                var jsonObject: JSONObject? = null

                try {
                    if (responseBean != null) {
                        jsonObject = JSONObject(responseBean)
                    }
                    val code = AccountVerifyDialogFactory.getJsonInt(
                        "code",
                        jsonObject
                    )
                    val msg = AccountVerifyDialogFactory.getJsonString(
                        "msg",
                        jsonObject
                    )
                    // optJSONObject gives null when "data" is absent or is not an object, so the
                    // view then receives null data.
                    val data = jsonObject?.optJSONObject("data")
                    view?.showResultCode(0, msg)
                    // The server code is passed on whatever its value. For example, code 0 arrives
                    // with the data JSON text, and a code without data arrives with null.
                    view?.onSyncResult(code, msg!!, data?.toString())
                } catch (e: Exception) {
                    VLog.e(
                        "WeChatOauthInfoPresenter",
                        "doOAuthBindManager()",
                        e
                    )
                    view?.onSyncResult(-1, "net err", null)
                }
            }
        }, false)
    }


    /**
     * sceneFrom is stored before the view check, so later click reports still carry it when no
     * view is attached yet.
     */
    fun reportPageIn(sceneFrom: String?) {
        this.sceneFrom = sceneFrom
        val viewReal = view ?: return
        // getCommonParams() must not return null. The returned map is modified in place before
        // reporting.
        val param: HashMap<String, String> = viewReal.getCommonParams()!!
        param["scene_from"] = sceneFrom ?: ""
        ReportHelper.reportTraceEvent(
            true,
            ReportConstants.WECHAT_OAUTH_INFO_PAGE_IN,
            param
        )
    }

    fun reportAgreeClick(errMsg: String?, isTokenSuccess: Boolean) {
        val viewReal = view ?: return
        val param: HashMap<String, String> = viewReal.getCommonParams()!!
        param["scene_from"] = sceneFrom ?: ""
        // "1" marks a successful token and "2" a failed one.
        param["issuc"] = if(isTokenSuccess)"1" else "2"
        // A reason is sent only on failure. For example, false with "timeout" sends reason
        // "timeout", and false with null sends an empty reason.
        param["reason"] = if(isTokenSuccess||errMsg==null) "" else errMsg
        ReportHelper.reportTraceEvent(
            true,
            ReportConstants.WECHAT_OAUTH_INFO_AGREE_CLICK,
            param
        )
    }

    fun reportRefuseClick() {
        val viewReal = view ?: return
        val param: HashMap<String, String> = viewReal.getCommonParams()!!
        param["scene_from"] = sceneFrom ?: ""
        ReportHelper.reportTraceEvent(
            true,
            ReportConstants.WECHAT_OAUTH_INFO_REFUSE_CLICK,
            param
        )
    }

}
