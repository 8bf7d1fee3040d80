package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;
import com.evmerel.account.R;

/** Wave mesh shader of the random flow outer glow. */
public class WaveShaderParams extends ResourceShader {

    /** Ranges the random flow draws each wave transition from (offsets, weights, duration scale, idle delay in ms). */
    public float outerOffsetMin = 0.1f;
    public float outerOffsetMax = 0.2f;
    public float middleOffsetMin = 0.2f;
    public float middleOffsetMax = 0.3f;
    public float durationScaleMin = 800f;
    public float durationScaleMax = 1200f;
    public float outerWeightMin = 0.5f;
    public float outerWeightMax = 0.8f;
    public float middleWeightMin = 0.8f;
    public float middleWeightMax = 1.0f;
    public float delayMin = 500f;
    public float delayMax = 1500f;
    /** Wave level the transitions start from and the level they rise toward. */
    public float startLevel = 0f;
    public float baseLevel = 0.5f;
    /** Shader mode; 2 picks 0 or 1 at random for each transition. */
    public int mode = 0;
    /** Idle time left before the next transition, in ms. */
    public float delayRemaining = 0f;
    public final Transition transition = new Transition();

    public WaveShaderParams(Context context) {
        super(context, R.raw.wave_shader);
    }

    /** A random value between min and max. */
    public static float pickInRange(float min, float max) {
        return min + (float) Math.random() * (max - min);
    }

    /** Sets the offset of wave band index (0 outer, 1 middle, 2 outer). */
    public void setOffset(float value, int index) {
        setFloatUniform("uOffset" + index, value);
    }

    /** Sets the weight of wave band index (0 outer, 1 middle, 2 outer). */
    public void setWeight(float value, int index) {
        setFloatUniform("uWeight" + index, value);
    }

    /** State of the running wave transition; times in ms. */
    public static final class Transition {
        public boolean running;
        public float elapsed;
        public float duration;
        public float offset0;
        public float offset1;
        public float offset2;
        public float weight0;
        public float weight1;
        public float weight2;
    }
}
