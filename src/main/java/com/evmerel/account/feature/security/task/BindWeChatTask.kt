/*
 * Drives binding, replacing and unbinding the account's WeChat authorization. init must come
 * first: it keeps a weak reference to the activity and registers two activity-result launchers,
 * and most methods return early without that activity. doOAuthBindManager2 posts to the
 * bind-management endpoint and branches on the reply code. Code 0 may query WeChat info and open a
 * confirm page, 14112 stores the replace parameters and asks whether to replace, and 14113 shows a
 * failure dialog. Each handled code posts a WeChatBindEvent. verifyCallback records the randomNum
 * from identity verification. release drops the activity and unregisters the launchers and the
 * WeChat API.
 */
package com.evmerel.account.feature.security.task

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.RequestParamTextHelpers
import androidx.constraintlayout.core.parser.AuthInfoTextHelpers
import androidx.fragment.app.FragmentActivity
import app.account.ui.BaseDialogActivity
import app.account.ui.BaseLoginActivity
import app.callbacks2.CallbackAdapter
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.factory.AccountVerifyDialogFactory
import app.lighteffect.BindWeChatCallback
import app.navigation.WechatInfoNavigator
import app.switchui.CommonUtils
import account.identify.WeChatBindEvent
import auth.wrapper.WeChatAuthHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.evmerel.account.R
import com.evmerel.account.base.abs.IAccountCheckVerifyInterface
import com.evmerel.account.base.abs.IBindWechatTaskInterface
import com.evmerel.account.base.bean.ThirdPartyLoginSwitchRspBean
import com.evmerel.account.base.bean.WechatInfoRspBean
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.base.task.QueryWechatInfoTask
import com.evmerel.account.base.task.WechatInfoCallback
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.family.ui.CallbackDispatcher
import com.evmerel.account.feature.login.popuplogin.dialog.RetainDialogButtonListener
import com.evmerel.account.feature.security.manager.AccountNoVerifyCheckManager
import com.evmerel.account.feature.security.web.OauthManagerVerifyWebActivity
import com.torviria.widget.dialog.k_2
import com.vivo.ic.VLog
import org.greenrobot.eventbus.EventBus
import okhttp3.Call
import okhttp3.Response
import org.json.JSONObject
import thirdparty.ThirdPartyLoginStateListener
import java.lang.ref.WeakReference

/**
 * 解除微信授权流程管理类(包含：解除微信授权，授权的失败、成功提示等)
 */
@Route(path = "/feature_security/BindWeChatTask")
class BindWeChatTask : IBindWechatTaskInterface {

    /**
     * Its results go to CallbackDispatcher(7, this). It is registered in init and unregistered in
     * release.
     */
    private var bindLauncher: ActivityResultLauncher<Intent>? = null
    private var verifyLauncher: ActivityResultLauncher<Intent>? = null//获取验证身份返回的数据
    /**
     * verifyCallback writes this flag together with randomNum. onVerifyFailed sets both, while
     * onVerifyPass clears only the flag and leaves randomNum as it was.
     */
    var hasRandomNum: Boolean = false
    var randomNum: String? = null
    var wxAuthHelper: WeChatAuthHelper? = null
    /**
     * Set by init, then overwritten by the switch callback with authAppRandomNum, which may be
     * null.
     */
    var thirdPartyLoginInfo: String? = null
    /**
     * This field and curRandomNum are written only by showReplaceBindDialog, from the data of a
     * 14112 reply.
     */
    var curAuthAppRandomNum: String? = null//更换微信授权接口的入参
    var curRandomNum: String? = null//更换微信授权接口的入参
    var wechatAuthCallback: Callback? = null//微信授权接口的回调
    var bizScene: String? = null
    /**
     * The reference is weak, so the task does not keep the activity alive. Every use checks get()
     * and skips its work when the activity is gone.
     */
    var activityRef: WeakReference<Activity?>? = null

