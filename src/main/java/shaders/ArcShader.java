package shaders;

import android.content.Context;

import app.callbacks2.ResourceShader;
import com.evmerel.account.R;

/** Wave arc shader of the panel scan light effects. */
public class ArcShader extends ResourceShader {

    public ArcShader(Context context) {
        super(context, R.raw.arc_shader);
    }
}
