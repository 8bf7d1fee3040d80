/*
 * Shows a transparent birthday dialog for a child account and hands the outcome back to the
 * caller. onBeforeToolbarSetup copies the intent extras onto the ChildBirthPresenter.
 * applyStatusBarStyle then picks a handler list from those flags and runs it as a BaseBirthChain.
 * The chain's completion callback reports the result, sends it through the caller's ResultReceiver
 * and finishes the activity. A saved-state flag makes any recreated instance close at once, so the
 * chain runs only in the first instance.
 */
package com.evmerel.account.feature.info.ui

import android.os.Bundle
import android.os.ResultReceiver
import androidx.activity.viewModels
import com.evmerel.account.R
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.designpattern.chain.BaseBirthChain
import com.evmerel.account.base.designpattern.chain.ChainHandler
import com.evmerel.account.base.designpattern.chain.ChooseBirthdayInterceptor
import com.evmerel.account.base.designpattern.chain.DoUpdateBirthdayInterceptor
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.feature.info.presenter.ChildBirthPresenter
import com.vivo.ic.VLog
import app.report.ReportHelper
import app.account.ui.BaseLoginActivity
import com.evmerel.account.base.designpattern.chain.BirthdayMergeInterceptor
import java.util.HashMap

class ChildBirthDialogActivity : BaseLoginActivity() {

    private val TAG = "ChildBirthDialogActivity"

    /**
     * Obtained through viewModels(), so the values copied from the intent are kept on the
     * ViewModel rather than on activity fields.
     */
    val presenter: ChildBirthPresenter by viewModels()

