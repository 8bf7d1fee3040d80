package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;
import com.evmerel.account.R;

/** Wave mesh shader of the random flow outer glow. */
public class WaveShaderParams extends ResourceShader {

    public WaveShaderParams(Context context) {
        super(context, R.raw.wave_shader);
    }
}
