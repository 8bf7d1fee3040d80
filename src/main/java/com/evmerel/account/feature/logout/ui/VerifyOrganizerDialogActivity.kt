/*
 * Hosts an organizer password check as a dialog and returns the outcome to the caller through
 * activity results. onCreate reads the intent extras through lazy properties, asks the presenter
 * for tips, wires the dialog buttons and the action link, and registers a receiver that closes the
 * screen on a fixed broadcast action. The presenter reports back through the LogoutStatusView
 * overrides: showError switches between the loading and content states and fills in the tips,
 * onStatusChanged reports the result and closes on success, and showResultCode shows toasts.
 * verifyClicked and finishWithResult are shared flags that finish reads to build the cancel
 * result, so the button handlers set them before finishing.
 */
package com.evmerel.account.feature.logout.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AccountListenerCalls
import androidx.core.view.OneShotPreDrawListener

import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.base.utils.NetUtil
import com.evmerel.account.base.utils.SecureIntent
import com.evmerel.account.base.widget.BreakTextView
import com.evmerel.account.base.widget.CustomEditView
import com.evmerel.account.base.widget.LoadingViewOS2
import com.evmerel.account.feature.logout.presenter.VerifyOrganizerPwdPresenter
import com.torviria.widget.dialog.i_2
import com.torviria.widget.dialog.k_2
import com.vivo.ic.VLog
import dialog.DialogHostActivity
import app.logout.LogoutStatusView

class VerifyOrganizerDialogActivity : DialogHostActivity(), LogoutStatusView {

    /**
     * Created on first access, which is the requestVerifyTips call in onCreate; it reads
     * verifyType, so that lazy value is resolved at the same moment.
     */
    val presenter: VerifyOrganizerPwdPresenter by lazy {
        // Same extras and defaults as VerifyOrganizerPwdActivity.
        VerifyOrganizerPwdPresenter(this, verifyType, intent.getIntExtra("findPhoneSwitch", 2), intent.getIntExtra("logoutScene", 0))
    }

    val verifyType: Int by lazy {
        // Falls back to DEFAULT_CODE (0) when the caller sends no "type" extra; the action link
        // hands this value back in its result.
        intent.getIntExtra("type", DEFAULT_CODE)
    }

    /**
     * Whether the verify logs out directly ("isLogout", as VerifyOrganizerPwdActivity reads it).
     */
    val directLogout: Boolean by lazy {
        intent.getBooleanExtra("isLogout", false)
    }

    private val fromSource: String by lazy {
        // Empty when the extra is absent; getNickname returns it, and buildRequest puts it under
        // "from".
        intent.getStringExtra("from") ?: ""
    }

    /**
     * Holds the last toast so showResultCode can cancel it before showing a new one, and onDestroy
     * can cancel it on exit.
     */
    private var toast: Toast? = null

    /**
     * Filled once by getDialog and reused after that; the button wiring in onCreate only runs when
     * it is already set.
     */
    var verifyDialog: i_2? = null

    /**
     * Each view lookup below runs once on first use and caches its result, including null if the
     * id is not found at that moment.
     */
    private val loadingView: LoadingViewOS2? by lazy {
        findViewById<LoadingViewOS2>(R.id.loading_view)
    }

    private val webIdActionLayout: View? by lazy {
        findViewById<View>(R.id.login_web_id_action_layout)
    }

    private val contentLayout: LinearLayout? by lazy {
        findViewById<LinearLayout>(R.id.content_layout)
    }

    private val actionText: TextView? by lazy {
        findViewById<TextView>(R.id.login_phone_number_action_tv)
    }

    val passwordView: CustomEditView? by lazy {
        findViewById<CustomEditView>(R.id.password_Edit)
    }

    internal val tipsText: BreakTextView? by lazy {
        findViewById<BreakTextView>(R.id.text_padding)
    }

    /**
     * Set in onCreate just before registration and unregistered in onDestroy.
     */
    private var closeReceiver: CloseDialogReceiver? = null

    /**
     * Set when the positive button or the action link is pressed; finish reports it as
     * "hasVerifyClicked".
     */
    var verifyClicked = false
    /**
     * Only the negative button sets this; when it is true, finish replaces the result with
     * RESULT_CANCELED plus the click flag.
     */
    var finishWithResult = false

    companion object {
        private const val TAG = "VerifyOrganizerDialogActivity"
        const val DEFAULT_CODE = 0
    }

    /**
     * Ignores both arguments and always shows the network error toast through showResultCode.
     */
    override fun setLayoutMode(code: Int, config: Int) {
        showResultCode(
            DEFAULT_CODE,
            getString(R.string.account_vsb_network_error_tips)
        )
    }

