/*
 * Supplies the shared presenter for third-party authorization login and the two callbacks that
 * turn server replies into view calls. checkAuthLoginSwitch applies a switch config cached in
 * preferences. fetchAuthAppList requests a fresh config, caches it under the same key and applies
 * it again, so the view can be updated twice. applyAuthSwitch reports each login type's
 * availability and then ends loading with whether any type is usable. loginWithWeChat and
 * startAuthLogin record the login type as 15 or 18 before starting authorization, and
 * initViewIfPresent clears the view so the callbacks stop touching it afterwards.
 */
package com.evmerel.account.feature.login.mvp

import android.content.Context
import android.text.TextUtils
import account.login.BaseLoginActivity
import account.ui.dialog.AccountFreezeDialog
import androidx.fragment.app.FragmentActivity
import app.account.ui.BaseDialogActivity
import app.account.view.AccountView
import app.switchui.CommonUtils
import auth.wrapper.OAuthUtils
import auth.wrapper.WAuthCallback
import auth.wrapper.WeChatAuthHelper
import cn.wh.auth.WAuthService
import cn.wh.auth.bean.WParams
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.data.config.AccountPreferencesHelper
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.feature.login.bean.AuthLoginSwitchRspBean
import com.google.gson.Gson
import com.vivo.ic.VLog
import java.util.UUID
import okhttp3.Call
import okhttp3.Response
class  BaseAuthLoginContract {
    /**
     * Keeps its own view reference, which is also given to the base class; the callbacks and
     * applyAuthSwitch read this field, and initViewIfPresent sets it to null.
     */
    abstract class IBaseAuthLoginPresenter(@JvmField var view: ExtendedLoginView?) : LoginPresenterBase(view) {
        @JvmField
        var loginType: Int = 0
        @JvmField
        var authRequest: WeChatAuthHelper? = null
        /** Set once the net-ID login entry's page-in event has been reported for this presenter. */
        @JvmField
        var netIdPageInReported: Boolean = false

        /**
         * Both callbacks call this with the numeric server code turned into a string, for many
         * non-success codes but never for 10120.
         */
        abstract fun onAuthError(errCode: String)

        /**
         * Each early exit ends loading with false, so the auth entry stays hidden in a setup
         * wizard, when no-login is unsupported, and for one excluded package. view must be
         * non-null here, since it is dereferenced with !!.
         */
        fun checkAuthLoginSwitch(packageName: String?) {
            if (FunctionUtils.isInSetupWizard(packageName)) {
                view!!.onLoadingChanged(false)
                return
            }

            // target must be a Context, since it is cast directly.
            val ctx = target as Context
            if (!FunctionUtils.isSupportNoLogin(ctx)) {
                view!!.onLoadingChanged(false)
                return
            }
            if ("com.vivo.wallet" == packageName) {
                view!!.onLoadingChanged(false)
                return
            }

            // Reads the config that fetchAuthAppList saves under the same key. An empty or missing
            // value leaves switchBean null, which makes applyAuthSwitch fall back to checking
            // installed apps.
            val defConfig: String? = AccountPreferencesHelper.getString2(ctx, "sp_auth_config_switch")
            var switchBean: AuthLoginSwitchRspBean? = null
            if (!TextUtils.isEmpty(defConfig)) {
                val gson = Gson()
                switchBean = gson.fromJson<AuthLoginSwitchRspBean?>(defConfig, AuthLoginSwitchRspBean::class.java)
            }

            applyAuthSwitch(switchBean)
        }

