package com.evmerel.account.base.designpattern.chain

import com.evmerel.account.R
import com.evmerel.account.feature.login.popuplogin.methods.onekey.OneKeyVerifyCallback
import account.dialog.LunarBirthdayDialogHelper

class ChooseBirthdayInterceptor(
    private val birthday: String,
    private val lunar: Boolean,
    private val lunarEnable: Boolean,
    private val reportParams: HashMap<String, String>
) : ChainHandler {
    override fun intercept(chain: BaseBirthChain) {
        if (!chain.getNextResult().isActive()) {
            chain.onError(301, "context error")
            return
        }
        val guard: ChainHandler.ActivityGuard = chain.getNextResult()
        val oneKey = OneKeyVerifyCallback(chain)
        // The listener uses the same key the dialog is shown with and is tied to the activity's
        // lifecycle. Without an activity, no listener is registered.
        guard.activity?.let {
            it.supportFragmentManager.setFragmentResultListener(
                "ChooseBirthdayDialog",
                it, oneKey
            )
        }

        LunarBirthdayDialogHelper.showChooseBirthdayDialog(
            guard.activity,
            "ChooseBirthdayDialog", birthday, "", lunar, lunarEnable, 18,
            guard.activity?.getString(R.string.account_birthday_illegal),
            reportParams
        )
    }
}
