/*
 * Builds a dialog that asks for the organizer's password, using a phone number and report
 * parameters taken from the fragment arguments. onCreateDialog binds the views by hand into a
 * NicknameViewHolder and reports the show event. It also wires the positive button to
 * ClickListener(1, this) and the password field to OrganizerPwdWatcher. onCreate runs before
 * onCreateDialog and starts collecting viewModel.eventsView. A result with code 0 dismisses the
 * dialog and moves the caller's chain forward. Any other code is reported with the code as its
 * reason. resultListener connects the dialog to that chain: success calls proceed on its chain,
 * cancel calls fail, and onDestroy clears it.
 */
package com.evmerel.account.feature.info.ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.evmerel.account.R
import app.account.ui.BaseDialogActivity
import com.evmerel.account.base.constant.ReportConstants
import com.evmerel.account.base.designpattern.chain.BaseBirthChain
import com.evmerel.account.base.utils.TimeManageUtils
import com.evmerel.account.base.widget.BreakTextView
import com.evmerel.account.base.widget.ClickableTextView
import com.evmerel.account.base.widget.CustomEditView
import com.evmerel.account.base.widget.LoadingViewOS2
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.evmerel.account.feature.info.presenter.VerifyOrganizerPwdViewModel
import com.torviria.widget.dialog.k_2
import com.vivo.ic.VLog
import databinding.NicknameViewHolder
import app.login.ui.ClickListener
import app.report.ReportHelper
import app.verify.ChainFailureReporter
import java.util.HashMap

class VerifyOrganizerPwdDialog: BaseDialogFragment() {

    /**
     * The view model is scoped to this fragment, so its events stop when the fragment is
     * destroyed.
     */
    val viewModel by viewModels<VerifyOrganizerPwdViewModel>()

    /**
     * Stays empty when the argument is absent. In that case the content layout is never revealed
     * at 270.
     */
    private var phoneNum = ""

    lateinit var binding: NicknameViewHolder

    /**
     * Shared by the show event and both confirm outcomes. The issuc and reason keys are
     * overwritten on each result.
     */
    @JvmField
    val reportParams = HashMap<String, String>()

    @JvmField
    var resultListener: ChainFailureReporter? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val root = layoutInflater.inflate(R.layout.personal_info_verify_organizer_pwd_layout, null, false)

        // Binds the layout's views; a missing one is reported by its resource name.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val dialogContent = root.findViewById<View>(R.id.dialog_content) as BreakTextView?
            ?: missingView(R.id.dialog_content)
        val dialogContentLayout = root.findViewById<View>(R.id.dialog_content_layout) as LinearLayout?
            ?: missingView(R.id.dialog_content_layout)
        // This view is looked up only so the dialog fails fast if it is absent. The reference is
        // not kept, and the same holds at 208 and 217.
        root.findViewById<View>(R.id.dialog_content_lv) as LinearLayout?
            ?: missingView(R.id.dialog_content_lv)
        root.findViewById<View>(R.id.dialog_content_scroll) as ScrollView?
            ?: missingView(R.id.dialog_content_scroll)
        // Casting fails if the layout's root is not a RelativeLayout.
        val rootLayout = root as RelativeLayout
        val dialogPwd = root.findViewById<View>(R.id.dialog_pwd) as CustomEditView?
            ?: missingView(R.id.dialog_pwd)
        val findPwd = root.findViewById<View>(R.id.find_pwd) as ClickableTextView?
            ?: missingView(R.id.find_pwd)
        val loadding = root.findViewById<View>(R.id.loadding) as LoadingViewOS2?
            ?: missingView(R.id.loadding)
        root.findViewById<View>(R.id.tv_account_error_tips) as TextView?
            ?: missingView(R.id.tv_account_error_tips)
        val viewLine = root.findViewById<View>(R.id.view_line) as View?
            ?: missingView(R.id.view_line)
        binding = NicknameViewHolder(rootLayout, dialogContent, dialogContentLayout, dialogPwd, findPwd, loadding, viewLine)

        // With no arguments, phoneNum stays empty and reportParams stays empty.
        arguments?.let { bundle ->
            phoneNum = bundle.getString("BUNDLE_KEY_PHONE_NUM").orEmpty()

            bundle.getBundle("reportParams")?.let { params ->
               params.keySet().forEach {
                   // Bundle.getString returns null for values that are not strings, so those keys
                   // are stored as "".
                   reportParams[it] = params.getString(it).orEmpty()
               }
            }
        }

        ReportHelper.reportTraceEvent(
            true,
            ReportConstants.PERSONAL_INFO_VERIFY_FAMILY_PASSWORD_DIALOG_SHOW,
            reportParams
        )

        val dialog = k_2(requireContext(), -3)
            .run {
                apply {
                    H(R.string.verify_organizer_pwd_title)
                    J(binding.root)
                    F(R.string.ok_label, null)
                    D(R.string.cancle, DialogButtonListener(this@VerifyOrganizerPwdDialog, 0))
                }
            }
        val alertDialog = dialog.a()

