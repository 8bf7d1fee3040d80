package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;

/** Horizontal flow shader read from a raw resource. */
public class HorizontalShaderParams extends ResourceShader {

    public HorizontalShaderParams(Context context, int rawId) {
        super(context, rawId);
    }
}
