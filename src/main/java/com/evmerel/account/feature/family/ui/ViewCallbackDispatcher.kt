/*
 * Routes window-insets, renderer-frame, animation update, end and finish, link-click and
 * permission callbacks to one target, casting [target] to the class each callback needs. onEnd,
 * onLinkClick and onUpdate branch on kind, while the other callbacks assume a single target type.
 * The heaviest path is an ambient effect node's hide animation (kind 3 in onUpdate). It maps
 * progress f to paint alpha, shader size, stroke size and stroke position for each effect type and
 * edge direction. All state lives in the targets.
 */
package com.evmerel.account.feature.family.ui

import ambient.node.AmbientEffectNode
import ambient.node.ShaderEffects
import ambient.node.WaveShaderUniforms
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.lighteffect.animation.AnimationManager
import app.lighteffect.animation.LightAnimation
import com.evmerel.account.base.helper.PermissionsHelper
import com.torviria.core.utils.ShaderSizeUtils
import com.evmerel.account.base.listener.LinkClickListener
import account.login.BaseLoginActivity
import logging.AppLog
import app.navigation.ScanQrNavigator
import previewview.VideoPreviewView
import lighteffect.drawable.BaseEffectDrawable
import border.BorderEffect
import wallpaper.BaseWallpaperRenderer