    /**
     * Status 0 counts as success: it reports a successful click, returns RESULT_OK, hides the
     * keyboard and dismisses. Any other status except -999 is reported as a failure with the
     * status as its text, so 42 becomes "42", and the screen stays open.
     */
    override fun onStatusChanged(status: Int) {
        when (status) {
            DEFAULT_CODE -> {
                presenter.reportBtnClick(verifyType, "", true)
                setResult(Activity.RESULT_OK)
                FunctionUtils.hideKeyboard(this)
                dismiss()
            }
            // -999 is not reported
            -999 -> {}
            else -> presenter.reportBtnClick(verifyType, status.toString(), false)
        }
    }

    override fun showResultCode(code: Int, message: String?) {
        // Cancelling the previous toast first keeps repeated results from queuing up behind each
        // other.
        if (toast != null) {
            toast?.cancel()
        }
        toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast?.show()
    }

    /**
     * Routes to setLayoutMode, which ignores the resource id passed here and shows the network
     * error toast.
     */
    fun showError() {
        setLayoutMode(R.string.account_vsb_network_error_tips, 0)
    }

    override fun showError(content: String?) {
        // This marker string switches to the loading state: the content is hidden but keeps its
        // space, and the spinner is shown with empty text.
        if (content == "000****0000") {
            contentLayout?.visibility = View.INVISIBLE
            loadingView?.visibility = View.VISIBLE
            loadingView?.setLoadingText("")
            loadingView?.showLoading()
        } else if (contentLayout?.visibility == View.INVISIBLE) {
            // Inside apply, this is the loaded Animation, so the startAnimation call below plays
            // the fade on contentLayout.
            AnimationUtils.loadAnimation(this, R.anim.fade_in).apply {
                contentLayout?.visibility = View.VISIBLE
                loadingView?.apply {
                    visibility = View.GONE
                    hideLoading()
                }
                contentLayout?.startAnimation(this)
            }
        }
        // Runs for every content value, including the marker, and formats that value into the tips
        // string resource.
        val tips = getString(R.string.organize_verify_pwd_family_tips, content)
        tipsText?.apply {
            setEnableFlayout(false)
            // The text is set just before the next draw, after the view has been laid out, and the
            // listener removes itself once it has run.
            OneShotPreDrawListener.add(
                this,
                AdaptiveTextRunnable(
                    this@VerifyOrganizerDialogActivity,
                    tips
                )
            )
            setAutoSplit(true)
        }
        // Focus returns to the password field so the user can type right away.
        passwordView?.apply { editText.requestFocus() }
    }

    override fun getNickname(): String {
        return fromSource
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme has to be set before super.onCreate so that views inflated afterwards use the
        // dialog theme.
        setTheme(R.style.VDialogActivityTheme)
        super.onCreate(savedInstanceState)
        window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // First use of presenter, which creates it and starts the tips request.
        presenter.requestVerifyTips()
        passwordView?.apply {
            setHintText(this@VerifyOrganizerDialogActivity.resources.getString(R.string.account_verify_appstore_pas_title))
            requestFocus()
            setPwdEditView(true)
            setSwitchPwdBtnLayoutVisibility(false)
        }
        // Verify clears focus and hides the keyboard before handing the typed text to the
        // presenter.
        verifyDialog?.g(DialogInterface.BUTTON_POSITIVE)?.setOnClickListener {
            passwordView?.editText?.clearFocus()
            FunctionUtils.hideKeyboard(this)
            verifyClicked = true
            presenter.verifyPwd(passwordView?.text)
        }

        // Cancel sets finishWithResult so that finish sends RESULT_CANCELED together with
        // hasVerifyClicked.
        verifyDialog?.g(DialogInterface.BUTTON_NEGATIVE)?.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finishWithResult = true
            FunctionUtils.hideKeyboard(this)
            finish()
        }

