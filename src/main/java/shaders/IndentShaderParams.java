package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;
import com.evmerel.account.R;

/** Indent gradient shader of the trail flow outer glow. */
public class IndentShaderParams extends ResourceShader {

    public IndentShaderParams(Context context) {
        super(context, R.raw.indent_shader);
    }
}
