package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;
import com.evmerel.account.R;

/** Trail length shader of the trail flow outer glow. */
public class LengthShaderParams extends ResourceShader {

    public LengthShaderParams(Context context) {
        super(context, R.raw.length_shader);
    }
}
