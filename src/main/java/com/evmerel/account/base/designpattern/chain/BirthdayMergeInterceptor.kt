/*
 * Runs one birthday step of a BaseBirthChain, chosen by the type passed to the constructor. The
 * merge type posts the openid to the unify endpoint, writes any returned birthday into the shared
 * chain context, sets modified, and then shows a tips dialog. The has-modified-or-input type shows
 * the same dialog with the other message. The other type opens BirthdayLunarDialog. On success
 * this method calls neither proceed nor onError itself: the chain is handed on inside a
 * DismissListener or a ChainPair. Failures end the chain through onError, with 301 for bad state
 * or params and 304 for a failed request.
 */
package com.evmerel.account.base.designpattern.chain

import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentManager
import com.evmerel.account.R
import com.evmerel.account.base.bean.BirthdayMergeRspBean
import com.evmerel.account.base.bean.DataRsp
import com.evmerel.account.base.net.CallBack
import com.evmerel.account.base.net.Method
import com.evmerel.account.base.net.OkHttpManager
import com.torviria.widget.dialog.i_2
import com.torviria.widget.dialog.k_2
import com.vivo.ic.VLog
import account.dialog.BirthdayLunarDialog
import ui.dialog.DialogClickListener
import ui.dialog.DismissListener
import okhttp3.Call
import okhttp3.Response
import app.account.ui.BaseLoginActivity

/**
 * openid is used only by the merge type. birthday, lunarEnable and reportParams are used only by
 * the other type, as dialog arguments.
 */
class BirthdayMergeInterceptor(
    private val type: Int,
    private val openid: String?,
    private val lunarEnable: Boolean,
    private val birthday: String,
    private val reportParams: HashMap<String, String>
) : ChainHandler {
    /**
     * The chain passed in already points one step past this interceptor. Calling proceed on it
     * runs the next interceptor, and calling onError on it completes the whole chain with the
     * given code.
     */
    override fun intercept(chain: BaseBirthChain) {
        // This check runs before any work. An inactive context ends the chain at once with 301.
        if (!chain.getNextResult().isActive()) {
            chain.onError(301, "context error")
            return
        }
        // This is the same shared context that getNextResult returns. The other-type branch takes
        // its activity from it and passes it to ChainPair.
        val guard: BaseBirthChain.BirthChainContext = chain.getNextResult()
        when (type) {
            TYPE_MERGE_BIRTHDAY -> {
                // A null or empty openid ends the chain with 301 before any request is sent.
                if (TextUtils.isEmpty(openid)) {
                    chain.onError(301, "check params error")
                    return
                }
                val urlParams: HashMap<String, String> = HashMap()
                // openid is non-empty at this point, so the empty fallback only satisfies the
                // nullable type.
                urlParams["targetUnifyOpenid"] = openid ?: ""
                OkHttpManager.getInstance().submitAsync(
                    Method.POST,
                    "https://usrsys.example/usrprd/v5/family/birthday/unify",
                    urlParams,
                    object : CallBack<DataRsp<BirthdayMergeRspBean?>?>() {
                        // A transport failure and a null response body both end the chain with
                        // 304.
                        override fun onFailure(call: Call, e: Exception) {
                            chain.onError(304, "request merge birthday info fail")
                        }

                        override fun onResponse(
                            response: Response,
                            origin: String,
                            responseBean: DataRsp<BirthdayMergeRspBean?>?
                        ) {
                            if (responseBean == null) {
                                chain.onError(304, "request merge birthday info fail")
                                return
                            }
                            // On code 0, a returned birthday replaces the context's birthday and
                            // marks it modified. If mData or its birthday is null, the context is
                            // left unchanged, but the merge tip is still shown.
                            if (responseBean.code == 0) {
                                responseBean.mData?.birthday?.let {
                                    chain.getNextResult().apply {
                                        this.birthday = it
                                        this.modified = true
                                    }
                                }
                                // The activity is read when the response arrives, because the
                                // request is asynchronous. With no activity, no dialog is shown.
                                val activity = chain.getNextResult().activity
                                activity?.let {
                                    showBirthdayTipsDialog(true, it, chain)
                                }
                            } else {
                                // A non-zero server code becomes the chain's result code, with the
                                // server's message.
                                chain.onError(responseBean.code, responseBean.msg)
                            }
                        }
                    },
                    false
                )
            }

            // No request is sent here: only the tips dialog with the cannot-be-modified message is
            // shown.
            TYPE_HAS_MODIFIED_OR_HAS_INPUT -> {
                val activity = chain.getNextResult().activity
                activity?.let {
                    showBirthdayTipsDialog(false, it, chain)
                }
            }

            // The lunar birthday and the lunar flag come from the context, but the solar birthday
            // comes from this interceptor's constructor.
            TYPE_OTHER -> {
                val activity = guard.activity
                activity?.let {
                    val fm: FragmentManager = it.getSupportFragmentManager()
                    val lunarBirthday = chain.getNextResult().lunarBirthday
                    val isLunar = chain.getNextResult().lunar
                    // ChainPair gives the dialog both the chain and the context.
                    val pair = ChainPair(chain, guard)
                    val dialog = BirthdayLunarDialog()
                    val args = Bundle()
                    args.putString("birthday", this.birthday)
                    args.putString("lunarBirthday", lunarBirthday)
                    args.putBoolean("isLunar", isLunar)
                    args.putBoolean("isLunarEnable", lunarEnable)
                    val report = Bundle()
                    // Each report entry is copied as a string into a nested Bundle stored under
                    // reportParams.
                    for (entry in reportParams.entries) {
                        report.putString(entry.key, entry.value)
                    }
                    args.putBundle("reportParams", report)
                    dialog.arguments = args
                    dialog.chainHandler = pair
                    try {
                        // The dialog is shown only if no fragment with this tag exists and the
                        // activity is neither finishing nor destroyed. The fragment manager must
                        // also not have saved its state. Otherwise the chain ends with 301.
                        if (!dialog.isDialogShowing()) {
                            if (fm.findFragmentByTag("birthdayOnlyConvertedToLunarDialog") == null
                                && !it.isFinishing() && !it.isDestroyed() && !fm.isStateSaved()
                            ) {
                                dialog.showDialog(fm, "birthdayOnlyConvertedToLunarDialog")
                            } else {
                                chain.onError(301, "dialog not shown")
                            }
                        }
                    } catch (e: Exception) {
                        VLog.e(
                            "BirthdayOnlyConvertedToLunarDialog",
                            "dialog show exception :",
                            e
                        )
                    }
                }
            }
        }
    }

    /**
     * merge chooses the message: true gives the merge-info tip and false gives the
     * cannot-be-modified tip. The chain reaches the dialog only through the DismissListener.
     */
    private fun showBirthdayTipsDialog(
        merge: Boolean,
        activity: BaseLoginActivity, chain: ChainHandler.ChainCallback
    ) {
        val builder = k_2(activity, -1)
        builder.H(if (merge) R.string.merge_birthday_info_tips else R.string.birthday_cannot_modified_tips)
        builder.F(R.string.verify_btn_known, DialogClickListener(0))
        // The dismiss listener lives in the builder's dialog params.
        val params: i_2.e_2 = builder.x
        params.a.o = DismissListener(chain)
        builder.x = params
        builder.a().show()
    }

    companion object {
        /**
         * These are the values of the constructor's type argument, which selects the branch taken
         * in intercept.
         */
        const val TYPE_MERGE_BIRTHDAY: Int = 1

        const val TYPE_HAS_MODIFIED_OR_HAS_INPUT: Int = 2

        const val TYPE_OTHER: Int = 3
    }
}