    /**
     * onSaveInstanceState stores true under this key. Finding it in a restored bundle tells
     * onBeforeToolbarSetup to finish instead of starting a second chain.
     */
    private val savedInstanceKey: String = "HAS_SAVED_INSTANCED"

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        // Every restore from saved state ends here, because onSaveInstanceState always stores true
        // under this key.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(savedInstanceKey)) {
                finish()
                return
            }
        }

        setTheme(R.style.Theme_Account_Transparent)

        val secureIntent = SecureIntent(intent)
        presenter.birthday = secureIntent.getStringExtra("BUNDLE_KEY_BIRTH")
        presenter.childOpenid = secureIntent.getStringExtra("BUNDLE_KEY_CHILD_OPENID")
        // Missing boolean extras default to false, so an intent with no flags takes the
        // date-picker path in applyStatusBarStyle.
        presenter.realName = secureIntent.getBooleanExtra("BUNDLE_KEY_REAL_NAME", false)
        presenter.isNonage = secureIntent.getBooleanExtra("BUNDLE_KEY_REAL_NAME_IS_NONAGE", false)
        presenter.birthdayIdentical = secureIntent.getBooleanExtra("BUNDLE_KEY_REAL_NAME_BIRTHDAY_IS_IDENTICAL", false)
        // A failure while unpacking the nested bundle is only logged. The receiver is then not
        // assigned here, and if it stays null the ?.apply in the completion callback is skipped.
        try {
            val bundle = secureIntent.getBundleExtra("BUNDLE_KEY_BIRTH_EXTRA_BUNDLE")
            bundle?.let {
                presenter.resultReceiver = bundle.getParcelable<ResultReceiver>("BUNDLE_KEY_RESULT_RECEIVER")
            }
        } catch (e: Exception) {
            VLog.e(TAG, "getDataFromIntent: ", e)
        }

        // onCancel2 runs only when every permission is reported as granted.
        if (isAllPermissionGranted()) {
            onCancel2()
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()

        val callback = object : BaseBirthChain.OnChainComplete {
            override fun onComplete(chainContext: BaseBirthChain.BirthChainContext) {
                // A code of 0 is reported with issuc "1". Any other code, for example 3, is
                // reported with issuc "2" and reason "3".
                if (chainContext.code == SUCCESS_CODE) {
                    val reportParams = buildReportParams(presenter.realName)
                    reportParams["issuc"] = "1"
                    reportParams["widget_group"] = "1"
                    ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_BIRTHDAY_CLICK_RESULT, reportParams)
                } else {
                    val reportParams = buildReportParams(presenter.realName)
                    reportParams["issuc"] = "2"
                    reportParams["reason"] = chainContext.code.toString()
                    reportParams["widget_group"] = "1"
                    ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_BIRTHDAY_CLICK_RESULT, reportParams)
                }

                // The caller receives the same code both as the resultCode and under "code" in
                // extras, with the chosen dates in the nested "data" bundle. Without a receiver
                // nothing is sent, but the activity still finishes.
                presenter.resultReceiver?.apply {
                    val extras = Bundle()
                    extras.putInt("code", chainContext.code)
                    extras.putString("msg", chainContext.message)
                    
                    // 构建data包含新的日期信息
                    val dataBundle = Bundle()
                    dataBundle.putString("birth", chainContext.birthday)
                    dataBundle.putString("lunarBirth", chainContext.lunarBirthday)
                    dataBundle.putBoolean("isLunar", chainContext.lunar)
                    dataBundle.putBoolean("hasChangeBirth", chainContext.modified)
                    
                    extras.putBundle("data", dataBundle)

                    send(chainContext.code, extras)
                }
                finish()
            }
        }

        // Real-name users get only the dialog: mode 1 only when nonage and the birthday is not
        // identical, mode 2 otherwise. Other users pick a date, then the update runs. A null
        // birthday becomes "" for both.
        val chain = when (presenter.realName) {
            true -> {
                when (presenter.isNonage) {
                    true -> {
                        when (presenter.birthdayIdentical) {
                            true -> arrayListOf<ChainHandler>(
                                BirthdayMergeInterceptor(
                                    type = 2,
                                    openid = presenter.childOpenid,
                                    lunarEnable = false,
                                    birthday = presenter.birthday ?: "",
                                    reportParams = buildReportParams(true)
                                )
                            )
                            false -> arrayListOf<ChainHandler>(
                                BirthdayMergeInterceptor(
                                    type = 1,
                                    openid = presenter.childOpenid,
                                    lunarEnable = false,
                                    birthday = presenter.birthday ?: "",
                                    reportParams = buildReportParams(true)
                                )
                            )
                        }
                    }
                    false -> arrayListOf<ChainHandler>(
                        BirthdayMergeInterceptor(
                            type = 2,
                            openid = presenter.childOpenid,
                            lunarEnable = false,
                            birthday = presenter.birthday ?: "",
                            reportParams = buildReportParams(true)
                        )
                    )
                }
            }
            false -> arrayListOf<ChainHandler>(
                ChooseBirthdayInterceptor(
                    birthday = presenter.birthday ?: "",
                    lunar = false,
                    lunarEnable = true,
                    reportParams = buildReportParams(false)
                ),
                DoUpdateBirthdayInterceptor(presenter.childOpenid)
            )
        }

        // The chain is started at index 0, so the first handler in the list runs first. For users
        // without a real name, this means the date is chosen before DoUpdateBirthdayInterceptor
        // runs.
        val context = BaseBirthChain.BirthChainContext(activity = this)
        val birthChain = BaseBirthChain(interceptors = chain, index = 0, context = context, callback = callback)
        birthChain.proceed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(savedInstanceKey, true)
    }

    /**
     * getCommonParams() must return a map here, since a null throws. Example: buildReportParams(true)
     * adds page_from="5" and realname_status="1"; false gives "2".
     */
    fun buildReportParams(realNameStatus: Boolean): HashMap<String, String> {
        val result = getCommonParams()!!
        result["page_from"] = "5"
        result["realname_status"] = when(realNameStatus) {
            true -> "1"
            false -> "2"
        }
        return result
    }

    companion object {
        /**
         * Only this value counts as success in the completion callback. Every other code is
         * reported as a failure, with the code as its reason.
         */
        const val SUCCESS_CODE = 0
    }
}