        /**
         * Unlike checkAuthLoginSwitch, its early exits and the unsupported case return without
         * touching the loading state, and no request is sent.
         */
        fun fetchAuthAppList(packageName: String?) {
            if (FunctionUtils.isInSetupWizard(packageName)) {
                return
            }
            if ("com.vivo.wallet" == packageName) {
                return
            }

            val ctx = target as Context
            if (FunctionUtils.isSupportNoLogin(ctx)) {
                OkHttpManager.getInstance().submitAsync(
                    Method.POST, "https://accounts.example/usrlg/thirdpartAuth/noLoggedIn/getAuthAppList", null,
                    object : CallBack<DataRsp<AuthLoginSwitchRspBean?>?>() {
                        // A failed request is only logged; whatever checkAuthLoginSwitch applied
                        // from the cache stays in effect.
                        override fun onFailure(call: Call?, e: Exception?) {
                            VLog.e("IBaseAuthLoginPresenter", "", e)
                        }

                        override fun onResponse(
                            response: Response?,
                            body: String?, rsp: DataRsp<AuthLoginSwitchRspBean?>?
                        ) {
                            // A null reply, a nonzero code and missing data are all ignored the
                            // same way, leaving the view as it was.
                            if (rsp == null) {
                                return
                            }
                            if (rsp.code == 0) {
                                val data = rsp.mData ?: return
                                val context = target as Context
                                // A failure to cache is logged but does not stop the fresh config
                                // from being applied below.
                                try {
                                    AccountPreferencesHelper.putString(
                                        context,
                                        "sp_auth_config_switch",
                                        Gson().toJson(data)
                                    )
                                } catch (e: Exception) {
                                    VLog.e("IBaseAuthLoginPresenter", "saveCacheAuthConfig()", e)
                                }

                                applyAuthSwitch(data)
                            }
                        }
                    },
                    false
                )
            }
        }

        /**
         * Called with the cached config, with the fresh one, or with null. For example, mainSwitch
         * on, with type 15 switched on and installed and type 18 switched off, gives
         * onLoginTypeChanged(15, true), onLoginTypeChanged(18, false) and then
         * onLoadingChanged(true).
         */
        fun applyAuthSwitch(authConfigBean: AuthLoginSwitchRspBean?) {
            if (authConfigBean != null) {
                // Only the exact text off disables everything, and then no per-type calls are
                // made; any other value, including null, goes through the list.
                if ("off" == authConfigBean.mainSwitch) {
                    if (view != null) {
                        view!!.onLoadingChanged(false)
                    }
                } else if (view != null) {
                    var enableAuth = false

                    // Every listed type is reported, and it is enabled only if its switch is on
                    // and its app is installed; an empty list ends loading with false.
                    for (bean in authConfigBean.thirdPartyLoginSwitchListBeans) {
                        val enableApp = OAuthUtils.isRequiredAppInstalled(bean.authAppType) && "on" == bean.`switch`
                        if (enableApp) {
                            enableAuth = true
                        }

                        view!!.onLoginTypeChanged(bean.authAppType, enableApp)
                    }

                    view!!.onLoadingChanged(enableAuth)
                }
            } else if (view != null) {
                // No cached switch config: decide by the installed apps
                val enableVivo = OAuthUtils.isRequiredAppInstalled(18)
                val enableWx = OAuthUtils.isRequiredAppInstalled(15)
                view!!.onLoginTypeChanged(15, enableWx)
                view!!.onLoginTypeChanged(18, enableVivo)
                // In this fallback, loading ends enabled if either type 15 or type 18 (set by
                // startAuthLogin) is installed.
                view!!.onLoadingChanged(enableWx || enableVivo)
            }
        }

        /**
         * Clearing view after the base call makes pending callbacks and applyAuthSwitch skip their
         * view calls; the safe calls do nothing when the helper has no API.
         */
        override fun initViewIfPresent(view: AccountView?) {
            super.initViewIfPresent(view)
            this.view = null
            // Release the WeChat API registration
            if (this.authRequest != null && this.authRequest!!.state != null) {
                this.authRequest!!.state?.api?.unregisterApp()
            }
        }


        /**
         * Handles the reply to an authorization login; every code other than 0 and 10120 also
         * calls onAuthError.
         */
        class AuthLoginResultCallback(private val presenter: IBaseAuthLoginPresenter) : CallBack<DataRsp<AccountInfoEx?>?>() {
            /**
             * On failure the dialog is shown and loading is dismissed, with no error code
             * reported.
             */
            override fun onFailure(call: Call?, e: Exception?) {
                if (presenter.view != null) {
                    presenter.view!!.showDialog()
                    presenter.view!!.dismissLoading()
                }
            }