    private val thirdPartyLoginSwitchCallback: ThirdPartyLoginStateListener = object :
        ThirdPartyLoginStateListener {
        override fun onNotSupported() {}

        override fun onSwitchResult(data: ThirdPartyLoginSwitchRspBean?) {
            CommonUtils.logByMode(
                "BindWeChatTask",
                "onSupportThirdPartyLoginResult（） enter"
            )
            // This is stored before the empty-list return, so it is updated even when no switch
            // list comes back.
            thirdPartyLoginInfo = data?.authAppRandomNum
            val thirdPartyLoginSwitchRspBeans =
                data?.thirdPartyLoginSwitchList?.takeIf { it.size > 0 } ?: return
            // The loop only logs the entries up to and including the first one of type "15". It
            // changes no state.
            for (bean in thirdPartyLoginSwitchRspBeans) {
                CommonUtils.logByMode(
                    "BindWeChatTask",
                    "--------bean=$bean"
                )
                // "15" is also the authAppType that doOAuthBindManager2 sends.
                if ("15" == bean.authAppType) {
                    break
                }
            }
        }
    }

    val verifyCallback: IAccountCheckVerifyInterface.VerifyCallback =
        object : IAccountCheckVerifyInterface.VerifyCallback {
            // The error shows only when the activity is a BaseDialogActivity that is still alive.
            override fun onVerifyError(errMsg: String?) {
                (activityRef?.get() as? BaseDialogActivity?)?.showResultCode(
                    0,
                    errMsg
                )
            }

            override fun onVerifyPass() {
                hasRandomNum = false
            }

            // Cancelling verification launches the verification page again.
            override fun onVerifyCancel() {
                verifyForBind3()
            }

            // The randomNum from this callback is stored on the task and flagged as present.
            override fun onVerifyFailed(randomNum: String) {
                this@BindWeChatTask.randomNum = randomNum
                hasRandomNum = true
            }
        }

    /**
     * This does nothing. The real setup is init(activity, thirdPartyLoginInfo).
     */
    override fun init(context: Context?) {

    }

    /**
     * 释放接口资源
     */
    fun release() {
        // After release the activity is gone, so dialogs and verification stop. Both code-0 paths
        // call release before posting their event.
        activityRef = null
        bindLauncher?.unregister()
        verifyLauncher?.unregister()
        // Unregisters the WeChat app held by the helper built in showOauthDialog. If that helper
        // was never built, this step is skipped.
        wxAuthHelper?.state?.api?.unregisterApp()
    }