        alertDialog.apply {
            // create() is called here, before the positive button is looked up at 284.
            setCanceledOnTouchOutside(false)
            create()
        }

        binding.dialogPwd.apply {
            setHintText(resources.getString(R.string.account_verify_appstore_pas_title))
            requestFocus()
            setPwdEditView(true)
            // The show/hide password switch is hidden for the time-management role.
            setSwitchPwdBtnLayoutVisibility(!TimeManageUtils.isTimeManageRole())
        }

        // The phone number is formatted into the tip. This string is handed to
        // AdaptiveTextLayoutListener rather than set on the view directly.
        val contentStr = getString(R.string.organize_verify_pwd_family_tips, phoneNum)

        binding.dialogContent.apply {
            setEnableFlayout(false)
            setAutoSplit(true)
            viewTreeObserver.addOnGlobalLayoutListener(AdaptiveTextLayoutListener(binding, contentStr))
        }

        // The layout is revealed only when a phone number is present and the layout is still
        // INVISIBLE. The loader is then hidden and the layout fades in. A layout that is already
        // visible is left as it is.
        if (!TextUtils.isEmpty(phoneNum)) {
            if (binding.dialogContentLayout.visibility == View.INVISIBLE) {
                binding.dialogContentLayout.visibility = View.VISIBLE
                binding.loadding.apply {
                    visibility = View.GONE
                    hideLoading()
                }
                binding.dialogContentLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
            }
        }
        // Asks for the soft keyboard to stay open for the password field.
        alertDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        binding.findPwd.setOnClickListener(ForgetPasswordClickListener(this))

        val positiveButton = alertDialog.g(DialogInterface.BUTTON_POSITIVE)
        positiveButton?.let {
            // The button starts disabled. The watcher attached at 290 receives the same button
            // reference.
            it.isEnabled = false
            it.setOnClickListener(ClickListener(1, this))
        }
        binding.dialogPwd.apply {
            editText.addTextChangedListener(OrganizerPwdWatcher(this@VerifyOrganizerPwdDialog, positiveButton))
        }

        return alertDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the fragment is being recreated from state saved at 340, the dialog is dismissed and
        // the collector is never started.
        if (savedInstanceState != null && savedInstanceState.getBoolean("HAS_SAVED_INSTANCED")) {
            dismissDialog()
            return
        }

        // Back presses and outside touches no longer cancel the dialog.
        setCancelable(false)
        // The collector is launched on the fragment's lifecycleScope, so it ends when the fragment
        // is destroyed.
        lifecycleScope.launch {
            viewModel.eventsView.collect {
                VLog.i("BaseDialogFragment", "observeUiState $it")
                when (it) {
                    is VerifyOrganizerPwdViewModel.VerifyResult.VerifySuccess -> {
                        val state = it
                        if (state.code == 0) {
                            dismissDialog()
                            reportParams["issuc"] = "1"
                            // Removes a reason left over from an earlier failed attempt, so the
                            // success report carries only issuc "1".
                            reportParams.remove("reason")
                            ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_VERIFY_FAMILY_PASSWORD_DIALOG_CONFIRM_CLICK, reportParams)
                            resultListener?.let { reporter ->
                                // Hands the verification result on to the next step of the chain.
                                val chain = reporter.chain
                                // The chain's context must be a BirthChainContext, or this cast
                                // throws. randomNum is stored before proceed so the next step can
                                // read it.
                                val chainContext = chain.context as BaseBirthChain.BirthChainContext
                                chainContext.randomNum = state.randomNum
                                chain.proceed()
                            }
                        } else {
                            // A failure code of 5, for example, is reported as issuc "2" with
                            // reason "5", and the dialog stays open.
                            reportParams["issuc"] = "2"
                            reportParams["reason"] = "${state.code}"
                            ReportHelper.reportTraceEvent(true, ReportConstants.PERSONAL_INFO_VERIFY_FAMILY_PASSWORD_DIALOG_CONFIRM_CLICK, reportParams)
                            // The message is shown only if it is non-empty and the host activity
                            // is a BaseDialogActivity.
                            if (!state.msg.isNullOrEmpty()) {
                                (activity as? BaseDialogActivity)?.showResultCode(0, state.msg)
                            }
                        }
                    }
                    is VerifyOrganizerPwdViewModel.VerifyResult.VerifyError -> {
                        // The request failed before any result; the dialog stays open.
                    }
                }
            }
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate to detect recreation.
        outState.putBoolean("HAS_SAVED_INSTANCED", true)
    }

    override fun onCancel(dialog: DialogInterface) {
        resultListener?.let {
            // Reports failure to the chain with code 302 and the message "onCancel".
            it.fail(302, "onCancel")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropping the reference keeps a destroyed dialog from calling into the chain.
        resultListener = null
    }

}
