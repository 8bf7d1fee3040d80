/*
 * Runs face verification through the FaceManager SDK for one placed order and turns the SDK
 * callback into a suspend result. Construction parses the order's faceParam JSON into
 * WalletFaceParam, then parses its bizContent string into BizContent, and then initialises the
 * SDK. verify needs a FragmentActivity. On a supported device it builds the security and customer
 * properties and stays suspended until FaceVerifyCallback resumes it. Otherwise it shows an
 * upgrade dialog whose click opens the app store page and returns null at once.
 */
package faceverify.wallet

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.evmerel.account.R
import com.evmerel.account.base.utils.FunctionUtils
import com.evmerel.account.function.faceverify.FaceVerifyStrategy
import com.evmerel.account.function.faceverify.bean.FaceBaseModelParams
import com.evmerel.account.function.faceverify.bean.FacePlaceOrderData
import com.evmerel.account.function.faceverify.bean.FaceVerifyResult
import com.evmerel.account.function.faceverify.bean.applyErrorPromptOr
import com.evmerel.account.function.faceverify.bean.applyFailurePrompt
import com.google.gson.Gson
import com.vivo.ic.BaseLib
import com.vivo.ic.VLog
import com.vivo.wallet.service.h5.FaceServiceCallback
import com.vivo.wallet.service.h5.bean.CustomerInfo
import com.vivo.wallet.service.h5.bean.FaceResult
import com.vivo.wallet.service.h5.bean.SecurityProperty
import com.vivo.wallet.service.h5.utils.FaceManager

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import logging.LogUtils
import ui.upgrade.UpgradeShopDialog

class WalletFaceVerifyImpl(private val placeOrderData: FacePlaceOrderData) : FaceVerifyStrategy {

    /**
     * Parsed at construction, before the init block below runs, so a malformed faceParam makes the
     * constructor throw.
     */
    private val walletParam: WalletFaceParam =
        Gson().fromJson(placeOrderData.faceParam, WalletFaceParam::class.java)
    /**
     * bizContent arrives as a JSON string nested inside the outer JSON, so it needs this second
     * parse, which relies on walletParam being set first; declaration order guarantees that.
     */
    private val bizContent: BizContent =
        Gson().fromJson(walletParam.bizContent, BizContent::class.java)

    override fun getVerifyType(): Int {
        return 1
    }

    /**
     * Each of the three paths resumes the continuation: the non-activity failure, the SDK
     * callback, or the unsupported-device branch, which resumes with null.
     */
    override suspend fun verify(context: Context?, params: FaceBaseModelParams): FaceVerifyResult? {
        return suspendCancellableCoroutine { continuation ->
            if (context !is FragmentActivity) {
                val result = FaceVerifyResult(
                    "2",
                    "1",
                    "3"
                )
                // The failure prompt is added only when a context exists; a null context yields
                // the bare result.
                context?.let { result.applyFailurePrompt(it) }
                continuation.resume(result)
                return@suspendCancellableCoroutine
            }
            val faceManager = FaceManager.instance
            // isSupport decides between running the SDK flow and offering the upgrade dialog.
            if (faceManager.isSupport(context)) {
                val securityProperty = SecurityProperty.Builder()
                    .setOrderNo(bizContent.orderNo)
                    .setSource(bizContent.source ?: 0)
                    .setType(bizContent.type ?: 0)
                    .setUserId(bizContent.userId)
                    .setMethod(walletParam.method)
                    .setAppId(walletParam.appId)
                    .setSign(walletParam.sign)
                    .setSignType(walletParam.signType)
                    .setVersion(walletParam.version)
                    .setTimestamp(walletParam.timestamp)
                    .setSrcProduct("account")
                    .build()
                // The identity fields come from the order data, not from the parsed JSON.
                var customerInfo = CustomerInfo.Builder()
                    .setEncryptType(placeOrderData.encryptType)
                    .setName(placeOrderData.userName)
                    .setNameMask(placeOrderData.realName)
                    .setIdNo(placeOrderData.idNo)
                    .build()
                // Nothing resumes the continuation here. FaceVerifyCallback does that when the SDK
                // reports success or failure, so verify stays suspended until then.
                faceManager.faceVerify(
                    context,
                    customerInfo,
                    securityProperty,
                    FaceVerifyCallback(continuation, this, context)
                )
            } else {
                LogUtils.logByMode("WalletFaceVerifyImpl", "not support wallet face verify ${params.correctScene} ")
                val fragmentManager = context.supportFragmentManager
                val title = context.getString(R.string.upgrade_shop_dialog_title)
                val msg = params.upgradeDialogMsgText
                val posLabel = context.getString(R.string.go_to_upgrade)
                val scene = params.correctScene
                LogUtils.logByMode("UpgradeShopDialog", "newInstance")
                // The arguments travel in a Bundle, so a dialog that the fragment manager
                // recreates keeps the same title, message, button label and scene.
                val upgradeShopDialog = UpgradeShopDialog()
                val bundle = Bundle()
                bundle.putString("title", title)
                bundle.putString("msg", msg)
                bundle.putString("poslabel", posLabel)
                bundle.putString("scene", scene)
                upgradeShopDialog.arguments = bundle
                // Only show the upgrade dialog once and while the activity can still host it
                try {
                    // isStateSaved is checked because showing a fragment after the state is saved
                    // throws. Any exception is logged and swallowed, so the continuation below
                    // still resumes.
                    if (!upgradeShopDialog.isAdded && fragmentManager.findFragmentByTag("UpgradeDialog") == null &&
                        !context.isFinishing && !context.isDestroyed && !fragmentManager.isStateSaved
                    ) {
                        upgradeShopDialog.show(fragmentManager, "UpgradeDialog")
                    }
                } catch (e: Exception) {
                    VLog.e("DialogHelper", "Exception :", e)
                }
                // The listener is attached whether or not show ran, and it keeps the same activity
                // for the store jump.
                upgradeShopDialog.listener = UpgradeDialogListener(context)
                // Resumes right away with null, without waiting for the user to act on the dialog.
                continuation.resume(null)
            }
        }
    }