// Shared callback object for views and light effects; [kind] picks the branch where several targets use the same callback.
class ViewCallbackDispatcher(val kind: Int, val target: Any) :
    PermissionsHelper.ResultCallback,
    LinkClickListener,
    BaseWallpaperRenderer.FrameListener,
    LightAnimation.UpdateListener,
    OnApplyWindowInsetsListener,
    LightAnimation.EndListener,
    AnimationManager.FinishListener
{
    // Pads the target at the bottom by the system-bar inset and resets the other three paddings to
    // 0. The insets are returned unconsumed, so further listeners still receive them.
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
        (target as View).setPadding(0, 0, 0, bottom)
        return insets
    }

    // Every renderer frame asks the preview view to render again.
    override fun onFrame() {
        (target as VideoPreviewView).requestRender()
    }

    // Kind 7 ends the vibrancy flow animation. Any other kind sets the scan progress back to 0
    // and, when an arc paint exists, calls setPaintHdrBrightness on it with false and 1.0.
    override fun onEnd() {
        when (kind) {
            7 -> (target as com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowVibrancyEffect).onFlowAnimationEnd()
            else -> {
                val effect = target as com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect
                effect.applyProgress(0.0f)
                val paint = effect.arcPaint
                if (paint != null) {
                    androidx.appcompat.widget.SecurityWrapHelpers.setPaintHdrBrightness(paint, false, 1.0f)
                }
            }
        }
    }

    override fun onFinish() {
        // When the reference yields null, no redraw is requested. postInvalidate posts the
        // request, so this works off the UI thread.
        val view = (target as BaseEffectDrawable).viewRef.get()
        if (view != null) {
            view.postInvalidate()
        }
    }

    override fun onResult3(result: Boolean) {
        val activity = target as CreateFamilyGuideActivity
        // A denial does nothing. A grant opens the QR scanner and passes the activity's code
        // receiver for the result.
        if (result) {
            ScanQrNavigator.openScanQrCode(activity, activity.codeResultReceiver)
        }
    }

    override fun onLinkClick(url: String?) {
        when (kind) {
            1 -> {
                // Kind 1 opens the url in the banner web page only while the dialog still has an
                // activity.
                val it = target as com.evmerel.account.feature.login.popuplogin.dialog.AccountFreezeDialog
                val activity = it.activity
                if (activity != null) {
                    com.evmerel.account.function.web.BannerWebActivity.startWithUrl(activity, url)
                }
            }
            else -> {
                val it = target as com.evmerel.account.feature.login.popuplogin.widget.CommonPrivacyView
                // A rapid repeat click returns before the keyboard is hidden, so a double tap
                // opens only one page or dialog.
                if (!com.evmerel.account.base.utils.FunctionUtils.isNotRapidClick()) {
                    return
                }
                val keyCallback = it.keyBoardCallback
                keyCallback?.onHideInputKeyboard()
                var baseLoginActivity: BaseLoginActivity? = null
                // The value "permission" shows a permission-state dialog instead of a page.
                // Tablets get the pad dialog and return early, while other devices get
                // showPermissionStateDialog(false). Either way, nothing is shown unless the view's
                // context is a BaseLoginActivity.
                if ("permission" == url) {
                    if (com.evmerel.account.base.utils.FunctionUtils.isTablet()) {
                        val ctx = it.getContext()
                        if (ctx is BaseLoginActivity) {
                            baseLoginActivity = ctx
                        }
                        baseLoginActivity?.showPadPermissionStateDialog()
                        return
                    }
                    val ctx = it.getContext()
                    if (ctx is BaseLoginActivity) {
                        baseLoginActivity = ctx
                    }
                    baseLoginActivity?.showPermissionStateDialog(false)
                } else {
                    // Any other url opens in the banner web activity. The system
                    // "activity_open_enter" animation is then looked up by name and used as the
                    // enter transition, but only when the context is a BaseLoginActivity.
                    // getIdentifier gives 0 when no such resource exists.
                    com.evmerel.account.function.web.BannerWebActivity.startWithUrl(it.getContext(), url)
                    val ctx = it.getContext()
                    if (ctx is BaseLoginActivity) {
                        baseLoginActivity = ctx
                    }
                    if (baseLoginActivity != null) {
                        baseLoginActivity.overridePendingTransition(
                            baseLoginActivity.getResources().getIdentifier(
                                "activity_open_enter",
                                "anim",
                                "android"
                            ), 0
                        )
                    }
                }
            }
        }
    }

    override fun onUpdate(f: Float) {
        when (kind) {
            3 -> {
                val effect = target as AmbientEffectNode
                AppLog.d("AmbientEffectNode", "${effect.effectId}doHideAnimation value = $f mLastAppearAnimationValue= ${effect.alphaFraction} animation:${effect.hideAnimation.hashCode()}")
                // A NaN value ends the hide at once: the listener hears that it finished, and no
                // alpha, size or position is written.
                if (f.isNaN()) {
                    AppLog.w("AmbientEffectNode", "${effect.effectId}doHideAnimation 直接结束")
                    val it = effect.hideAnimationListener
                    if (it != null) {
                        it.onHideAnimationEnd()
                    }
                    return
                }
                // remaining goes from 1 to 0 as f goes from 0 to 1. Alpha is alphaFraction *
                // remaining * 255, truncated, e.g. alphaFraction 0.8 and f 0.25 give 0.8 * 0.75 *
                // 255 = 153.
                val remaining = 1.0f - f
                effect.paint.alpha = (effect.alphaFraction * remaining * 255.0f).toInt()
                val effectType = effect.effectType
                // Types 1 and 4 only shrink a corner radius. Type 2 shrinks a strip along one
                // edge. Every other type shrinks a square gradient stroke, and only when the
                // shader is a runtime shader.
                if (effectType != 1 && effectType != 4) {
                    val strk = effect.renderer
                    if (effectType == 2) {
                        if (ShaderEffects.isRuntimeShader(effect.shader)) {
                            ShaderEffects.setAlpha(WaveShaderUniforms.castToRuntimeShader(effect.shader), effect.alphaFraction * remaining)
                        }
                        // Directions 0 and 2 shrink the x length from effectWidth down to
                        // effectHeight; directions 1 and 3 do the same along y. Shader and stroke
                        // always get the same size. For example, width 1000, height 40,
                        // alphaFraction 1 and f 0.5 give (1000 - 40) * 0.5 + 40 = 520.
                        when (effect.edgeDirection) {
                            0 -> {
                                val shader = WaveShaderUniforms.castToRuntimeShader(effect.shader)
                                val height = effect.effectHeight.toFloat()
                                ShaderSizeUtils.setSize(shader, (effect.effectWidth - height) * remaining * effect.alphaFraction + height, height)
                                val strokeHeight = effect.effectHeight.toFloat()
                                strk.setSize((effect.effectWidth - strokeHeight) * remaining * effect.alphaFraction + strokeHeight, strokeHeight)
                                strk.setPosition(effect.offsetX.toFloat(), effect.offsetY.toFloat())
                            }
                            2 -> {
                                val shader = WaveShaderUniforms.castToRuntimeShader(effect.shader)
                                val height = effect.effectHeight.toFloat()
                                ShaderSizeUtils.setSize(shader, (effect.effectWidth - height) * remaining * effect.alphaFraction + height, height)
                                val strokeHeight = effect.effectHeight.toFloat()
                                strk.setSize((effect.effectWidth - strokeHeight) * remaining * effect.alphaFraction + strokeHeight, strokeHeight)
                                val offsetX = effect.offsetX.toFloat()
                                strk.setPosition(androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd(effect.effectWidth.toFloat(), effect.effectHeight.toFloat(), f, offsetX), effect.offsetY.toFloat())
                            }
                            1 -> {
                                val shader = WaveShaderUniforms.castToRuntimeShader(effect.shader)
                                val width = effect.effectWidth.toFloat()
                                ShaderSizeUtils.setSize(shader, width, (effect.effectHeight - width) * remaining * effect.alphaFraction + width)
                                val strokeWidth = effect.effectWidth.toFloat()
                                strk.setSize(strokeWidth, (effect.effectHeight - strokeWidth) * remaining * effect.alphaFraction + strokeWidth)
                                strk.setPosition(effect.offsetX.toFloat(), effect.offsetY.toFloat())
                            }
                            3 -> {
                                val shader = WaveShaderUniforms.castToRuntimeShader(effect.shader)
                                val width = effect.effectWidth.toFloat()
                                ShaderSizeUtils.setSize(shader, width, (effect.effectHeight - width) * remaining * effect.alphaFraction + width)
                                val strokeWidth = effect.effectWidth.toFloat()
                                strk.setSize(strokeWidth, (effect.effectHeight - strokeWidth) * remaining * effect.alphaFraction + strokeWidth)
                                val offsetX = effect.offsetX.toFloat()
                                val offsetY = effect.offsetY.toFloat()
                                // Position plus length stays at offsetY + effectWidth +
                                // (effectHeight - effectWidth) * alphaFraction for every f, so the
                                // far end holds still and the strip shrinks toward it. Directions
                                // 0 and 1 keep the start position fixed instead.
                                strk.setPosition(offsetX, (effect.effectHeight - effect.effectWidth) * f * effect.alphaFraction + offsetY)
                            }
                        }
                    } else if (ShaderEffects.isRuntimeShader(effect.shader)) {
                        ShaderEffects.setAlpha(WaveShaderUniforms.castToRuntimeShader(effect.shader), effect.alphaFraction * remaining)
                        val shader = WaveShaderUniforms.castToRuntimeShader(effect.shader)
                        // The square shrinks from effectWidth to 2 * lastProgress. For example,
                        // width 400, lastProgress 20, alphaFraction 1 and f 0.5 give (400 - 40) *
                        // 0.5 + 40 = 220.
                        val shaderInset = effect.lastProgress * 2.0f
                        val shaderSize = (effect.effectWidth - shaderInset) * remaining * effect.alphaFraction + shaderInset
                        ShaderSizeUtils.setSize(shader, shaderSize, shaderSize)
                        val strokeInset = effect.lastProgress * 2.0f
                        val strokeSize = (effect.effectWidth - strokeInset) * remaining * effect.alphaFraction + strokeInset
                        strk.setSize(strokeSize, strokeSize)
                        val gradient = strk as BorderEffect.GradientStroke
                        // Both gradient ends are scaled by remaining * alphaFraction, so both
                        // reach 0 at f = 1.
                        val start = effect.targetGradientStart * remaining
                        val fraction = effect.alphaFraction
                        val end = effect.targetGradientEnd * remaining * fraction
                        gradient.gradientStart = start * fraction
                        gradient.gradientEnd = end
                        val offsetX = effect.offsetX.toFloat()
                        // shrink + travel offsets the stroke so its centre stays at offsetX +
                        // effectWidth / 2 for every f and alphaFraction. With the numbers above,
                        // halfExtent 180, shrink 0 and travel 90 give offset 90, and 90 + 220 / 2
                        // = 200.
                        val halfExtent = effect.effectWidth / 2.0f - effect.lastProgress
                        val shrink = (1.0f - fraction) * halfExtent
                        val travel = (halfExtent - shrink) * f
                        strk.setPosition(offsetX + shrink + travel, shrink + effect.offsetY + travel)
                    }
                } else {
                    val fraction = effect.alphaFraction
                    // The radius goes from gradientRadius down to lastProgress, e.g. radius 100,
                    // lastProgress 10, fraction 1 and f 0.25 give 90 * 0.75 + 10 = 77.5. When
                    // alphaFraction is 0 or less, the last radius is left as it was.
                    if (fraction > 0.0f) {
                        val radius = effect.gradientRadius.toFloat()
                        val minWidth = effect.lastProgress.toFloat()
                        val animatedValue2 = (radius - minWidth) * fraction * remaining + minWidth
                        val stroke = effect.renderer
                        if (effectType == 1) {
                            (stroke as BorderEffect.ShapeStroke).setRadius(animatedValue2)
                        } else if (effectType == 4) {
                            (stroke as BorderEffect.GlowStroke).radius = animatedValue2
                        }
                    }
                }
            }
            // Kind 4 ignores f and only refreshes the surface shader.
            4 -> {
                val effect = target as com.vivo.systemlighteffect.base.BaseSurfaceLightEffect
                effect.shader.refresh()
            }
            // Kind 9 rotates from -30 at f 0 to 0 at f 1, e.g. f 0.5 gives -15.
            9 -> {
                val stroke = target as BorderEffect.GradientStroke
                stroke.rotation = f * 30.0f + -30.0f
            }
            else -> {
                val effect = target as com.vivo.systemlighteffect.meshwarp.MeshWarpingEffect
                effect.warpState.progress = f
            }
        }
    }
}
