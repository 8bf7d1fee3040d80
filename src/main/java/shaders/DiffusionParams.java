package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;

/** Diffusion shader read from a raw resource. */
public class DiffusionParams extends ResourceShader {

    public DiffusionParams(Context context, int rawId) {
        super(context, rawId);
    }
}
