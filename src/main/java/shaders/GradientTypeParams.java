package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;

/** Gradient mask shader read from a raw resource. */
public class GradientTypeParams extends ResourceShader {

    public GradientTypeParams(Context context, int rawId) {
        super(context, rawId);
    }
}
