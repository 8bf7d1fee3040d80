/*
 * Adapts one object to several callback interfaces for lighting effects, window insets, link
 * clicks and activity results, acting on whatever object is passed as target. Each callback method
 * casts target to the one type it needs, so an instance only works for the callback that matches
 * its target; any other call throws ClassCastException. Only onFrame reads kind, to choose between
 * two frame-update paths. The second path runs a timed wave transition kept in the shader's own
 * fields: a random delay, then a randomly sized move that ends and re-arms the delay.
 */
package app.callbacks2

import android.app.Activity
import android.graphics.Canvas
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.lighteffect.animation.LightAnimation
import com.evmerel.account.base.listener.LinkClickListener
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
import ambient.node.AnimationShaderUniforms
import ambient.node.BallShaderUniforms
import ambient.node.ExpandShaderUniforms
import ambient.node.SpeedShaderUniforms
import ambient.node.WaveShaderUniforms
import shaders.WaveShaderParams

/**
 * kind selects the onFrame branch, where 1 means the gradient effect and any other value means the
 * random-flow effect; target is the object every callback casts and acts on.
 */
class CallbackAdapter(
    val kind: Int,
    val target: Any?
) : BorderEffect.DrawCallback, LightAnimation.FrameListener, OnApplyWindowInsetsListener, BorderEffect.EffectListener,
    LinkClickListener, LightAnimation.EndListener, ActivityResultCallback<Any?> {

    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Only the bottom inset is applied; the other padding sides are forced to zero, replacing
        // any padding the view had.
        val bottom = insets.getInsets(7).bottom
        (target as View).setPadding(0, 0, 0, bottom)
        // The insets are returned unconsumed, so views further down the tree still receive them.
        return insets
    }

    override fun draw(canvas: Canvas) {
        // Every later drawing on this canvas is clipped to the effect's cached path; if pathCache
        // is null, Kotlin's non-null parameter check throws.
        canvas.clipPath((target as BaseSurfaceLightEffect).pathCache)
    }

    /**
     * Acts only on a RESULT_OK result whose intent carries a "result" JSON string with code 0; any
     * other outcome ends quietly.
     */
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
                            // The !! operators throw if the task or randomNum is null, and the
                            // catch below logs that like a JSON error instead of letting it
                            // escape.
                            task!!.showOauthDialog(randomNum!!)
                        }
                    } catch (e: Exception) {
                        VLog.e("BindWeChatTask", "doVerifyResult()", e)
                    }
                }
            }
        }
    }

    override fun onEnd() {
        // Clears the emitter's timing, its particle lists and counts, and drops its vertex, colour
        // and texture arrays, so the next run starts from nothing.
        val emitter = (target as KeyboardSurfaceLightEffect).scanParticleEmitter
        if (emitter != null) {
            emitter.lastEmitTime = 0L
            emitter.lastUpdateTime = 0L
            emitter.activeHead = null
            emitter.freeHead = null
            emitter.aliveCount = 0
            emitter.freeCount = 0
            emitter.verts = null
            emitter.colors = null
            emitter.texCoords = null
        }
    }

    override fun onLinkClick(url: String?) {
        // All handling of the clicked URL is left to FaceVerifyResultHandler, with the entrance
        // activity as its context.
        FaceVerifyResultHandler.handle(target as FaceVerifyEntranceActivity, url)
    }

    override fun onFrame(elapsedMs: Int) {
        when (kind) {
            1 -> {
                val effect = target as FullFlowOuterGrowGradientEffect
                // Fades the stroke out by one unit per second and clamps it at zero; for example
                // 0.5 with a 100 ms frame becomes 0.4.
                effect.strokeProgress = Math.max(0.0f, effect.strokeProgress - elapsedMs / 1000.0f)
                effect.applyAlpha(effect.strokeProgress)
                effect.invalidateEffect()
            }
            else -> {
                val effect = target as FullRandomFlowOuterGrowEffect
                // Fades in over 500 ms and clamps at 1; for example 0.2 with a 250 ms frame
                // becomes 0.7.
                effect.phase = Math.min(1.0f, effect.phase + elapsedMs / 500.0f)
                val shader = effect.meshShader
                AnimationShaderUniforms.setAlpha(shader, effect.phase)
                val transition = shader.transition
                // When idle, the transition either starts, once the remaining delay has run out,
                // or counts that delay down by this frame's milliseconds.
                if (!transition.running) {
                    val delay = shader.delayRemaining
                    if (delay <= 0.0f) {
                        transition.running = true
                        transition.elapsed = 0.0f
                        transition.offset0 = WaveShaderParams.pickInRange(shader.outerOffsetMin, shader.outerOffsetMax)
                        transition.offset1 = WaveShaderParams.pickInRange(shader.middleOffsetMin, shader.middleOffsetMax)
                        transition.offset2 = WaveShaderParams.pickInRange(shader.outerOffsetMin, shader.outerOffsetMax)
                        val durationScale = WaveShaderParams.pickInRange(shader.durationScaleMin, shader.durationScaleMax)
                        // The duration grows with the total travel; for example offsets 0.1, 0.2
                        // and 0.1 with a scale of 1000 give 400.
                        transition.duration = (transition.offset0 + transition.offset1 + transition.offset2) * durationScale
                        transition.weight0 = WaveShaderParams.pickInRange(shader.outerWeightMin, shader.outerWeightMax)
                        transition.weight1 = WaveShaderParams.pickInRange(shader.middleWeightMin, shader.middleWeightMax)
                        transition.weight2 = WaveShaderParams.pickInRange(shader.outerWeightMin, shader.outerWeightMax)
                        ExpandShaderUniforms.setStartPos(shader, shader.startLevel)
                        WaveShaderUniforms.setEndPos(shader, shader.baseLevel)
                        BallShaderUniforms.setActive(shader, 1.0f)
                        val mode = shader.mode
                        // Mode 2 picks mode 1 or 0 at random with even odds each time a transition
                        // starts; other modes pass through as they are.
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
                // The transition is read again because one that started in this frame must also
                // advance in this same frame.
                val activeTransition = shader.transition
                if (activeTransition.running) {
                    val elapsed = activeTransition.elapsed
                    val duration = activeTransition.duration
                    // Once the elapsed time reaches the duration, the next frame stops the
                    // transition, picks a new random delay and deactivates the ball. A zero
                    // duration ends on the same frame it starts.
                    if (elapsed < duration) {
                        activeTransition.elapsed = elapsed + elapsedMs
                        val fraction = Math.min(1.0f, activeTransition.elapsed / duration)
                        // Interpolates from startLevel toward baseLevel plus all three offsets;
                        // for example start 0, base 1, offsets summing to 0.4 and fraction 0.5
                        // give 0.7.
                        SpeedShaderUniforms.setWavePos(
                            shader,
                            shader.startLevel + ((shader.baseLevel + activeTransition.offset0 + activeTransition.offset1 + activeTransition.offset2 - shader.startLevel) * fraction)
                        )
                        shader.setWeight(activeTransition.weight0, 0)
                        shader.setWeight(activeTransition.weight1, 1)
                        shader.setWeight(activeTransition.weight2, 2)
                    } else {
                        activeTransition.running = false
                        shader.delayRemaining = WaveShaderParams.pickInRange(shader.delayMin, shader.delayMax)
                        BallShaderUniforms.setActive(shader, 0.0f)
                    }
                }
                // Redraws on every frame, whether the transition is idle, running or just ended.
                effect.invalidateEffect()
            }
        }
    }

    override fun onSizeChanged(width: Int, height: Int) {
        // Sets the warp bounds to the full view size with the origin at the top-left corner.
        val bounds = (target as GlobalLightWithWarpingNorroTra).warpEffect;
        bounds.left = 0.0f;
        bounds.top = 0.0f;
        bounds.right = width.toFloat();
        bounds.bottom = height.toFloat();
    }

}
