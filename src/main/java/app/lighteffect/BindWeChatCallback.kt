/*
 * Drives two unrelated flows. onUpdate eases a gradient stroke from a wide, rounded, heavily
 * blurred outline towards a narrower, square-cornered, sharper one as the animated fraction goes
 * from 0 to 1. onResult forwards a successful WeChat authorization result to the bind task. Each
 * path casts target and extra to its own types, so an instance must only be registered for the
 * role its arguments match.
 */
package app.lighteffect

import android.graphics.BlurMaskFilter
import android.text.TextUtils
import app.lighteffect.animation.LightAnimation
import app.switchui.CommonUtils
import auth.wrapper.AuthInfo
import auth.wrapper.OAuthCallback
import border.BorderEffect
import com.evmerel.account.feature.security.task.BindWeChatTask
import com.vivo.systemlighteffect.image.ImageLoadingEffect2

/*
 同时用作灯效动画的更新监听和微信授权回调，target 与 extra 的实际类型由所走的回调决定
 */
class BindWeChatCallback(@JvmField val target: Any?, @JvmField val extra: Any?) : LightAnimation.UpdateListener, OAuthCallback {

    /**
     * Both corner radii scale linearly with 1 - f. For example, with a phase of 40 at f = 0.25,
     * radiusX is 30.
     */
    override fun onUpdate(f: Float) {
        val view: ImageLoadingEffect2 = target as ImageLoadingEffect2
        val phase = view.phase
        val remaining = 1.0f - f
        val radiusY = remaining * view.progress
        val gradientStroke = extra as BorderEffect.GradientStroke
        gradientStroke.radiusX = remaining * phase
        gradientStroke.radiusY = radiusY
        // At f = 0.5 the blur radius is 18 and the stroke 37.5; at f = 1 the radius is 3, the
        // stroke 25, and both corner radii reach zero.
        val blurMaskFilter = BlurMaskFilter(30.0f * (1.1f - f), BlurMaskFilter.Blur.NORMAL)
        val paint = gradientStroke.paint
        paint.setMaskFilter(blurMaskFilter)
        paint.setStrokeWidth((1.0f - (f * 0.5f)) * 50.0f)
    }

    override fun onResult(result: AuthInfo) {
        CommonUtils.logByMode("BindWeChatTask", "doOAuth(), onResult=$result")
        // Any non-zero code or empty message is only logged. A task with no third-party login info
        // also drops the result.
        if (result.code == 0 && !TextUtils.isEmpty(result.message)) {
            val bindWeChatTask: BindWeChatTask = target as BindWeChatTask
            val info = bindWeChatTask.thirdPartyLoginInfo
            if (info != null) {
                bindWeChatTask.doOAuthBindManager2(extra as String?, "0", result.message, info)
            }
        }
    }
}