    /**
     * Reports availability on non-tablet devices only, whatever the SDK supports.
     */
    override fun isAvailable(): Boolean {
        return !FunctionUtils.isTablet()
    }

    /**
     * Runs on every construction, after walletParam and bizContent are parsed. It uses the
     * application context from BaseLib, not the activity later passed to verify.
     */
    init {
        FaceManager.instance.initSdk(
            BaseLib.getContext(),
            "YOUR_WALLET_SDK_APP_ID",
            "AAAASgAAAABHuxX3AAEAAAAEDmZvckNvbnN0cnVjdG9yD2NvbS5iYmsuYWNjb3VudBA0Qm9nRzFwa0ltbUNjS2RTBUNsb3NlAAA"
        )
        // The log runs unconditionally after initSdk returns; the outcome of the call is not
        // checked.
        LogUtils.logByMode("WalletFaceVerifyImpl", "wallet sdk init success")
    }

    /**
     * Keeps the continuation and its owner so the SDK answer can carry the order number from
     * owner.bizContent. context is used only for the error prompt.
     */
    class FaceVerifyCallback(
        private val continuation: CancellableContinuation<FaceVerifyResult?>,
        private val owner: WalletFaceVerifyImpl,
        private val context: Context
    ) : FaceServiceCallback {
        override fun onFail(errorCode: Int, errorMsg: String, extParams: FaceResult?) {
            // Error code 30008 maps to status "3" and any other failure to "2". For example,
            // errorCode 30001 gives status "2" with code "30001".
            val resultStatus = if (errorCode == 30008) {
                "3"
            } else {
                "2"
            }
            val result = FaceVerifyResult(
                resultStatus,
                "1",
                errorCode.toString(),
                owner.bizContent.orderNo ?: ""
            )
            // Adds a prompt to the result from context and the SDK's errorMsg before resuming.
            result.applyErrorPromptOr(context, errorMsg)
            continuation.resume(result)
        }

        override fun onSuccess(errorCode: Int, errorMsg: String, extParams: FaceResult?) {
            // A success callback can still report failure: only 30000 gives status "1", any other
            // code gives "2", and this path adds no prompt.
            val resultStatus = if (errorCode == 30000) {
                "1"
            } else {
                "2"
            }
            val result = FaceVerifyResult(
                resultStatus,
                "1",
                errorCode.toString(),
                owner.bizContent.orderNo ?: ""
            )
            continuation.resume(result)
        }
    }

    /**
     * Casts the stored context to Activity for the store jump. verify always passes its
     * FragmentActivity here.
     */
    class UpgradeDialogListener(private val mContext: Context) : UpgradeShopDialog.UpgradeClickListener {
        override fun onUpgradeClick() {
            FunctionUtils.jumpToAppStoreByPackage(mContext as Activity?, "com.vivo.wallet")
        }
    }
}
