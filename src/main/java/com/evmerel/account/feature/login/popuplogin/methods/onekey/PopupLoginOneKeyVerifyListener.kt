/*
 * Drives the loading dialog and the outcome handling of a one-key verification for
 * PopupLoginOneKeyPresenter, reaching the fragment through presenter.view each time, so the view
 * steps do nothing once it is null. onProgress turns each remain/total tick into a countdown or a
 * waiting message, and it ends the loading state when remain reaches zero. onVerifyResult
 * dispatches on the result code string. Success binds the account, some codes open follow-up
 * screens or dialogs that carry the extra bundle, and others show errors or freeze dialogs. Every
 * code except "0" ends by hiding the one-key loading.
 */
package com.evmerel.account.feature.login.popuplogin.methods.onekey

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.RequestTextHelpers
import com.evmerel.account.R
import com.evmerel.account.base.bean.AccountInfoEx
import com.evmerel.account.base.utils.DeviceInfo
import com.evmerel.account.base.widget.dialog.DialogHelper
import com.evmerel.account.feature.login.ui.LoginReplayAccountActivity
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import app.switchui.CommonUtils
import app.navigation.DoubleCheckVerifyNavigator
import app.account.ui.BaseDialogActivity
import onekey.verify.BaseOneKeyVerifyService
import kotlin.math.ceil

