/*
 * Routes light-animation, border-effect, activity-result and permission callbacks to one target,
 * casting [target] to whatever class that callback expects. onEnd branches on kind 1 versus any
 * other, and onUpdate on kind 4 versus any other. The remaining callbacks each assume a single
 * target type, so a dispatcher must be built with the kind and target that match the listener it
 * is registered as; a mismatch fails at the cast with ClassCastException. The dispatcher keeps no
 * state beyond its two constructor values, and every change is written into the target itself.
 */
package com.evmerel.account.feature.family.ui

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import app.lighteffect.animation.LightAnimation
import com.evmerel.account.base.helper.PermissionsHelper
import com.torviria.core.utils.ShaderValueUtils
import com.vivo.systemlighteffect.base.BaseLightEffect
import kotlin.math.min
import logging.AppLog

// Shared callback object; [kind] picks the branch where several targets use the same callback.
class CallbackDispatcher(val kind: Int, val target: Any) :
    LightAnimation.EndListener,
    LightAnimation.FrameListener,
    border.BorderEffect.EffectListener,
    LightAnimation.UpdateListener,
    ActivityResultCallback<ActivityResult>,
    PermissionsHelper.ResultCallback
{
    // Kind 1 ends a surface effect's exit fade by stopping its loop group. Any other kind resets
    // the scan mesh scale and then redraws.
    override fun onEnd() {
        when (kind) {
            1 -> {
                val effect = target as com.vivo.systemlighteffect.base.BaseSurfaceLightEffect
                AppLog.d("BaseSurfaceLightEffect", "alpha exit anim end; id:" + effect.id)
                // The exit fade is over: the endless loop group (2000, initShaderEffect's) stops.
                effect.stopGroup(2000)
            }
            else -> {
                val effect = target as com.vivo.systemlighteffect.panellight.WavesNoBoundScanLightEffect
                effect.meshHolder?.let {
                    // The zero factors make this 1.0 for any finite amplitudeScale, e.g.
                    // amplitudeScale 3 gives (3 - 0) * 0 + 1 + 0 = 1.0: the scan group is back to
                    // its own size once the hide ends.
                    val offset = (effect.amplitudeScale - 0.0f) * 0.0f + 1.0f + 0.0f
                    it.scale = offset
                }
                // Runs even when meshHolder is null.
                effect.invalidateEffect()
            }
        }
    }

    // Adds elapsed / 350 to the current strokeProgress and clamps the sum at 1, so the value feeds
    // on its previous frame. For example, progress 0.5 with elapsed 70 gives 0.5 + 0.2 = 0.7, and
    // elapsed 350 or more reaches 1.0 in one step. The same value then drives the alpha before the
    // redraw.
    override fun onFrame(elapsed: Int) {
        val effect = target as com.vivo.systemlighteffect.edgelight.outergrow.FullFlowOuterGrowGradientEffect
        effect.strokeProgress = min(1.0f, elapsed / 350.0f + effect.strokeProgress)
        effect.applyAlpha(effect.strokeProgress)
        effect.invalidateEffect()
    }

    // The mesh is rebuilt from the constant 5.0 and the effect's edge inset; width and height are
    // not read. When buildMesh yields no vertices, both paint nodes keep their old geometry, but
    // updateGeometry still runs.
    override fun onSizeChanged(width: Int, height: Int) {
        val effect = target as
            com.vivo.systemlighteffect.edgelight.outergrow.FullRandomFlowOuterGrowEffect
        val mesh = effect.buildMesh(5.0f, effect.edgeInset)
        if (mesh.vertices != null) {
            // The mesh and background nodes get the same vertex, texture-coordinate and index
            // arrays, so they draw identical geometry. Both nodes must be non-null here, or the !!
            // throws.
            effect.meshPaintNode!!.apply {
                vertices = mesh.vertices
                texCoords = mesh.texCoords
                indices = mesh.indices
            }
            effect.backgroundPaintNode!!.apply {
                vertices = mesh.vertices
                texCoords = mesh.texCoords
                indices = mesh.indices
            }
        }
        effect.updateGeometry()
    }

    // Kind 4 writes v * 6.0E6 into the runtime shader. It then uses delta, the change of v since
    // the previous call, in the shift and intensity sums, and stores v in spread so the next delta
    // starts from it. Any other kind advances the particle emitter to v * 3000 as a long, e.g. v
    // 0.25 gives 750. Nothing happens when there is no emitter.
    override fun onUpdate(v: Float) {
        when (kind) {
            4 -> {
                val effect = target as com.vivo.systemlighteffect.globallight.GlobalLightNorroTra
                ShaderValueUtils.setValue(effect.runtimeShader, v * 6.0E6f)
                val previousShift = effect.shift
                val scaledSpeed = effect.scale * 0.0f
                val delta = v - effect.spread
                effect.shift = 4.0f * scaledSpeed * delta * 6.0E6f / 1000.0f / 5.0f + previousShift
                effect.intensity = scaledSpeed * 3.0f * delta * 6.0E6f / 1000.0f / 5.0f + effect.intensity
                effect.spread = v
            }
            else -> {
                val effect = target as com.vivo.systemlighteffect.panellight.KeyboardSurfaceLightEffect
                val ex = effect.scanParticleEmitter
                if (ex != null) {
                    ex.update((v * 3000f).toLong())
                }
            }
        }
    }

    // presenter is dereferenced with !! in both branches, so it must be set before the permission
    // result arrives.
    override fun onResult3(result: Boolean) {
        val activity = target as com.evmerel.account.feature.family.ui.FamilyGroupListActivity
        if (result) {
            // Source "2" is reported with the permission result; the schedule is created only when
            // it is granted (as SchedulePermissionCallback).
            activity.presenter!!.reportCalendarPermission("2", true)
            activity.createScheduleDirectly()
        } else {
            activity.presenter!!.reportCalendarPermission("2", false)
        }
    }

    override fun onActivityResult(activityResult: ActivityResult) {
        val resultCode = activityResult.resultCode
        // -1 is Activity.RESULT_OK; any other result code is ignored without logging.
        if (resultCode == -1) {
            com.vivo.ic.VLog.i("BindWeChatTask", "VoVerifyCheckResult")
            val task = target as com.evmerel.account.feature.security.task.BindWeChatTask
            // When hasRandomNum is true but randomNum is null, nothing is shown and verifyForBind3
            // is not called either.
            if (task.hasRandomNum) {
                task.randomNum?.let {
                    task.showOauthDialog(it)
                }
            } else {
                task.verifyForBind3()
            }
        }
    }
}
