/*
 * Builds a loading dialog with an indeterminate progress bar and a countdown text, and keeps that
 * text across recreation. onCreateDialog assembles the views from the styled loading layout and
 * stores the text view in progressTextView. updateText changes that text later.
 * onSaveInstanceState writes the text under "savedText" so that the next onCreateDialog restores
 * it.
 */
package com.evmerel.account.feature.login.popuplogin.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.evmerel.account.R
import com.evmerel.account.base.widget.dialog.BaseDialogFragment
import com.torviria.core.utils.VStringUtils
import com.torviria.widget.components.progress.VProgressBar
import com.torviria.widget.dialog.VCustomTextView
import com.vivo.ic.BaseLib
import app.dialog.helper.DialogStyleAttrs
import app.dialog.helper.DialogThemeUtils
import app.loading.LoadingProgress
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils
import app.switchui.CommonUtils

class LoadingDialog : BaseDialogFragment() {
    /**
     * Null until onCreateDialog runs, so an earlier updateText changes nothing.
     */
    var progressTextView: VCustomTextView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogBuilder = com.torviria.widget.dialog.k_2(requireActivity(), -1)
        val savedText = BaseLib.getContext().resources.getString(R.string.login_time_count_down)
        // Every "*" in the template becomes 5, so a template "* s" shows "5 s".
        val formattedText = savedText.replace("*", "5")
        dialogBuilder.a = dialogBuilder.a or 0x2000
        if (dialogBuilder.c == null) {
            dialogBuilder.d()
        }
        val context = dialogBuilder.b
        DialogThemeUtils.enabled
        // The styled attributes are recycled before the id is used; the loading layout resource is
        // the fallback when the style defines nothing at that index.
        val buffer = context.obtainStyledAttributes(null, DialogStyleAttrs.DIALOG_ATTRS, 0, R.style.Vigour_VDialog_Alert).run {
            val id = getResourceId(120, R.layout.torviria_dialog_vigour_loading_layout)
            recycle()
            id
        }
        val inflatedView = View.inflate(context, buffer, null)
        val loadingProgressBarLayout = inflatedView.findViewById<LinearLayout>(R.id.content_loading_layout_progressbar)
        val linearLayout = inflatedView.findViewById<LinearLayout>(R.id.progress_bar_layout)

        val progressBarHandler = LoadingProgress.create(context, 0)
        dialogBuilder.e = progressBarHandler
        val progressBar = progressBarHandler.indicator
        // indicator may be null, and the indeterminate flag is then not set.
        if (progressBar != null) {
            progressBar.setIndeterminate(true)
        }

        val loadingDesc = inflatedView.findViewById<VCustomTextView>(R.id.content_loading_layout_desc)
        dialogBuilder.f = loadingDesc
        loadingDesc.setText(formattedText)
        // Only one of the two layouts is exposed to accessibility. With text, the outer layout
        // reads the text; with empty text, the progress layout is announced instead.
        if (VStringUtils.isNotEmpty(formattedText)) {
            linearLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
            loadingProgressBarLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            linearLayout.setContentDescription(formattedText)
        } else {
            linearLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO)
            loadingProgressBarLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES)
        }
        // The cast throws if the handler's bar is not a VProgressBar.
        loadingProgressBarLayout.addView(dialogBuilder.e.progressBar as VProgressBar)
        dialogBuilder.d.addView(inflatedView)
        dialogBuilder.q(dialogBuilder.c)
        progressTextView = dialogBuilder.f

        // Neither back nor outside touches dismiss it, so the owner must dismiss it itself.
        return dialogBuilder.a().apply {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            w = DeviceCodeLogUtils()

            // After recreation the saved text replaces the countdown text; with no saved state the
            // text with 5 stays.
            savedInstanceState?.let { bundle ->
                bundle.getString("savedText")?.let { savedText ->
                    progressTextView?.text = savedText
                }
            }
        }
    }

    fun updateText(text: String) {
        logging.LogUtils.d("LoadingDialog", "update text, progressTextView: $progressTextView")
        progressTextView?.text = text
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Skipped while the view is unset, and "savedText" is then absent from the state.
        progressTextView?.let { outState.putString("savedText", it.text.toString()) }
    }

    companion object
}