        // The action link ends with RESULT_OK and hands verifyType back in the "type" extra;
        // finishWithResult stays false, so finish does not replace this result.
        actionText?.setOnClickListener {
            verifyClicked = true
            passwordView?.editText?.clearFocus()
            FunctionUtils.hideKeyboard(this)
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("type", verifyType)
            })
            dismiss()
        }

        // If registration fails, the error is logged and the screen carries on without the close
        // broadcast.
        try {
            val receiver = CloseDialogReceiver(this)
            closeReceiver = receiver
            // From Android 13 on, registration goes through AccountListenerCalls.registerExportedReceiver. Older releases accept only
            // senders holding CLOSE_DIALOG_PERMISSION.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AccountListenerCalls.registerExportedReceiver(
                    this,
                    receiver,
                    IntentFilter(CloseDialogReceiver.CLOSE_DIALOG_ACTION)
                )
            } else {
                registerReceiver(
                    receiver,
                    IntentFilter(CloseDialogReceiver.CLOSE_DIALOG_ACTION),
                    CloseDialogReceiver.CLOSE_DIALOG_PERMISSION,
                    null
                )
            }
        } catch (e: Exception) {
            VLog.e(TAG, "registerReceiver", e)
        }
    }

    /**
     * Runs on every finish path; only the negative button sets the flag, so the other paths keep
     * whatever result was set earlier.
     */
    override fun finish() {
        if (finishWithResult) {
            val data = Intent()
            data.putExtra("hasVerifyClicked", verifyClicked)
            setResult(RESULT_CANCELED, data)
        }
        super.finish()
    }

    override fun onDestroy() {
        if (toast != null) {
            toast?.cancel()
        }
        presenter.initViewIfPresent(this)
        // Unregisters only when onCreate has created the receiver.
        closeReceiver?.let {
            unregisterReceiver(it)
        }
        super.onDestroy()
    }

    /**
     * Builds the dialog on the first call and returns the same instance on every later call.
     */
    override fun getDialog(): i_2 {
        if (verifyDialog == null) {
            val builder = k_2(this, -3)
            builder.I(getString(R.string.verify_organizer_pwd_title))
            builder.a = builder.a or 0x80000
            // The params are read from the builder, given the inflated
            // verify_organizer_pwd_layout, and written back before a is called to build the
            // dialog.
            val dialogParams = builder.x
            dialogParams.a.e = View.inflate(this, R.layout.verify_organizer_pwd_layout, null)
            builder.x = dialogParams
            // Both buttons get null listeners here; onCreate attaches the real click handlers
            // afterwards through g.
            builder.G(getString(R.string.ok_label), null)
            builder.E(getString(R.string.cancle), null)
            val newDialog = builder.a()
            verifyDialog = newDialog
            // Touching outside does not cancel, so the user has to choose a button or the action
            // link.
            newDialog.setCanceledOnTouchOutside(false)
            verifyDialog?.create()
        }
        return verifyDialog!!
    }

    override fun buildRequest(params: HashMap<*, *>?): Map<*, *> {
        // Copies the incoming map, or an empty one when it is null, so the caller's map is left
        // unchanged; null gives {"from"=""} when the "from" extra is absent.
        val request = HashMap<Any?, Any?>(params ?: HashMap<Any?, Any?>())
        request["from"] = getNickname()
        return request
    }

    override fun getCommonParams(): HashMap<String, String> {
        // Always empty; no shared parameters are added here.
        return HashMap()
    }

    /**
     * Left empty, so presenter calls to this and the other empty overrides below have no effect on
     * this screen.
     */
    override fun showDialog() {
    }

    fun cancelDialog() {
    }

    override fun showLoading() {
        loadingView?.showLoading()
    }

    override fun dismissLoading() {
        loadingView?.hideLoading()
    }

    /**
     * Returns an empty string on every call.
     */
    override fun getOpenId(): String {
        return ""
    }

    override fun onNetworkCheck(connected: Boolean, onRetryListener: NetUtil.OnRetryListener?) {
    }

    override fun refreshData() {
    }

    override fun setAccountName(accountName: String?) {
    }

    override fun setAvatarUrl(url: String?) {
    }

    override fun setNickname(nickname: String?) {
    }

    /**
     * Holds a strong reference to the activity and finishes it when the close action arrives; it
     * is registered in onCreate and removed in onDestroy.
     */
    class CloseDialogReceiver(
        private val activity: VerifyOrganizerDialogActivity,
    ): BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            VLog.i(TAG, "CloseDialogBroadcastReceiver onReceive")

            // Acts only on the close action, read through SecureIntent, and skips activities that
            // are already finishing so it does not call finish on one that is closing.
            if (CLOSE_DIALOG_ACTION == SecureIntent(intent).action) {
                if (!activity.isFinishing) {
                    VLog.i("VerifyOrganizerPwdActivity", "close dialog")
                    FunctionUtils.hideKeyboard(activity)
                    activity.finish()
                }
            }
        }

        companion object {
            const val CLOSE_DIALOG_ACTION =
                "com.evmerel.account.action.ORGANIZER_VERIFY_CANCEL"

            const val CLOSE_DIALOG_PERMISSION =
                "com.evmerel.account.permission.RECV_CLOSE_ORGANIZER_VERIFY"
        }
    }
}
