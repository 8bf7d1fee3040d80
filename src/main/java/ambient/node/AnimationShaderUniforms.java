/*
 * Static setters that each write one named uniform on a RuntimeShader or on one of the shader
 * parameter types, plus one method that writes a fixed package source into install session params.
 * Nothing is stored between calls, so the setters can run in any order, but each value only takes
 * effect when the shader is next drawn. Every uniform name must be declared in the target shader
 * with a matching type and value count, or the platform setter throws IllegalArgumentException.
 */
package ambient.node;

import android.content.pm.PackageInstaller;
import android.graphics.RuntimeShader;
import shaders.AreaShaderParams;
import shaders.ArcShader;
import shaders.EdgeShaderParams;
import shaders.HorizontalShaderParams;
import shaders.LengthShaderParams;
import shaders.RingShaderParams;
import shaders.WaveShaderParams;
import effects.HdrShaderParams;

/** Time, alpha and assorted uniform helpers, plus an install session setter. */
public final class AnimationShaderUniforms {

    public static void setPackageSource(PackageInstaller.SessionParams params) {
        // The fixed value 1 is written into the params. It only affects a session created from
        // these params after this call.
        params.setPackageSource(1);
    }

    public static void setSize(RuntimeShader shader) {
        // The size is fixed at 400 by 400, whatever the shader's real bounds.
        // FlowShaderUniforms.setSize writes the same uniform name with 5 by 5, so the later call
        // decides the value.
        shader.setFloatUniform("size", 400f, 400f);
    }

    public static void setSteps(RuntimeShader shader, float[] weights3) {
        shader.setFloatUniform("steps3", weights3);
    }

    public static void setTime(RingShaderParams p, float seconds) {
        // The caller supplies the seconds. Nothing here advances them, so the caller must write a
        // new value on every frame for the animation to move.
        p.setFloatUniform("iTime", seconds);
    }

    public static void setStartAlpha(EdgeShaderParams p) {
        p.setFloatUniform("startAlpha", 0.9f);
    }

    public static void setGradientWidth(AreaShaderParams p, float value) {
        p.setFloatUniform("uGradientWidth", value);
    }

    public static void setAlpha(WaveShaderParams p, float alpha) {
        p.setFloatUniform("uAlpha", alpha);
    }

    public static void setVerIndentCP2(HorizontalShaderParams p, float x, float y) {
        p.setFloatUniform("uVerIndentCP2", x, y);
    }

    public static void setHlAlpha(LengthShaderParams p, float alpha) {
        p.setFloatUniform("uHlAlpha", alpha);
    }

    public static void setFinalAlpha(ArcShader shader, float value) {
        shader.setFloatUniform("uAlpha", value);
    }

    public static void setOffset(HdrShaderParams p, float[] xy) {
        p.setFloatUniform("offset", xy);
    }
}
