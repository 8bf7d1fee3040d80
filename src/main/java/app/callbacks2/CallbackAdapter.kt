package app.callbacks2

import android.app.Activity
import android.graphics.Canvas
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import anim.FrameAnimator
import com.evmerel.account.feature.security.task.BindWeChatTask
import com.evmerel.account.function.faceverify.ui.FaceVerifyEntranceActivity
import com.torviria.core.utils.ShaderModeUtils
import com.vivo.ic.VLog
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect
import com.vivo.systemlighteffect.edgelight.outergrow.FullRandomFlowOuterGrowEffect
import com.vivo.systemlighteffect.globallight.GlobalLightWithWarpingNorroTra
import com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect
import faceverify.FaceVerifyResultHandler
import json.JsonUtils
import logging.LogUtils
import org.json.JSONObject
import border.BorderEffect
import shader.MeshShader
import shaderutil.ShaderActivation
import shaderutil.ShaderEndLevel
import shaderutil.ShaderLevel
import shaderutil.ShaderProgress
import shaderutil.ShaderStartLevel
import verify.ResultListener

/**
 * target must match the listener method being invoked; each override casts it to a different type.
 * kind matters only in onFrame.
 */
class CallbackAdapter(
    val kind: Int,
    val target: Any?
) : BorderEffect.DrawCallback, FrameAnimator.FrameListener, OnApplyWindowInsetsListener, BorderEffect.EffectListener,
    ResultListener, FrameAnimator.ResetListener, ActivityResultCallback<Any?> {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.mImpl.f(7).d
        (target as View).setPadding(0, 0, 0, bottom)
        // Returned unconsumed, so views further down still receive the same insets.
        return insets
    }

    override fun draw(canvas: Canvas) {
        canvas.clipPath((target as BaseSurfaceLightEffect).clipPath)
    }

    override fun onActivityResult(value: Any?) {
        val task = target as BindWeChatTask?
        val result = value as ActivityResult?
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            if (data != null) {
                val json = data.getStringExtra("result")
                VLog.i("BindWeChatTask", "doVerifyResult() enter")
                LogUtils.debug("BindWeChatTask", "json=$json")
                if (json != null) {
                    try {
                        val jsonObject = JSONObject(json)
                        val code = JsonUtils.getJsonInt("code", jsonObject)
                        if (code == 0) {
                            val dataObject = JsonUtils.getJsonObject("data", jsonObject)
                            val randomNum = JsonUtils.getJsonString("randomNum", dataObject)
                            // A null task or randomNum throws NullPointerException here, which the
                            // catch below logs instead of propagating.
                            task!!.showOauthDialog(randomNum!!)
                        }
                    } catch (e: Exception) {
                        VLog.e("BindWeChatTask", "doVerifyResult()", e)
                    }
                }
            }
        }
    }

    override fun onReset() {
        val emitter = (target as KeyboardSurfaceLightEffect).scanParticleEmitter
        // Clearing timing, frames and buffers makes the next frame start from scratch. A null
        // emitter is left as is.
        if (emitter != null) {
            emitter.startTime = 0L
            emitter.lastFrameTime = 0L
            emitter.currentFrame = null
            emitter.previousFrame = null
            emitter.frameWidth = 0
            emitter.frameHeight = 0
            emitter.positionBuffer = null
            emitter.colorBuffer = null
            emitter.sizeBuffer = null
        }
    }

    override fun onResult(result: String?) {
        val defaultCode = FaceVerifyEntranceActivity.DEFAULT_CODE
        FaceVerifyResultHandler.handle(target as FaceVerifyEntranceActivity, result)
    }

    override fun onFrame(elapsedMs: Int) {
        when (kind) {
            1 -> {
                val effect = target as FullFlowOuterGrowGradientEffect
                // Fades by 1 per second, floored at 0, e.g. 0.5 after a 16 ms frame becomes 0.484.
                effect.strokeProgress = Math.max(0.0f, effect.strokeProgress - elapsedMs / 1000.0f)
                effect.applyAlpha(effect.strokeProgress)
                effect.requestRender()
            }
            else -> {
                val effect = target as FullRandomFlowOuterGrowEffect
                // Rises to 1 over 500 ms, e.g. a 16 ms frame adds 0.032.
                effect.phase = Math.min(1.0f, effect.phase + elapsedMs / 500.0f)
                val shader = effect.meshShader
                ShaderProgress.update(shader, effect.phase)
                val transition = shader.transition
                // While idle, delayRemaining counts down in milliseconds. Once it reaches 0 or
                // below, a new transition with random offsets and weights starts.
                if (!transition.running) {
                    val delay = shader.delayRemaining
                    if (delay <= 0.0f) {
                        transition.running = true
                        transition.elapsed = 0.0f
                        transition.offset0 = MeshShader.pickInRange(shader.outerOffsetMin, shader.outerOffsetMax)
                        transition.offset1 = MeshShader.pickInRange(shader.middleOffsetMin, shader.middleOffsetMax)
                        transition.offset2 = MeshShader.pickInRange(shader.outerOffsetMin, shader.outerOffsetMax)
                        val durationScale = MeshShader.pickInRange(shader.durationScaleMin, shader.durationScaleMax)
                        // E.g. offsets 0.2 + 0.3 + 0.2 with scale 1000 give 700. A sum of 0 or
                        // less ends the transition in the same frame.
                        transition.duration = (transition.offset0 + transition.offset1 + transition.offset2) * durationScale
                        transition.weight0 = MeshShader.pickInRange(shader.outerWeightMin, shader.outerWeightMax)
                        transition.weight1 = MeshShader.pickInRange(shader.middleWeightMin, shader.middleWeightMax)
                        transition.weight2 = MeshShader.pickInRange(shader.outerWeightMin, shader.outerWeightMax)
                        ShaderStartLevel.update(shader, shader.startLevel)
                        ShaderEndLevel.update(shader, shader.baseLevel)
                        ShaderActivation.update(shader, 1.0f)
                        val mode = shader.mode
                        // Mode 2 picks 0 or 1 at random for each transition.
                        if (mode == 2) {
                            ShaderModeUtils.applyMode(shader, (if (Math.random() > 0.5) 1.0f else 0.0f))
                        } else {
                            ShaderModeUtils.applyMode(shader, mode.toFloat())
                        }
                        shader.setOffset(transition.offset0, 0)
                        shader.setOffset(transition.offset1, 1)
                        shader.setOffset(transition.offset2, 2)
                    } else {
                        shader.delayRemaining = delay - elapsedMs
                    }
                }
                // Read again so a transition started above also advances in this same frame.
                val activeTransition = shader.transition
                if (activeTransition.running) {
                    val elapsed = activeTransition.elapsed
                    val duration = activeTransition.duration
                    if (elapsed < duration) {
                        activeTransition.elapsed = elapsed + elapsedMs
                        // Level moves from startLevel toward baseLevel plus the three offsets.
                        // E.g. start 0, base 1, offsets summing to 0.5 and fraction 0.4 give 0.6.
                        val fraction = Math.min(1.0f, activeTransition.elapsed / duration)
                        ShaderLevel.update(
                            shader,
                            shader.startLevel + ((shader.baseLevel + activeTransition.offset0 + activeTransition.offset1 + activeTransition.offset2 - shader.startLevel) * fraction)
                        )
                        shader.setWeight(activeTransition.weight0, 0)
                        shader.setWeight(activeTransition.weight1, 1)
                        shader.setWeight(activeTransition.weight2, 2)
                    } else {
                        // On finishing, a new random idle delay is drawn and activation drops to
                        // 0.
                        activeTransition.running = false
                        shader.delayRemaining = MeshShader.pickInRange(shader.delayMin, shader.delayMax)
                        ShaderActivation.update(shader, 0.0f)
                    }
                }
                effect.requestRender()
            }
        }
    }

    override fun onSizeChanged(width: Int, height: Int) {
        val bounds = (target as GlobalLightWithWarpingNorroTra).warpEffect;
        // Bounds always restart at the origin and cover the full new size.
        bounds.left = 0.0f;
        bounds.top = 0.0f;
        bounds.right = width.toFloat();
        bounds.bottom = height.toFloat();
    }

}
