package com.evmerel.account.feature.info.ui.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.torviria.widget.button.VButton
import logging.LogUtils

class OrganizerPwdWatcher(
        private val dialog: VerifyOrganizerPwdDialog,
        private val mBtnConfirm: VButton?
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Runs after every edit and reads dialog.binding.dialogPwd rather than the editable passed
     * in, so clearing the field disables confirm again; a null button only logs.
     */
    override fun afterTextChanged(editable: Editable) {
        LogUtils.logByMode("BaseDialogFragment", "afterTextChanged")
        // The confirm button is only enabled while a password is entered
        if (TextUtils.isEmpty(dialog.binding.dialogPwd.editText.text)) {
            if (mBtnConfirm != null) {
                mBtnConfirm.isEnabled = false
            }
        } else if (mBtnConfirm != null) {
            mBtnConfirm.isEnabled = true
        }
    }
}
