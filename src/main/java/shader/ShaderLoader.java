package shader;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Compiles GL shaders whose source is an asset or a raw resource. */
public final class ShaderLoader {
    private static final String TAG = "ShaderLoader";

    private ShaderLoader() {
    }

    /** Compiles the shader of the given type from an asset file; 0 when it can't be read or compiled. */
    public static int loadShader(Context context, int type, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return compile(type, read(in));
        } catch (IOException e) {
            Log.e(TAG, "can't read shader asset " + assetName, e);
            return 0;
        }
    }

    /** Compiles the shader of the given type from a raw resource; 0 when it can't be read or compiled. */
    public static int compileShader(Context context, int type, int rawId) {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            return compile(type, read(in));
        } catch (IOException e) {
            Log.e(TAG, "can't read shader resource " + rawId, e);
            return 0;
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader == 0) {
            return 0;
        }
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
