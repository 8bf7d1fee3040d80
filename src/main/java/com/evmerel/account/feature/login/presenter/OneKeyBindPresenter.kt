/*
 * Runs the network side of a one-key phone-number bind or login screen and reports its events. The
 * presenter holds a nullable reference to the activity, and every callback goes through that
 * reference. After initViewIfPresent clears it, late responses only log or do nothing. fastLogin
 * or regUnbind posts the device number with an authentication id and signature. On code 0,
 * turnBindSuccess3 records the login and then either queues a set-password screen or runs the
 * WeChat query or the complete-info request. A forceCellular flag, set when a request retries over
 * cellular, decides how later requests use the mobile network.
 */
package com.evmerel.account.feature.login.presenter

import account.login.helper.LoginUtils
import account.login2.LoginStateManager
import android.content.Intent
import android.text.TextUtils
import app.account.view.AccountView
import app.ui.listeners.LoginCallbackHandler
import logging.LogUtils
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.CommonUtils
import com.evmerel.account.base.helper.iccid.IccIdLoginAuthKeyManager
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.base.net.UrlHelpers
import com.evmerel.account.base.task.QueryWechatInfoTask
import com.evmerel.account.base.utils.CommonParamsPassWordImpl
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.NetUtil
import com.evmerel.account.base.utils.SimInfoHelper
import com.evmerel.account.feature.login.helper.CompleteInfoHelper
import com.evmerel.account.feature.login.helper.LoginGuideManager
import com.evmerel.account.feature.login.helper.NotificationHelper
import com.evmerel.account.feature.login.mvp.LoginPresenterCore
import com.evmerel.account.feature.login.ui.OneKeyBindActivity
import com.evmerel.account.feature.login.ui.SetPwdLoginOneKeyRegisterActivity
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import okhttp3.Call
import okhttp3.Response
import app.report.ReportHelper
import app.report.ReportSingleton
import java.util.HashMap
import java.util.concurrent.Future

/**
 * Callers supply the screen, the calling package, the source and the scene. The last three are
 * passed unchanged to LoginStateManager.onUserLogin after a successful bind.
 */
