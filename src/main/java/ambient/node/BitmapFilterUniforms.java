/*
 * Fixes the sampling filter on a BitmapShader and writes color, area, ring and control-point
 * uniforms. Each method is one platform call with no shared state. The uniform names must exist in
 * the target shader with matching types.
 */
package ambient.node;

import android.graphics.BitmapShader;
import android.graphics.RuntimeShader;
import shaders.AreaShaderParams;
import shaders.IndentShaderParams;
import shaders.RingShaderParams;
import shaders.WaveShaderParams;

/** Bitmap sampling and assorted uniform helpers. */
public final class BitmapFilterUniforms {

    public static void setFilterMode(BitmapShader shader) {
        // This method sets a sampling mode on the BitmapShader itself, not a uniform. The constant
        // 2 is passed straight through.
        shader.setFilterMode(2);
    }

    public static void setColors6(RuntimeShader shader, float[] rgba) {
        shader.setFloatUniform("colors6", rgba);
    }

    public static void setArea1BottomAlphaZero(RingShaderParams p) {
        p.setFloatUniform("uArea1BottomAlpha", 0f);
    }

    public static void setArcMoving(RingShaderParams p, int isMoving) {
        // isArcMoving is an int uniform, so the caller passes an int flag rather than a boolean.
        p.setIntUniform("isArcMoving", isMoving);
    }

    public static void setArea3Bottom(AreaShaderParams p, float value) {
        p.setFloatUniform("uArea3Bottom", value);
    }

    public static void setDifCP1(WaveShaderParams p, float x, float y) {
        p.setFloatUniform("uDifCP1", x, y);
    }

    public static void setVerIndentCP1(IndentShaderParams p, float x, float y) {
        p.setFloatUniform("uVerIndentCP1", x, y);
    }
}