            override fun onResponse(
                response: Response?,
                body: String?, rsp: DataRsp<AccountInfoEx?>?
            ) {
                if (presenter.view == null) {
                    return
                }
                // showDialog runs before the null check, so a null reply still shows the dialog
                // and does nothing else.
                presenter.view!!.showDialog()
                if (rsp == null) {
                    return
                }
                val code = rsp.code
                val msg = rsp.msg
                val data = rsp.mData

                when (code) {
                    0 -> {
                        // Success with null data does nothing further.
                        if (data != null) {
                            presenter.view!!.showResultCode(0, msg)
                            presenter.view!!.onAccountLoaded(data)
                        }
                    }

                    // A frozen account shows the freeze dialog only when the view is an FragmentActivity, and
                    // onAuthError is not called.
                    10120 -> {
                        if (presenter.view is FragmentActivity) {
                            AccountFreezeDialog.showFreezeDialog(presenter.view as FragmentActivity)
                        }
                    }

                    10125 -> {
                        presenter.onAuthError(code.toString())
                        presenter.view!!.onMessageShown(msg)
                    }

                    // onResultHandled is only reached when the view is a BaseDialogActivity, but
                    // onAuthError is called either way.
                    3001001 -> {
                        if (presenter.view is BaseDialogActivity) {
                            (presenter.view as BaseDialogActivity).onResultHandled(msg, false)
                        }
                        presenter.onAuthError(code.toString())
                    }

                    15280 -> {
                        // With null data only onAuthError runs; otherwise a non-empty
                        // authAppRandomNum goes to onPasswordHint and an empty one switches the
                        // layout to the failed message.
                        if (data != null) {
                            val randomNum = data.authAppRandomNum
                            if (!TextUtils.isEmpty(randomNum)) {
                                presenter.view!!.onPasswordHint(randomNum)
                            } else {
                                presenter.view!!.setLayoutMode(R.string.oauth_failed, 0)
                            }
                        }
                        presenter.onAuthError(code.toString())
                    }

                    15281 -> {
                        presenter.onAuthError(code.toString())
                        // The view is cast to BaseDialogActivity without a check to fetch the
                        // title, so this case needs that kind of view.
                        presenter.view!!.showTitleTipsDialog(
                            (presenter.view!! as BaseDialogActivity).getString(R.string.login_error),
                            msg
                        )
                    }

                    else -> {
                        presenter.onAuthError(code.toString())
                        presenter.view!!.showResultCode(0, msg)
                    }
                }
            }
        }

