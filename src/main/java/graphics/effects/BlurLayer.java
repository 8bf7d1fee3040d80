/*
 * Renders content through a runtime-shader blur at reduced resolution, using two render nodes.
 * buildKernel turns a blur radius into normalized Gaussian tap weights and offsets, pushes them
 * into the shader parameters and then rebuilds the render effects. updateEffects wraps the shader
 * into one render effect for each node. render records the caller's drawing into the inner node at
 * width and height divided by scale. It then records that node into the outer node, placed at the
 * scaled offset, and returns the outer node.
 */
package graphics.effects;

import ambient.node.AnimationShaderUniforms;
import ambient.node.ExpandShaderUniforms;
import ambient.node.FlowShaderUniforms;
import ambient.node.ShaderEffects;
import ambient.node.GradientShaderUniforms;
import ambient.node.SpeedShaderUniforms;
import ambient.node.TextureShaderFactory;
import ambient.node.WaveShaderUniforms;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.RuntimeShader;
import android.os.SystemClock;

import androidx.appcompat.widget.BlurNodeCalls;
import androidx.appcompat.widget.OutputNodeCalls;
import androidx.appcompat.widget.RenderNodePositionCalls;

import com.evmerel.account.feature.login.popuplogin.methods.onekey.PopupLoginOneKeyListener;
import com.torviria.core.utils.RenderEffectCalls;

import com.torviria.core.utils.VReflectionUtils;

import effects.HdrShaderParams;

public final class BlurLayer {
    public final HdrShaderParams shaderHolder;
    public final HdrShaderParams shaderState;  // Alias for shaderHolder
    public final RuntimeShader runtimeShader; // Cached from shaderState.shader in constructor
    public float width;
    public float height;
    public float offsetX;
    public float offsetY;
    public float scale = 1.0f;
    public final RenderNode blurNode;
    public RenderEffect blurEffect;
    public RenderEffect shadowEffect;
    public final RenderNode outputNode;

    /**
     * Here scale is the divisor render applies to sizes and offsets; a value of 4 records a 1080
     * by 1920 area into a 270 by 480 node.
     */
    public BlurLayer(float scale) {
        new Paint();
        this.shaderHolder = new HdrShaderParams();
        this.shaderState = this.shaderHolder;
        this.runtimeShader = this.shaderState.shader; // Get RuntimeShader from the field 'shader' in HdrShaderParams
        this.blurNode = BlurNodeCalls.newBlurNode();
        this.outputNode = OutputNodeCalls.newOutputNode();
        this.scale = scale;
    }

    public final void updateEffects() {
        // Both effects are built only if the params object exposes a non-null shader; otherwise
        // blurEffect stays null and every render call retries this.
        if (this.shaderState != null) { // shaderState is an alias to shaderHolder (HdrShaderParams)
            if (this.runtimeShader != null) {
                blurEffect = ShaderEffects.createInputShaderEffect(this.runtimeShader);
                shadowEffect = GradientShaderUniforms.createInputEffect(this.shaderState); // Passes HdrShaderParams instance
                RenderEffectCalls.setRenderEffect(blurNode, blurEffect);
                RenderEffectCalls.setRenderEffect(outputNode, shadowEffect);
                SystemClock.elapsedRealtime();
            }
        }
    }

    public final RenderNode render(PopupLoginOneKeyListener configurableDrawable) {
        // Sizes and offsets are truncated to whole pixels after dividing by scale, so a width of
        // 1081 at scale 2 becomes 540.
        int blurWidth = (int) (this.width / scale);
        int blurHeight = (int) (this.height / scale);
        int offsetX = (int) (this.offsetX / scale);
        int offsetY = (int) (this.offsetY / scale);
        // Effects are built lazily on the first render unless buildKernel has already built them.
        if (blurEffect == null) {
            updateEffects();
        }
        blurNode.setPosition(0, 0, blurWidth, blurHeight);
        Canvas blurNodeCanvas = blurNode.beginRecording();
        VReflectionUtils.setCanvasNightMode(blurNodeCanvas, 0);
        configurableDrawable.drawEffect(blurNodeCanvas);
        blurNode.endRecording();
        // The outer node covers the same scaled size as the inner node, shifted by the scaled
        // offset.
        RenderNodePositionCalls.setNodePosition(outputNode, offsetX, offsetY, offsetX + blurWidth, blurHeight + offsetY);
        Canvas outputNodeCanvas = outputNode.beginRecording();
        VReflectionUtils.setCanvasNightMode(outputNodeCanvas, 0);
        outputNodeCanvas.drawRenderNode(blurNode);
        outputNode.endRecording();
        return outputNode;
    }

