package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;

/** Flow shader read from a raw resource. */
public class FlowShaderParams extends ResourceShader {

    public FlowShaderParams(Context context, int rawId) {
        super(context, rawId);
    }
}
