package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;
import com.evmerel.account.R;

/** Ambient edge shader of the bubble ambient light. */
public class EdgeShaderParams extends ResourceShader {

    public EdgeShaderParams(Context context) {
        super(context, R.raw.edge_shader);
    }
}
