/*
 * Asks a FaceVerifyManager for init info on a main-thread coroutine, then drives the attached
 * AddressListView according to the code that comes back. The view is held only until
 * initViewIfPresent runs, which nulls it and cancels the scope. Because of this, every view call
 * below is null-safe, and a running launch stops at its next suspension point. Calls to
 * uploadPrivacyState after that teardown start a coroutine that is cancelled at once, so its body
 * does not run.
 */
package com.evmerel.account.function.faceverify.ui.presenter

import app.account.view.AccountView
import com.evmerel.account.R
import com.evmerel.account.feature.verify.mvp.AccountVerifyBasePresenter
import com.evmerel.account.function.faceverify.FaceVerifyManager
import com.evmerel.account.function.faceverify.bean.FaceBaseModelParams
import oauth.view.AddressListView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class FaceVerifyEntrancePresenter(invoker: AddressListView?) : AccountVerifyBasePresenter() {

    // 在 initViewIfPresent 中置空
    var view: AddressListView? = invoker

    // 主线程协程作用域，在 initViewIfPresent 中取消
    private val scope = MainScope()
    private val defaultVerifyManager by lazy { FaceVerifyManager(false) }

    /**
     * 清空 view 引用并取消协程作用域。
     */
    override fun initViewIfPresent(v: AccountView?) {
        super.initViewIfPresent(v)
        view = null
        scope.cancel()
    }

    fun uploadPrivacyState(
        randomNum: String?,
        bizScene: String?,
        clientId: String?,
        fromOutVerify: Boolean?
    ) {
        scope.launch {
            // A new manager is built for each call from fromOutVerify, with null falling back to
            // false, and each null argument is sent as an empty string.
            val verifyManager = FaceVerifyManager(fromOutVerify ?: false)
            val action = verifyManager.requestInitInfo(
                randomNum ?: "", "1",
                bizScene ?: "",
                clientId ?: ""
            )
            // A null action gives a null code, which falls to the else branch.
            when (action?.code) {
                0 -> {
                    // The randomNum passed on to the channel request comes from the init result,
                    // not from the caller's argument; a null result sends an empty string.
                    val initResult = action?.mData
                    val channelParams = verifyManager.requestChannelAndParams(
                        FaceBaseModelParams(
                            initResult?.randomNum ?: "",
                            bizScene = bizScene ?: "",
                        )
                    )
                    view?.showMessage(channelParams)
                }
                20002 -> {
                    view?.dismissDialog()
                }
                -88888 -> {
                    view?.setLayoutMode(R.string.face_verify_network_error, 0)
                }
                else -> {
                    view?.setLayoutMode(R.string.face_program_fail, 0)
                    view?.onAddAddress()
                }
            }
        }
    }
}
