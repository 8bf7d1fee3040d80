/*
 * Shows the organizer password dialog as one step of a BaseBirthChain. It checks the context and
 * account, puts the account and a copy of the report parameters into the dialog's arguments, and
 * gives it a ChainFailureReporter that sends failures to the chain. The dialog is shown only if
 * none with the same tag exists and the activity can still commit fragments.
 */
package app.verify

import android.os.Bundle
import android.text.TextUtils
import com.evmerel.account.base.designpattern.chain.BaseBirthChain
import com.evmerel.account.base.designpattern.chain.ChainHandler
import com.evmerel.account.feature.info.ui.dialog.VerifyOrganizerPwdDialog
import com.vivo.ic.VLog

class VerifyOrganizerPwdInterceptor(
    private val verifyAccount: String,
    val reportParams: HashMap<String, String>
) : ChainHandler {
    override fun intercept(chain: BaseBirthChain) {
        if (!chain.context.isActive) {
            chain.onError(301, "context error")
            return
        }
        // An empty account fails the chain with code 301 before any dialog is built.
        if (TextUtils.isEmpty(verifyAccount)) {
            chain.onError(301, "verifyAccount is empty")
            return
        }

        val activity = chain.context.activity!!
        val verifyCallback = ChainFailureReporter(chain)
        val verifyOrganizerPwdDialog = VerifyOrganizerPwdDialog()
        val bundle = Bundle()
        bundle.putString("BUNDLE_KEY_PHONE_NUM", verifyAccount)

        val reportBundle = Bundle()
        // Copies each report entry into a nested Bundle stored under reportParams.
        reportParams.entries.forEach {
            reportBundle.putString(it.key, it.value)
        }
        bundle.putBundle("reportParams", reportBundle)

        verifyOrganizerPwdDialog.arguments = bundle
        verifyOrganizerPwdDialog.resultListener = verifyCallback
        try {
            // Showing after the fragment manager has saved state throws, and an existing dialog
            // under this tag would be duplicated, so either case fails the step with 301 instead.
            if (!verifyOrganizerPwdDialog.isAdded && activity.supportFragmentManager.findFragmentByTag(
                    "VerifyOrganizerPwdDialog"
                ) == null &&
                !activity.isFinishing && !activity.isDestroyed && !activity.supportFragmentManager.isStateSaved
            ) {
                verifyOrganizerPwdDialog.show(
                    activity.supportFragmentManager, "VerifyOrganizerPwdDialog"
                )
            } else {
                chain.onError(301, "dialog not shown")
            }
        } catch (e: Exception) {
            VLog.e("BaseDialogFragment", "Exception :", e)
        }

    }
}
