package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;

/** Area shader read from a raw resource (keyboard fluctuation light). */
public class AreaShaderParams extends ResourceShader {

    public AreaShaderParams(Context context, int rawId) {
        super(context, rawId);
    }
}