    /**
     * 授权、更换授权、解除授权接口调用
     */
    fun doOAuthBindManager2(
        randomNum: String?,
        optType: String?,
        authAppCode: String?,
        authAppRandomNum: String?
    ) {
        // The helper logs the entry and returns a fresh mutable parameter map.
        val params = RequestParamTextHelpers.logAndNewParams(
            "BindWeChatTask",
            "doOAuthBindManager() enter"
        )
        // randomNum, authAppRandomNum and bizScene are added only when non-null. optType and
        // authAppCode are always put, even when null.
        randomNum?.let {
            params["randomNum"] = it
        }
        params["optType"] = optType
        params["authAppCode"] = authAppCode
        authAppRandomNum?.let {
            params["authAppRandomNum"] = it
        }
        // Every request uses the fixed authAppType "15" and clientId "64".
        params["authAppType"] = "15"
        params["clientId"] = "64"
        bizScene?.let {
            params["bizScene"] = it
        }
        (activityRef?.get() as? BaseDialogActivity?)?.buildRequest(params)
        OkHttpManager.getInstance().submitAsync(
            Method.POST,
            "https://account.example/usrlg/thirdpartAuth/bindManagement",
            params,
            object : CallBack<String?>() {
                // A transport failure only logs. No WeChatBindEvent is posted and no dialog is
                // shown.
                override fun onFailure(call: Call, e: Exception) {
                    VLog.e(
                        "BindWeChatTask",
                        "nextStep onFailure Exception :",
                        e
                    )
                }

                override fun onResponse(
                    response: Response?,
                    origin: String?,
                    responseBean: String?
                ) {
                    AuthInfoTextHelpers.logValue(
                        "bindAccount(), responeBean=", responseBean,
                        "BindWeChatTask"
                    )
                    // An empty body also ends without posting WeChatBindEvent.
                    if (TextUtils.isEmpty(responseBean)) {
                        CommonUtils.logByMode(
                            "BindWeChatTask",
                            "nextStep onResponse responeBean is null"
                        )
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
                        when (code) {
                            0 -> {
                                (activityRef?.get() as? BaseDialogActivity?)?.showResultCode(
                                    0,
                                    msg
                                )
                                // Only optType "0" or "1" runs the info query. Every other optType
                                // releases and posts the event at once.
                                if ("0" == optType || "1" == optType) {
                                    //查询用户是否需要确认信息
                                    val task = QueryWechatInfoTask(object : WechatInfoCallback {
                                        override fun onWechatInfo(info: WechatInfoRspBean?) {
                                            // The confirm page opens when the nickname or the
                                            // avatar state is false. For example, nicknameState
                                            // true and avatarState false opens it, and true and
                                            // true does not.
                                            if (info != null && (!info.nicknameState || !info.avatarState)) {
                                                val activity: Activity? = activityRef?.get()
                                                if (activity != null) {
                                                    WechatInfoNavigator.openWechatInfoConfirm(
                                                        activity,
                                                        info.wechatNickname,
                                                        info.wechatAvatar,
                                                        info.nicknameState,
                                                        info.avatarState,
                                                        info.randomNum
                                                    )
                                                }
                                            }
                                            // For this branch, release and the event wait for the
                                            // query result. They run whatever info holds, null
                                            // included.
                                            release()
                                            EventBus.getDefault().post(
                                                WeChatBindEvent(code)
                                            )
                                        }
                                    })
                                    val dataObj: JSONObject? =
                                        AccountVerifyDialogFactory.getJsonObject(
                                            "data",
                                            jsonObject
                                        )
                                    // When the bind reply carries a randomNum, the query gets it
                                    // with bizScene "BC0119". Otherwise the query runs with the
                                    // task's own values.
                                    if (dataObj != null) {
                                        val newRandomNum: String? =
                                            AccountVerifyDialogFactory.getJsonString(
                                                "randomNum",
                                                dataObj
                                            )
                                        if (newRandomNum != null) {
                                            task.randomNum = newRandomNum
                                            task.bizScene = "BC0119"
                                        }
                                    }
                                    task.query()
                                } else {
                                    release()
                                    EventBus.getDefault()
                                        .post(WeChatBindEvent(code))
                                }
                            }
                            // getString throws when either field is missing. The catch below then
                            // only logs, so no event is posted for that reply.
                            14112 ->//当前微信已绑定其他账号，是否确定更换绑定？
                            {
                                val dataObj: JSONObject? =
                                    AccountVerifyDialogFactory.getJsonObject(
                                        "data",
                                        jsonObject
                                    )
                                if (dataObj != null) {
                                    val curRandomNum: String =
                                        dataObj.getString("randomNum")
                                    val curAuthAppRandomNum: String =
                                        dataObj.getString("authAppRandomNum")
                                    showReplaceBindDialog(curRandomNum, curAuthAppRandomNum, msg!!)
                                }
                                // The event is posted even without a data object. The task is not
                                // released here, so the replace dialog can still use the activity.
                                EventBus.getDefault()
                                    .post(WeChatBindEvent(code))
                            }
                            14113 ->//当前账号已绑定其他微信号
                            {
                                showBindFailDialog(msg)
                                EventBus.getDefault()
                                    .post(WeChatBindEvent(code))
                            }
                            else -> {
                                (activityRef?.get() as? BaseDialogActivity?)?.showResultCode(
                                    0,
                                    msg
                                )
                                EventBus.getDefault()
                                    .post(WeChatBindEvent(code))
                            }
                        }
                    } catch (e: Exception) {
                        VLog.e(
                            "BindWeChatTask",
                            "doOAuthBindManager()",
                            e
                        )
                    }
                }
            },
            false
        )
    }

