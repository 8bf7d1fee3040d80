/*
 * Routes animation end and cancel events by an integer type, casting the stored value to the class
 * that type expects. Type 0 continues an interceptor chain, type 1 marks a popup window's anchor
 * view selected, type 2 hides a login screen's QR code layout, and every other type tells a
 * FaceVerifyControl its animation finished and runs its finish callback if one is set.
 */
package app.chain

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.evmerel.account.feature.login.pad.login.PadScanLoginActivity
import popupwindow.TorviRiaListPopupWindow
import faceverify.FaceVerifyControl

/**
 * 根据类型分发动画结束、取消时的处理
 */
class MultiAnimatorListener(private val viewType: Int, private val value: Any) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        // A value whose class does not match the type makes the cast throw ClassCastException.
        when (viewType) {
            TYPE_SHRINK_VIEW -> {
                super.onAnimationEnd(animation)
                (value as RealInterceptorChain).proceed()
            }

            TYPE_FACE_VERIFY_BUTTON -> {
                (value as TorviRiaListPopupWindow).anchorView.isSelected = true
            }

            TYPE_BEGIN_QR_PREPARE_ANIMATION -> {
                super.onAnimationEnd(animation)
                (value as PadScanLoginActivity).qrCodeLayout.visibility = View.GONE
            }

            else -> {
                super.onAnimationEnd(animation)
                val faceVerifyControl = value as FaceVerifyControl
                faceVerifyControl.onAnimationFinished()
                faceVerifyControl.finishCallback?.onFinish()
            }
        }
    }

    /**
     * Only type 1 does its own work on cancel, marking the anchor selected as on end; other types
     * just call the base method.
     */
    override fun onAnimationCancel(animation: Animator) {
        when (viewType) {
            TYPE_FACE_VERIFY_BUTTON -> {
                (value as TorviRiaListPopupWindow).anchorView.isSelected = true
            }
            else -> super.onAnimationCancel(animation)
        }
    }

    companion object {
        const val TYPE_SHRINK_VIEW = 0
        private const val TYPE_FACE_VERIFY_BUTTON = 1
        private const val TYPE_BEGIN_QR_PREPARE_ANIMATION = 2
    }
}
