package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;

/** Ring shader read from a raw resource (arc and bubble lights). */
public class RingShaderParams extends ResourceShader {

    public RingShaderParams(Context context, int rawId) {
        super(context, rawId);
    }
}
