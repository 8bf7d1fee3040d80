/*
 * Drives account logout for an ActivityHost view. requestLogout builds a parameter map from fixed
 * values, a fresh UUID, the caller's random number and any stored token and openid, lets the view
 * add fields, then passes the map to LogoutTask. Its callback reports success, shows a message and
 * either opens the launcher or closes all activities. initViewIfPresent clears the view, which
 * turns later view?. calls into no-ops.
 */
package com.evmerel.account.feature.logout.presenter

import app.account.view.AccountView
import android.text.TextUtils
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.data.BBKAccountManager
import com.evmerel.account.base.libwrapper.ARouterWrapper
import com.evmerel.account.base.libwrapper.E2eeWrapper
import com.evmerel.account.base.utils.ActivityStack
import com.evmerel.account.feature.login.popuplogin.LoginDependencyProvider
import com.evmerel.account.feature.logout.task.LogoutTask
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter
import com.vivo.ic.BaseLib
import app.logout.ActivityHost
import app.report.ReportHelper
import app.report.ReportSingleton
import java.util.UUID

class LogoutPresenter(var view: ActivityHost?) : AccountVerifyBasePresenter() {

    /**
     * Created on first use; the nullable cast gives null when the provider returns null, and every
     * logout call is then skipped.
     */
    val logoutTask: LogoutTask? by lazy { LoginDependencyProvider(1).invoke() as LogoutTask? }
    val reporter: ReportHelper by lazy { ReportHelperFactory().invoke() as ReportHelper }

    /**
     * Reading logoutTask here creates it if that has not happened yet; E2EE state is released only
     * when a task exists.
     */
    override fun initViewIfPresent(accountView: AccountView?) {
        if (logoutTask != null) {
            E2eeWrapper.release(BaseLib.getContext())
        }
        view = null
        super.initViewIfPresent(accountView)
    }

    fun reportButtonClick(btnType: String) {
        ReportHelper.reportTraceEvent(
            true,ReportConstants.EXIT_FIND_PHONE_BTN_CLICK,
            view?.getCommonParams()?.also {
                it["button_name"] = btnType
            })
    }

    fun requestLogout(randomNum: String,fromContext: String) {
        val info = HashMap<String, String>().apply {
            put("deviceOrigin", "1")
            // Dashes are removed, so the UUID is sent as 32 hex characters.
            put("secretUUID", UUID.randomUUID().toString().replace("-", ""))
            put("randomNum", randomNum)

            BBKAccountManager.getInstance().getUserData("vivotoken").also {
                // isEmpty is also true for null, so it!! runs only on a present value, and absent
                // values are left out instead of being sent empty.
                if (!TextUtils.isEmpty(it)) put("vivotoken", it!!)
            }
            BBKAccountManager.getInstance().getUserData("openid").also {
                if (!TextUtils.isEmpty(it)) put("openid", it!!)
            }
        }
        // The view gets the same map the task will send, so fields it adds go into the request.
        view?.buildRequest(info)
        logoutTask?.requestLogout(BaseLib.getContext(), fromContext, info,
            object : LogoutTask.Listener {
                override fun onLogoutFailed(resultCode: Int) {
                    // Result code 0 is treated as success despite the callback's name; any other
                    // code only shows the error text.
                    if (resultCode == 0) {
                        ReportSingleton.getInstance()
                        ReportHelper.reportTraceEvent(
                            true,
                            ReportConstants.LOGOUT_SUCCESS,
                            view?.getCommonParams()?.also {
                                it["type2"] = "1"
                                it["issuc"] = "1"
                                it["logout_scene"] = "2"
                            })
                        view?.setLayoutMode(R.string.account_delete_success, 0)
                        // Family care callers and live hosts just close the stack
                        if (view?.isAlive != true) {
                            if ("com.vivo.familycare.local" != view?.getNickname()
                                && "com.vivo.familycare" != view?.getNickname()
                            ) {
                                // Marks the activity stack as closing before navigating away.
                                ActivityStack.getInstance().isClosing = true

                                ARouterWrapper.buildPostcard(view?.activity, "/app/LauncherActivity")
                                    .withBoolean("is_from_log_out", true)
                                    .navigation(view?.activity)
                                view?.activity?.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right)
                                return
                            }
                        }
                        ActivityStack.getInstance().finishAll()
                        return
                    }
                    view?.setLayoutMode(R.string.delete_account_error_text, 0)
                }

                override fun onNetworkError() {
                    // A network error only dismisses the loading state, with no report or message.
                    view?.dismissLoading()
                }
            })
    }
}