    /**
     * f is the blur radius in taps. Its whole part i is the number of full-weight taps beside the
     * centre, and its fractional part scales tap i, so the kernel grows smoothly between integers.
     * f must stay below 100 so that tap i fits the 100-slot arrays.
     */
    public final void buildKernel(float f) {
        if (f > 0.0f) {
            HdrShaderParams backlightShaderState = shaderHolder;
            int i = (int) f;
            float f2 = f - i;
            float[] fArr = new float[100];
            float[] offsets = new float[100];
            // Sigma is 0.4 of the radius; f3 is the Gaussian factor 1/(sqrt(2π)·σ) and f4 is
            // 1/(2σ²), so each weight is f3·exp(−k²·f4).
            float f_radius = f * 0.4f;
            float f3 = 1.0f / (((float) Math.sqrt(6.283185307179586d)) * f_radius);
            float f4 = 1.0f / ((2.0f * f_radius) * f_radius);
            int wholeTap = 0;
            float wholeTapSum = 0.0f;
            // Gaussian weights of the whole taps
            while (wholeTap < i) {
                float exp = f3 * ((float) Math.exp((-(wholeTap * wholeTap)) * f4));
                fArr[wholeTap] = exp;
                // Each tap other than the centre appears on both sides of the kernel, so it is
                // counted twice in the sum.
                wholeTapSum += wholeTap != 0 ? exp * 2 : exp;
                wholeTap++;
            }
            // Weight of the outermost, partially covered tap
            float exp2 = f3 * ((float) Math.exp((-(i * i)) * f4)) * f2;
            fArr[i] = exp2;
            float weightSum = (i != 0 ? exp2 * 2 : exp2) + wholeTapSum;
            // Normalize weights
            float weightMultiplier = 1.0f / weightSum;
            for (int tap = 0; tap <= i; tap++) {
                fArr[tap] = fArr[tap] * weightMultiplier;
            }
            // Merge neighbouring taps into linearly sampled pairs
            int mergedRadius = (i / 2) + 2;
            offsets[0] = 0.0f;
            // For odd i, taps 1–2, 3–4 and so on are merged, and tap i stays alone in the last
            // slot. For f = 3 (σ = 1.2), taps 1 and 2 weigh about 0.71 and 0.25 of the centre, so
            // they become one tap at offset (0.71 + 2·0.25)/0.96 ≈ 1.26, and tap 3 follows at
            // offset 3.
            if (i % 2 == 1) {
                int i5 = 1;
                // Calculate merged offsets and weights
                while (i5 <= (mergedRadius - 2)) {
                    int i6 = (i5 * 2) - 1;
                    float firstWeight = fArr[i6];
                    float weight = fArr[i6 + 1];
                    float weight_sum = firstWeight + weight;
                    float texture2 = i6 * firstWeight;
                    float texture3 = (i6 + 1) * weight;
                    offsets[i5] = (texture2 + texture3) / weight_sum;
                    fArr[i5] = weight_sum;
                    i5++;
                }
                fArr[i5] = fArr[i];
                offsets[i5] = i;
            } else {
                int pair;
                for (pair = 1; pair <= (mergedRadius - 1) - 2; pair++) {
                    int secondTap = pair * 2;
                    float firstWeight = fArr[secondTap - 1];
                    float weight = fArr[secondTap];
                    float weight_sum = firstWeight + weight;
                    float texture2 = (secondTap - 1) * firstWeight;
                    float texture3 = secondTap * weight;
                    offsets[pair] = (texture2 + texture3) / weight_sum;
                    fArr[pair] = weight_sum;
                }
                int lastTap = (pair * 2) - 1;
                offsets[pair] = lastTap;
                fArr[pair] = fArr[lastTap];
                int nextSlot = pair + 1;
                offsets[nextSlot] = i;
                fArr[nextSlot] = fArr[i];
            }
            // The same radius, offsets and weights are handed both to the shader directly and to
            // the params object.
            WaveShaderUniforms.setRadius(backlightShaderState.shader, mergedRadius);
            TextureShaderFactory.setOffset(backlightShaderState.shader, offsets);
            SpeedShaderUniforms.setWeight(backlightShaderState.shader, fArr);
            ExpandShaderUniforms.setRadius(backlightShaderState, mergedRadius);
            AnimationShaderUniforms.setOffset(backlightShaderState, offsets);
            FlowShaderUniforms.setWeight(backlightShaderState, fArr);
        }
        // Runs even when f is not positive; the shader then keeps whatever kernel it already had.
        updateEffects();
    }
}