class PopupLoginOneKeyVerifyListener(
    private val presenter: PopupLoginOneKeyPresenter,
) : BaseOneKeyVerifyService.VerifyListener {

    override fun onProgress(remain: Long, total: Long) {
        val view = presenter.view ?: return

        VLog.i(
            "LoginOneKeyFragment",
            "updateLoadingText, remain: $remain, total: $total",
        )
        // Counts down the first five seconds of the run. With total 60000 and remain 58500 this
        // gives 58500 - 55000 = 3500 ms left, and the value turns zero or negative once more than
        // 5000 ms have passed.
        val parseInt = (remain - (total - 5000)).toInt()
        // Rounds up to whole seconds, so 3500 ms shows as 4 and 1 ms shows as 1; the value is
        // never 0 while parseInt is positive.
        val time =
            ceil((parseInt / 1000f).toDouble()).toInt()
        // The countdown resource holds a * placeholder, which is replaced with the seconds value
        // below.
        val dynamicText =
            BaseLib.getContext().resources.getString(R.string.login_time_count_down)
        // The one-key buttons stay disabled on every tick until hideOneKeyLoading runs.
        view.setOneKeyButtonsEnabled(false)
        if (parseInt > 0) {
            view.loadingDialog?.updateText(
                dynamicText.replace(
                    "*",
                    time.toString(),
                ),
            )
        } else {
            // After the five seconds, a fixed waiting text replaces the countdown for the rest of
            // the run.
            val stillText = RequestTextHelpers.appString(R.string.login_still)
            view.loadingDialog?.updateText(stillText)
        }
        // Only an exact zero remain ends the loading from here; onVerifyResult also hides it.
        if (remain == 0L) {
            view.hideOneKeyLoading()
        }
    }

    /**
     * Branches that need ex skip all their work, reporting included, when ex is null.
     */
    override fun onVerifyResult(code: String, msg: String, ex: AccountInfoEx?, extraBundle: Bundle) {
        CommonUtils.logByMode(
            "PopupLoginOneKeyPresenter",
            "onVerifyResult, code: $code, msg: $msg",
        )
        // Bundle.getInt yields 0 when simId is absent; only the success branch uses this value.
        val simId = extraBundle.getInt("simId")

        when (code) {
            "0" -> {
                presenter.view?.showResultCode(0, msg)
                presenter.turnBindSuccess2(ex, simId)
                // Returning here skips the hideOneKeyLoading call at the end, so success leaves
                // the one-key loading as it is.
                return
            }

            "10152" -> {
                ex?.let {
                    val fragment = presenter.view
                    if (fragment != null) {
                        CommonUtils.logByMode("LoginOneKeyFragment", "showLoginRelayConfirmPage")
                        // The bundle and phone number are kept in the fragment arguments before
                        // the launch, so they outlive this callback; nothing is stored when
                        // arguments is null.
                        fragment.arguments?.putBundle("loginResultExtraBundle", extraBundle)
                        fragment.arguments?.putString("authenticationPhoneNumber", ex.account)
                        val activity = fragment.activity
                        if (activity != null) {
                            val intent = LoginReplayAccountActivity.createIntent(
                                activity,
                                2,
                                ex.account,
                                ex.randomNum,
                                ex.nickname,
                                ex.realName,
                                ex.registerDate,
                                ex.avatar,
                                ex.isAssistVerify,
                                "",
                                ex.phoneNumEncrypt,
                            )
                            if (activity is BaseDialogActivity) {
                                activity.putCommonExtras(intent)
                            }
                            // The replay activity is started through the fragment's result
                            // launcher, so its result goes to the fragment rather than here.
                            fragment.resultLauncher.launch(intent)
                        }
                    }
                    // Reporting sits outside the fragment check, so it still runs when the view is
                    // gone, as long as ex is present.
                    PopupLoginOneKeyPresenter.reportUserAndDeviceLevel(
                        presenter,
                        code,
                        ex.valueLevel,
                        ex.account,
                    )
                }
            }

            "10117" -> {
                presenter.view?.showResultCode(0, msg)
                // Unlike the default branch, this code also shows the result message and passes
                // false to onOneKeyError.
                presenter.view?.onOneKeyError(false)
            }

            "-10001" -> {
                // A cancel only logs, but it still falls through to hideOneKeyLoading.
                CommonUtils.logByMode("PopupLoginOneKeyPresenter", "verify canceled.")
            }

            "15044" -> {
                ex?.let {
                    val fragment = presenter.view
                    if (fragment != null) {
                        CommonUtils.logByMode("LoginOneKeyFragment", "showDoubleVerifyDialog")
                        val verifySimId = extraBundle.getInt("simId")
                        val currentMethodId = extraBundle.getInt("currentMethodId")
                        val activity = fragment.activity
                        if (activity != null) {
                            // The receiver is stored on the fragment and bound to a main-looper
                            // Handler. It gets the sim id, the full extra bundle and the
                            // fragment's presenter.
                            fragment.doubleVerifyReceiver = PopupLoginOneKeyFragment.DoubleVerifyResultReceiver(
                                Handler(Looper.getMainLooper()),
                                verifySimId,
                                extraBundle,
                                fragment.presenter,
                            )
                            val randomNum = it.randomNum
                            // Maps the current login method to the double verify type
                            val verifyType = when (currentMethodId) {
                                // Example: a currentMethodId of 3 gives type 8, while a missing
                                // key reads as 0 and falls to the else type 0.
                                1 -> 7
                                2 -> 2
                                3 -> 8
                                else -> 0
                            }
                            val phoneNumEncrypt = it.phoneNumEncrypt
                            val phoneNum = it.phoneNum
                            val areaCode = it.areaCode
                            val simPhoneNumber = fragment.phoneNumbers[verifySimId.toString()]
                            DoubleCheckVerifyNavigator.openDoubleCheckVerifyDialog(
                                activity,
                                randomNum,
                                verifyType,
                                phoneNumEncrypt,
                                phoneNum,
                                areaCode,
                                0,
                                fragment.doubleVerifyReceiver,
                            )
                        }
                    }
                }
            }

            "10153" -> {
                ex?.let {
                    val fragment = presenter.view
                    if (fragment != null) {
                        val randomNum = it.randomNum
                        val account = it.account
                        CommonUtils.logByMode("LoginOneKeyFragment", "showAuthenticationDoubleConfirmDialog")
                        fragment.arguments?.putBundle("loginResultExtraBundle", extraBundle)
                        fragment.arguments?.putString("authenticationRandomNumber", randomNum)
                        fragment.arguments?.putString("authenticationPhoneNumber", account)
                        CommonUtils.logByMode("LoginOneKeyFragment", "showConfirmDialog")
                        val title = BaseLib.getContext().resources.getString(R.string.identify_title)
                        val tips = BaseLib.getContext().resources.getString(R.string.new_device_verify_tips)
                        // The new-device tip string is formatted with the device brand as its
                        // argument.
                        val message = String.format(tips, DeviceInfo.brand)
                        val positiveText = RequestTextHelpers.appString(R.string.new_device_verify_positive_tips)
                        val negativeText = RequestTextHelpers.appString(R.string.cancle)
                        val activity = fragment.activity
                        if (activity != null) {
                            val dialog = DialogHelper.showAlertDialog(
                                activity,
                                fragment.childFragmentManager,
                                "one_key_authentication_double_confirm",
                                title,
                                message,
                                positiveText,
                                negativeText,
                                true,
                            )
                            // Button clicks go to the fragment's authDoubleConfirmListener.
                            dialog.callback = fragment.authDoubleConfirmListener
                            // The dialog can only be closed through its buttons.
                            dialog.setCancelable(false)
                        }
                        // This is called whenever the fragment exists, even if there was no
                        // activity and no dialog was shown.
                        fragment.presenter?.onConfirmDialogShown()
                    }
                    PopupLoginOneKeyPresenter.reportUserAndDeviceLevel(
                        presenter,
                        code,
                        it.valueLevel,
                        it.account,
                    )
                }
            }

            "15206" -> {
                // Both freeze codes show the same dialog with the message; only the flag differs,
                // false here and true for 15207.
                presenter.view?.showAccountFreezeDialog(msg, false)
            }

            "15207" -> {
                presenter.view?.showAccountFreezeDialog(msg, true)
            }

            else -> {
                // Any code not listed above reports an error with true.
                presenter.view?.onOneKeyError(true)
            }
        }

        // Every code except "0" reaches this call, including the cancel, dialog and error
        // branches.
        presenter.view?.hideOneKeyLoading()
    }
}
