package com.evmerel.account.base.designpattern.chain

import com.evmerel.account.R
import account.dialog.LunarBirthdayDialogHelper
import androidx.fragment.app.FragmentResultListener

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
        // The dialog's result: resultSate false (or missing) ends the chain with 302; otherwise
        // the chosen birthday, lunar birthday and lunar flag go into the context and the chain
        // goes on. Absent birthday strings keep the context's earlier values.
        val oneKey = FragmentResultListener { _, result ->
            if (!result.getBoolean("resultSate")) {
                chain.onError(302, "dialog cancel")
            } else {
                val context = chain.context
                context.lunar = result.getBoolean("isLunar")
                result.getString("birthdayLunar")?.let { context.lunarBirthday = it }
                result.getString("birthday")?.let { context.birthday = it }
                chain.proceed()
            }
        }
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
