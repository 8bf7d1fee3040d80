package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;
import com.evmerel.account.R;

/** Gradient shader of the random flow outer glow. */
public class GradientShaderParams extends ResourceShader {

    public GradientShaderParams(Context context) {
        super(context, R.raw.gradient_shader_params);
    }
}