    /** 初始化解绑流程,包括解绑，授权的绑定。  */
    fun init(activity: BaseLoginActivity, thirdPartyLoginInfo: String?) {
        VLog.i(
            "BindWeChatTask",
            "initTask"
        )
        this.thirdPartyLoginInfo = thirdPartyLoginInfo
        // The activity reference has to be set before any dialog, verification or WeChat API step
        // can find an activity.
        activityRef = WeakReference(activity)

        AccountNoVerifyCheckManager()
        // registerForActivityResult must be called before the activity reaches STARTED, so init
        // has to run early in the activity's life.
        bindLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            CallbackDispatcher(7, this)
        )
        verifyLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            @Suppress("UNCHECKED_CAST")
            (CallbackAdapter(7, this) as ActivityResultCallback<ActivityResult>)
        )
    }

    fun showBindFailDialog(msg: String?) {
        CommonUtils.logByMode(
            "BindWeChatTask",
            "showBindFailDialog"
        )
        // The activity itself serves as the dialog's context. The method returns when the activity
        // is gone.
        val context = activityRef?.get() ?: return
        val builder = k_2(context, -2)
        builder.I(msg)
        builder.G(context.getString(R.string.ok_label), RetainDialogButtonListener(1,this))
        val dialog = builder.a()
        dialog.show()
    }

    fun showReplaceBindDialog(
        curRandomNum: String,
        curAuthAppRandomNum: String,
        msg: String
    ) {
        CommonUtils.logByMode(
            "BindWeChatTask",
            "showReplaceBindDialog"
        )
        // Both values are stored before the activity check, so a later replace request has them
        // even if the dialog cannot be shown.
        curAuthAppRandomNum.also { this.curAuthAppRandomNum = it }
        curRandomNum.also { this.curRandomNum = it }
        val activity: Activity = activityRef?.get() ?: return
        (activity as? FragmentActivity)?.let { act ->
            act.supportFragmentManager?.let {
                DialogHelper.showAlertDialogWithStyle(
                    act, it, "ReplaceBindDialog",
                    msg, "", act.getString(R.string.oauth_replace),
                    act.getString(R.string.cancle), 2
                )
            }
        }
    }

    /**
     * Picks the verification page by the identity the account has: phone first, then email, then
     * password. For example, an empty phone and the email "a@b" load the email page with
     * verifyAccountName "a@b".
     */
    fun verifyForBind3() {
        var verifyUrl: String
        var verifyAccountName: String? = BBKAccountManager.getInstance().getPhoneForDisplay()
        val email: String? = BBKAccountManager.getInstance().getEmailForDisplay()
        val userName: String? = BBKAccountManager.getInstance().accountName
        if (!TextUtils.isEmpty(verifyAccountName)) {
            verifyUrl = "https://account.example/#/appVerifyPhone"
        } else if (!TextUtils.isEmpty(email)) {
            verifyUrl = "https://account.example/#/appVerifyEmail"
            verifyAccountName = email
        } else {
            verifyUrl = "https://account.example/#/appVerifyPwd"
            verifyAccountName = userName
        }
        CommonUtils.logByMode(
            "BindWeChatTask",
            "----verifyForBind(),----verifyUrl=$verifyUrl"
        )
        // The URL is chosen first, but nothing is launched unless the activity is still alive.
        val activity = activityRef?.get() ?: return
        val requestCode = OauthManagerVerifyWebActivity.DEFAULT_CODE
        try {
            val intent =
                Intent(activity, OauthManagerVerifyWebActivity::class.java)
            intent.putExtra("load_url", verifyUrl)
            intent.putExtra(
                "verifyAccountName",
                verifyAccountName
            )
            intent.putExtra("businessCode", "109")
            intent.putExtra("bindType", "1")
            intent.putExtra("operateType", "1")
            // If init has not run, the !! throws inside this try and the exception is only logged.
            verifyLauncher!!.launch(intent)
        } catch (e: Exception) {
            VLog.e(
                "OauthManagerVerifyWebActivity",
                "startActivityForResult()",
                e
            )
        }
    }

    //微信授权/微信解绑
    fun showOauthDialog(authAppRandomNum: String?) {
        // The helper is kept in wxAuthHelper so that release can unregister its API. The callback
        // receives this task and the given authAppRandomNum.
        val activity = activityRef?.get() ?: return
        wxAuthHelper = apk.zip.CommonUtils.createWxApiFromActivity(
            activity,
            BindWeChatCallback(this, authAppRandomNum)
        )
    }

    /** Receives the WeChat auth code of the bind flow; null when none came back. */
    fun interface Callback {
        fun onAuthCode(code: String?)
    }
}