        /**
         * Handles the reply to a login request in the same way as AuthLoginResultCallback, with
         * these differences: success goes to onAccountBound, and codes 0, 10120, 14123 and 3001001
         * skip onAuthError. requestType is only passed on for 14123.
         */
        class AuthLoginRequestCallback(
            private val presenter: IBaseAuthLoginPresenter,
            private val requestType: Int,
            map: HashMap<*, *>
        ) : CallBack<DataRsp<AccountInfoEx?>?>() {
            override fun onFailure(call: Call?, e: Exception?) {
                if (presenter.view != null) {
                    presenter.view!!.showDialog()
                    presenter.view!!.dismissLoading()
                }
            }

            override fun onResponse(
                response: Response?,
                body: String?, rsp: DataRsp<AccountInfoEx?>?
            ) {
                if (presenter.view == null) {
                    return
                }
                presenter.view!!.showDialog()
                if (rsp == null) {
                    return
                }
                if (presenter.view == null) {
                    return
                }
                val info = rsp.mData
                val code = rsp.code
                val msg = rsp.msg
                when (code) {
                    0 -> {
                        if (info != null) {
                            presenter.view!!.showResultCode(0, msg)
                            presenter.view!!.onAccountBound(info)
                        }
                    }

                    10120 -> {
                        if (presenter.view is FragmentActivity) {
                            AccountFreezeDialog.showFreezeDialog(presenter.view as FragmentActivity)
                        }
                    }

                    // A non-empty randomNum is passed to onLoginError together with requestType
                    // and origin; an empty one shows the failed layout, and null info does
                    // nothing.
                    14123 -> {
                        if (info != null) {
                            val authToken = info.randomNum
                            if (!TextUtils.isEmpty(authToken)) {
                                val origin = info.origin
                                presenter.view!!.onLoginError(requestType, authToken, origin)
                            } else {
                                presenter.view!!.setLayoutMode(R.string.oauth_failed, 0)
                            }
                        }
                    }

                    // 14114 and 14115 differ only in the third argument, 0 here and 1 below. The
                    // limit time is converted with Integer.valueOf, and onAuthError runs even when
                    // info is null.
                    14114 -> {
                        if (info != null) {
                            val randomNum = info.authAppRandomNum
                            val oneKeyLimitTime = info.oneKeyLimitTime
                            val mnoVerifySwitch = info.mnoVerifySwitch
                            if (!TextUtils.isEmpty(randomNum)) {
                                presenter.view!!.onLoginStatusChanged(
                                    randomNum,
                                    Integer.valueOf(oneKeyLimitTime),
                                    0,
                                    mnoVerifySwitch
                                )
                            } else {
                                presenter.view!!.setLayoutMode(R.string.oauth_failed, 0)
                            }
                        }
                        presenter.onAuthError(code.toString())
                    }

                    14115 -> {
                        if (info != null) {
                            val randomNum = info.authAppRandomNum
                            val oneKeyLimitTime = info.oneKeyLimitTime
                            val mnoVerifySwitch = info.mnoVerifySwitch
                            if (!TextUtils.isEmpty(randomNum)) {
                                presenter.view!!.onLoginStatusChanged(
                                    randomNum,
                                    Integer.valueOf(oneKeyLimitTime),
                                    1,
                                    mnoVerifySwitch
                                )
                            } else {
                                presenter.view!!.setLayoutMode(R.string.oauth_failed, 0)
                            }
                        }
                        presenter.onAuthError(code.toString())
                    }

                    15231 -> {
                        presenter.onAuthError(code.toString())
                        presenter.view!!.showResultCode(0, msg)
                    }

                    // onAuthError comes first here; onCredentialUpdated follows only when
                    // randomNum is non-empty, and otherwise nothing else is shown.
                    15232 -> {
                        presenter.onAuthError(code.toString())
                        if (info != null) {
                            val randomNum = info.randomNum
                            val maskPhoneNum = info.maskphonenum
                            if (!TextUtils.isEmpty(randomNum)) {
                                presenter.view!!.onCredentialUpdated(randomNum, maskPhoneNum)
                            }
                        }
                    }

                    // Unlike the other callback, this case does not call onAuthError.
                    3001001 -> {
                        if (presenter.view is BaseDialogActivity) {
                            (presenter.view as BaseDialogActivity).onResultHandled(msg, false)
                        }
                    }

                    else -> {
                        presenter.onAuthError(code.toString())
                        presenter.view!!.showResultCode(0, msg)
                    }
                }
            }
        }

        /**
         * Records type 15 and keeps the helper built from the Context target, passing the package
         * name to the result callback.
         */
        fun loginWithWeChat(packageName: String?) {
            this.loginType = 15
            val callback =
                OAuthResultCallback(
                    this,
                    packageName
                )
            authRequest = apk.zip.CommonUtils.createWxApiFromContext(this.target as Context, callback)
        }


        /**
         * Records type 18 and starts authorization with a fresh random value. A 36-character UUID
         * string loses its four dashes, leaving 32 hexadecimal characters, and the same value goes
         * into both WParams and WAuthCallback.
         */
        fun startAuthLogin(context: BaseLoginActivity) {
            this.loginType = 18
            val callback = NetworkIdentityCallback(this)

            val realName = UUID.randomUUID().toString()
            val randomNum = realName.replace("-", "")
            val param = WParams("<ORG_ID>", "<APP_ID>", randomNum, 0)
            val wAuthService = WAuthService(context, param)
            wAuthService.getAuthResult(WAuthCallback(callback, randomNum, wAuthService))
        }
    }
}