class OneKeyBindPresenter(
  initialActivity: OneKeyBindActivity?,
  callerPackage: String?,
  source: String?,
  fromScene: String?,
  map: HashMap<String, String>
) : LoginPresenterCore(initialActivity) {

  /**
   * Nullable on purpose. It is cleared in initViewIfPresent, and each callback checks it before
   * touching the UI.
   */
  @JvmField
  var activity: OneKeyBindActivity? = initialActivity
  /**
   * Maps a SIM slot number, as a string such as "0" or "1", to that slot's ICCID. fastLogin reads
   * it to send the iccid, and turnBindSuccess3 reads it to store credentials.
   */
  val iccids: HashMap<String, String> = HashMap()
  /**
   * Stays false until a request's onRetryInCellular fires. After that, allowForceInCellular can
   * return true and allowRetryInCellular returns false.
   */
  @JvmField
  var forceCellular = false
  val reporter = ReportHelper()
  val callerPackage: String?
  val source: String?
  val fromScene: String?

  init {
    this.callerPackage = callerPackage
    this.source = source
    this.fromScene = fromScene
    // The caller's map is copied, so later changes to it do not reach this presenter.
    iccids.putAll(map)
  }

  fun reportSimResult(success: Boolean) {
    val activity = activity ?: return
    val params = activity.commonParams
    // The result is encoded as "1" for success and "2" for failure.
    CommonUtils.putToMap("issuc", if (success)"1" else "2", params)
    ReportHelper.reportImmediateEvent(
      ReportConstants.ONE_KEY_LOGIN_SIM_RESULT, System.currentTimeMillis()
        .toString(), "0", params, true
    )
  }

  fun allowRetryInCellular(): Boolean {
    // Retrying on cellular is allowed only while forcing is off. Example: forceCellular false,
    // cellular ready, network type 1 and mobile data on gives true. Once forceCellular is true,
    // this returns false.
    val result =
      !allowForceInCellular() && OkHttpManager.getInstance()
        .isCellularReady() && NetUtil.getNetworkType(BaseLib.getContext()) == 1
        && SimInfoHelper.getInstance().isMobileDataEnabled
    VLog.d("OneKeyBindPresenter", "checkAllowRetryInCellular: $result")
    return result
  }

  fun allowForceInCellular(): Boolean {
    // This is true only after a cellular retry has set forceCellular, and only while cellular is
    // still ready and mobile data is on.
    val result =
      forceCellular && OkHttpManager.getInstance()
        .isCellularReady() && SimInfoHelper.getInstance().isMobileDataEnabled
    VLog.d("OneKeyBindPresenter", "checkAllowForceInCellular: $result")
    return result
  }

  /**
   * 一键登录
   * @param simSlot key
   * @param phoneNumber 本机电话号码
   * @param randomNum  认证id验证id
   * @param randomSign  认证签名
   */
  fun fastLogin(
    simSlot: Int,
    phoneNumber: String?,
    randomNum: String?,
    randomSign: String?
  ) {
    activity?.setAccountName("")
    val params = HashMap<String, String?>()
    // With no phone number given, the number read from the SIM in simSlot is sent.
    val account = if (TextUtils.isEmpty(phoneNumber)) {
      SimInfoHelper.getInstance().getSimNumber(simSlot, false)
    } else {
      phoneNumber
    }
    params["account"] = account
    params["areaCode"] = "86"
    params["randomNum"] = randomNum
    params["msminv"] = "23041600"
    // The iccid is sent only when this slot has a non-empty entry; otherwise the key is left out.
    if (!TextUtils.isEmpty(iccids[simSlot.toString()])) {
      params["iccid"] = iccids[simSlot.toString()]!!
    }
    params["authAppRandomNum"] = randomSign
    params["bizCode"] = "BC0115"
    // The request goes through the activity's buildRequest when the activity is present, otherwise
    // the raw map is sent. Both retry flags are read once, here, when the call is made.
    OkHttpManager.getInstance().submitAsyncWithRetry(
      Method.POST, "https://accounts.example/usrlg/v5/fastLogin", (activity?.buildRequest(params) ?: params) as HashMap<String, String>, object : CallBack<DataRsp<AccountInfoEx>>() {
        // A network failure sends the screen down its one-key error path.
        override fun onFailure(call: Call?, e: Exception?) {
          activity?.apply {
            dismissLoading()
            handleOneKeyError()
          }
          VLog.e("OneKeyBindPresenter", "", e)
        }

        override fun onRetryInCellular(
          retryCall: Future<Call?>?,
          failCall: Call?,
          e: Exception?
        ) {
          // The base class runs first. Setting forceCellular afterwards makes later calls to
          // allowForceInCellular able to return true.
          super.onRetryInCellular(retryCall, failCall, e)
          VLog.w("OneKeyBindPresenter", "onRetryInCellular, send p")
          forceCellular = true
        }

        override fun onResponse(response: Response?, responseBody: String?, rsp: DataRsp<AccountInfoEx>?) {
          activity?.dismissLoading()
          // A null parsed body only removes the loading state; the user sees no error.
          if (rsp == null) {
            return
          }
          val code = rsp.code
          val message = rsp.msg
          val accountInfoEx = rsp.mData
          if (code != 0) {
            activity?.apply {
              showResultCode(0, message)
              handleOneKeyError()
            }
          } else {
            // The login is recorded before the bound service hears of success. The verify result
            // "0" goes out only when both the binder and the callback bundle exist.
            turnBindSuccess3(accountInfoEx, simSlot)
            activity?.apply {
              if (serviceBinder != null && callbackBundle != null) {
                serviceBinder!!.reportVerifyResult(
                  callbackBundle!!,
                  "0"
                )
              }
            }
          }
        }
      }, allowRetryInCellular(), allowForceInCellular()
    )
  }

  fun requestCompleteInfoConfig() {
    VLog.i("OneKeyBindPresenter", "-------getCompleteInfoConfig()-----")
    // When forcing cellular is allowed, the complete-info request is skipped and the post-login
    // activities start at once. This happens only if the screen is still attached.
    if (allowForceInCellular()) {
      if (activity == null) {
        return
      }
      VLog.w("OneKeyBindPresenter", "check weak and change network. skip guide request.")
      LoginGuideManager.getInstance().startActivitiesAfterLogin2()
      return
    }
    val params = HashMap<String, String>()
    // The params start empty and get only what buildRequest adds. Without an activity, an empty
    // map is sent and the callback does nothing.
    CompleteInfoHelper(object : CompleteInfoHelper.ResultCallback {
      override fun onResult(statusCode: Int, code: Int, subCode: Int, isLogin: Boolean) {
        activity?.apply {
            if (isLogin) {
              LoginGuideManager.getInstance().maybeStartLoginGuide(
                this,
                statusCode,
                code,
                subCode
              )
            }
            // This runs whatever the result, so post-login activities start even when the login
            // guide is not shown.
            LoginGuideManager.getInstance().startActivitiesAfterLogin2()
          }
      }
    }).getCompleteInfoConfig2((activity?.buildRequest(params) ?: params) as HashMap<String, String>)
  }

  override fun onLoginResult(
    success: Boolean,
    responseRsp: DataRsp<AccountInfoEx?>?,
    message: String?
  ) {
    // Nothing happens on failure, on a null response or once the screen is gone.
    if (activity != null && success && responseRsp != null) {
      val accountInfoEx = responseRsp.mData
      val code = responseRsp.code
      val msg = responseRsp.msg
      if (code == 0) {
        activity?.apply {
          if (serviceBinder != null && callbackBundle != null) {
            serviceBinder!!.reportVerifyResult(
              callbackBundle!!,
              "0"
            )
          }
        }
      }
      // This runs for every code, zero or not, so the screen decides how to show a non-zero
      // result.
      activity!!.handleVerifyResult(code.toString(), msg, accountInfoEx)
    }
  }



  /**
   * 注册接口（解绑手机号参数）
   * @param simSlot key
   * @param phoneNumber 本机手机号
   * @param randomNum  认证id
   * @param randomSign  认证签名
   */
  fun regUnbind(simSlot: Int, phoneNumber: String?, randomNum: String?, randomSign: String?) {
    activity?.setAccountName("")
    val params = HashMap<String, String>()
    // putParamIfNotEmpty leaves out empty values, so a missing id or signature is simply not sent.
    // This request never carries an iccid.
    UrlHelpers.putParamIfNotEmpty(
      "account",
      if (TextUtils.isEmpty(phoneNumber)) SimInfoHelper.getInstance().getSimNumber(simSlot, false) else phoneNumber,
      params
    )
    UrlHelpers.putParamIfNotEmpty("regionCode", "CN", params)
    UrlHelpers.putParamIfNotEmpty("areaCode", "86", params)
    UrlHelpers.putParamIfNotEmpty("randomNum", randomNum, params)
    UrlHelpers.putParamIfNotEmpty("bizCode", "BC0115", params)
    UrlHelpers.putParamIfNotEmpty("authAppRandomNum", randomSign, params)
    // The final false turns off cellular retry for this request, unlike fastLogin.
    OkHttpManager.getInstance().submitAsync(
      Method.POST,
      "https://accounts.example/usrprd/v5/register/regUnbind",
      params,
      object : CallBack<DataRsp<AccountInfoEx>>() {
        override fun onFailure(call: Call?, e: Exception?) {
          activity?.apply {
            dismissLoading()
            // A failure here shows a dialog rather than the one-key error path.
            showDialog()
          }
          VLog.e("OneKeyBindPresenter", "", e)
        }

        override fun onResponse(response: Response?, responseBody: String?, rsp: DataRsp<AccountInfoEx>?) {
          activity?.dismissLoading()
          if (rsp == null) {
            return
          }
          val code = rsp.code
          val message = rsp.msg
          val accountInfoEx = rsp.mData
          // A non-zero code shows the message only. Unlike fastLogin, there is no one-key error
          // handling.
          if (code != 0) {
            activity?.showResultCode(0, message)
          } else {
            turnBindSuccess3(accountInfoEx, simSlot)
            activity?.apply {
              if (serviceBinder != null && callbackBundle != null) {
                serviceBinder!!.reportVerifyResult(
                  callbackBundle!!,
                  "0"
                )
              }
            }
          }
        }
      }, false
    )
  }

  fun reportUserDeviceLevel(level: String?, value: String?) {
    val activity = activity ?: return
    val params = activity.commonParams
    // Both values are written into the activity's commonParams map before it is reported.
    params["code"] = level
    params["valueLevel"] = value
    ReportSingleton.getInstance()
    ReportHelper.reportImmediateEvent(
      ReportConstants.LOGIN_USER_AND_DEVICE_LEVEL, System.currentTimeMillis()
        .toString(), "0", params, true
    )
  }

  fun reportBindClick(clickType: Int) {
    activity?.apply {
      val params = this.commonParams
      // The click type goes with the SIM event params from LoginUtils in one trace event.
      params["clickType"] = clickType.toString()
      params.putAll(LoginUtils.getSimEventParams())
      ReportSingleton.getInstance()
      ReportHelper.reportTraceEvent(true, ReportConstants.ONE_KEY_BIND_CLICK, params)
    }
  }

  /**
   * This runs after a code-0 response from fastLogin or regUnbind. A null account body is logged
   * and ends the flow, so no login is recorded.
   */
  fun turnBindSuccess3(accountInfoEx: AccountInfoEx?, simSlot: Int) {
    if (accountInfoEx == null) {
      VLog.e("OneKeyBindPresenter", "turnBindSuccess(), -------mAccountInfoEx is null---")
      return
    }
    NotificationHelper.notifyAccountInfo(accountInfoEx)
    // The stored password is set to empty, with the token returned by the server.
    LoginStateManager.getInstance().updatePassword("", accountInfoEx.vivotoken)
    var isWeChatLogin = false
    // Both branches record the login with the same arguments. They differ only in what follows: a
    // password step or the WeChat/complete-info step.
    if (accountInfoEx.isNeedSetPwd) {
      LoginStateManager.getInstance().onUserLogin(
        -1,
        accountInfoEx,
        source,
        callerPackage,
        fromScene,
        false,
        5001,
        accountInfoEx.name
      )
      // With a screen attached, the set-password screen is not started here. It is added to
      // LoginGuideManager's pending intents with the values it needs.
      if (activity != null) {
        val phoneNumber: String = accountInfoEx.phoneNum
        val random: String = accountInfoEx.setPwdRandom
        val isRegister: Boolean = accountInfoEx.isLoginOneKeyRegister
        val isReplayNum: Boolean = activity!!.confirmedChoice
        val degrade: Int = activity!!.degrade
        val messageId: String? = activity!!.messageId
        val intent = Intent(
          activity,
          SetPwdLoginOneKeyRegisterActivity::class.java
        )
        intent.putExtra("randomNum", random)
        intent.putExtra("account", phoneNumber)
        intent.putExtra("isRegister", isRegister)
        intent.putExtra("isReplayNum", isReplayNum)
        intent.putExtra("degrade", degrade)
        intent.putExtra("messageId", messageId)
        intent.putExtra("isFromWechatAuth", true)
        LoginGuideManager.getInstance().addPendingIntent(intent)
      } else {
        val setPwdRandomNum: String = accountInfoEx.setPwdRandom
        val params: HashMap<String, String> = HashMap<String, String>()
        if (!TextUtils.isEmpty(null)) {
          CommonParamsPassWordImpl.addCommonParams(null, params)
        }
        // The set-password random is sent only when the server returned one.
        if (!TextUtils.isEmpty(setPwdRandomNum)) {
          params["randomNum"] = setPwdRandomNum
        }
        OkHttpManager.getInstance().submitAsyncWithRetry(
          Method.POST,
          "https://accounts.example/usrprd/v5/upSmsRegisterP2",
          (if (activity != null) activity!!.buildRequest(params) else params) as HashMap<String, String>,
          `OneKeyBindPresenter$1`(this),
          allowRetryInCellular(),
          allowForceInCellular()
        )
      }
      // requestCompleteInfoConfig runs after either password path, so the guide flow continues.
      requestCompleteInfoConfig()
    } else {
      LoginStateManager.getInstance().onUserLogin(
        -1,
        accountInfoEx,
        source,
        callerPackage,
        fromScene,
        false,
        5001,
        accountInfoEx.name
      )
      // Secret-settings callers are excluded from the WeChat info query
      isWeChatLogin = ("com.android.settings" == callerPackage || "com.evmerel.account.launcher" == callerPackage) && FunctionUtils.isChinaRegion() && !(source != null && source!!.contains(
        "com.vivo.settings.secret"
      ))
      if (isWeChatLogin) {
        QueryWechatInfoTask(LoginCallbackHandler(this)).query()
      } else {
        requestCompleteInfoConfig()
      }
    }
    // This runs on both branches. The credential is stored against the ICCID recorded for simSlot,
    // which is null if that slot was never in the map.
    if (!TextUtils.isEmpty(accountInfoEx.iccidCredentials)) {
      LogUtils.d("OneKeyBindPresenter", "save cred.")
      IccIdLoginAuthKeyManager
        .saveIccidCredentials(iccids[simSlot.toString()], accountInfoEx.iccidCredentials)
    } else {
      LogUtils.d("OneKeyBindPresenter", "check has no cred.")
    }
  }

  override fun initViewIfPresent(view: AccountView?) {
    super.initViewIfPresent(view)
    // The activity is dropped after the base handling. From then on, pending callbacks skip every
    // UI step.
    activity = null
  }
}
