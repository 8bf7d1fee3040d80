package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;

/** Colour shader read from a raw resource. */
public class ColorShaderParams extends ResourceShader {

    public ColorShaderParams(Context context, int rawId) {
        super(context, rawId);
    }
}
