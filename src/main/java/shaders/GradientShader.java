package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;
import com.evmerel.account.R;

/** Particle gradient shader of the panel and keyboard light effects. */
public class GradientShader extends ResourceShader {

    public GradientShader(Context context) {
        super(context, R.raw.gradient_shader);
    }
}
