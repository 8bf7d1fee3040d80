/*
 * Launch screen that checks the calling package against an allow list before asking the presenter
 * to start the face-verify pre-check. Each way of ending records a code and message in fields:
 * showResult, a rejected caller, and a back press. onDestroy then sends them through the
 * ResultReceiver that arrived in extra_bundle. If no receiver was supplied, the outcome is not
 * delivered.
 */
package com.evmerel.account.function.faceverify.ui

import android.app.Activity
import android.os.Bundle
import android.os.ResultReceiver
import com.evmerel.account.R
import com.evmerel.account.base.helper.CallingPkgWhiteListManager
import com.evmerel.account.base.utils.ActivityUtils
import com.evmerel.account.function.faceverify.ui.presenter.FaceVerifyLaunchPresenter
import com.vivo.ic.VLog
import app.switchui.CommonUtils
import oauth.view.AddressDialogHost
import app.account.ui.BaseLoginActivity

class FaceVerifyLaunchActivity : BaseLoginActivity(), AddressDialogHost {


    companion object {
        private const val DEFAULT_CODE = 0
    }

    private val presenter: FaceVerifyLaunchPresenter by lazy {
        FaceVerifyLaunchPresenter(this)
    }
    /**
     * This stays null when the intent has no extra_bundle, and then onDestroy sends nothing.
     */
    private var resultReceiver: ResultReceiver? = null
    private var clientId: String = ""
    private var bizScene: String = ""
    private var randomNum: String = ""
    /**
     * This stays -1 until showResult, the caller check or a back press changes it.
     */
    private var resultCode: Int = -1
    private var resultMessage: String? = ""
    private var faceVerifyResult: String? = ""

    override fun showResult(code: Int?, message: String?, result: String?) {
        // Presenter code 0 maps to -1, and any other code, null included, maps to -99. For
        // example, showResult(0, ...) stores -1.
        resultCode = if (code == DEFAULT_CODE) {
            -1
        } else {
            -99
        }
        resultMessage = message
        faceVerifyResult = result
        finish()
    }

    override fun onBeforeToolbarSetup(savedInstanceState: Bundle?) {
        setContentView(R.layout.face_verify_launch_activity)
        intent?.run {
            clientId = getStringExtra("clientId") ?: ""
            bizScene = getStringExtra("bizScene") ?: ""
            randomNum = getStringExtra("randomNum") ?: ""
            getBundleExtra("extra_bundle")?.let {
                resultReceiver = it.getParcelable<ResultReceiver>("result_receiver")
            }
            CommonUtils.logByMode("FaceVerifyLaunchActivity" , "resultReceiver: $resultReceiver")
        }
    }

    override fun applyStatusBarStyle() {
        super.applyStatusBarStyle()
        VLog.i("FaceVerifyLaunchActivity", "-----onCreateEnd-----")
        // Only allowed calling packages start the pre-check. Any other caller finishes at once
        // with -99 and "illegal app".
        if (CallingPkgWhiteListManager.getInstance()
                .isAllowedApp2(ActivityUtils.getCallingPackage(this))
        ) {
            VLog.i("FaceVerifyLaunchActivity", "-----checkStartAsync success-----")
            presenter.startFaceVerifyPreCheck(
                clientId,
                bizScene,
                randomNum
            )
        } else {
            VLog.i("FaceVerifyLaunchActivity", "-----checkStartAsync illegal app-----")
            resultCode = -99
            resultMessage = "illegal app"
            finish()
        }
    }

    override fun getActivity(): Activity = this

    override fun onBackPressed() {
        super.onBackPressed()
        // In this class, only a back press sets resultCode to 0.
        resultCode = 0
        resultMessage = "verify canceled"
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.initViewIfPresent(this)
        val code = resultCode
        // The raw resultCode is the receiver's result code, while the bundle's code is 0 only for
        // 0 and 200 otherwise. For example, a stored -1 is sent as send(-1) with code 200.
        resultReceiver?.send(
            code,
            Bundle().apply {
                putInt(
                    "code",
                    if (code == 0) {
                        code
                    } else {
                        200
                    }
                )
                putString(
                    "msg",
                    resultMessage
                )
                putString(
                    "faceVerifyResult",
                    faceVerifyResult
                )
            }
        )
    }
}
