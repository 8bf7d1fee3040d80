package androidx.appcompat.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Shader;
import android.hardware.SensorManager;
import android.util.Log;
import android.webkit.CookieManager;

import com.vivo.security.SecurityCipher;

import java.util.Objects;

/**
 * Outlined helpers of the app that sit in this package: the security wrapper (encrypted prefs,
 * requests and answers), argument checks, rotation matrices, the WebView check and HDR paint
 * settings of the light effects.
 */
public final class m_2 implements bratafen.RequestListener<Object> {

    /** True once the security SDK is ready; until then values pass through unencrypted. */
    public static boolean r;
    /** Cipher for stored and received values. */
    public static SecurityCipher s;
    /** Cipher for request parameters and URLs. */
    public static SecurityCipher t;

    /** The role this instance plays; kind 0 fades a freshly loaded image in. */
    public int kind;

    public m_2() {
    }

    public m_2(int kind) {
        this.kind = kind;
    }

    /**
     * Kind 0: fades the target's image view in from transparent; returns false so the target
     * still sets the result itself.
     */
    @Override
    public boolean onResult(Object result, com.bumptech.glide.request.target.Target target) {
        if (kind == 0 && target instanceof com.bumptech.glide.request.target.ImageViewTarget) {
            android.widget.ImageView view =
                    ((com.bumptech.glide.request.target.ImageViewTarget<?>) target).getView();
            view.setAlpha(0.0f);
            view.animate().alpha(1.0f).setDuration(300L).start();
        }
        return false;
    }

    /** Decrypts an encoded key; returns it unchanged while the security SDK is not ready. */
    public static String d(String value) {
        return i(value);
    }

    /** Decrypts a server answer; returns it unchanged while the security SDK is not ready. */
    public static String e(String response) {
        if (r && s != null) {
            try {
                return s.decryptResponse(response);
            } catch (Throwable e) {
                Log.e("SecurityWrap", "", e);
            }
        }
        return response;
    }

    /** Returns object, or throws a NullPointerException with message when it is null. */
    public static <T> T h(T object, String message) {
        return Objects.requireNonNull(object, message);
    }

    /** Decrypts a stored string; returns it unchanged while the security SDK is not ready. */
    public static String i(String value) {
        if (r && s != null) {
            try {
                return s.aesDecryptString(value);
            } catch (Throwable e) {
                Log.e("SecurityWrap", "", e);
            }
        }
        return value;
    }

    /** Encrypts a string for storage; returns it unchanged while the security SDK is not ready. */
    public static String j(String value) {
        if (r && s != null) {
            try {
                return s.aesEncryptString(value);
            } catch (Throwable e) {
                Log.e("SecurityWrap", "", e);
            }
        }
        return value;
    }

    /** Tells whether the display draws in HDR; the framework here offers no HDR output. */
    public static boolean l() {
        return false;
    }

    /** Fills matrix with the rotation matrix of the rotation vector values and returns it. */
    public static float[] m(float[] values, float[] matrix) {
        SensorManager.getRotationMatrixFromVector(matrix, values);
        return matrix;
    }

    /** Tells whether a WebView can be used; the cookie manager fails when none is installed. */
    public static boolean o(Context context) {
        try {
            CookieManager.getInstance();
            return true;
        } catch (Throwable e) {
            Log.e("WebViewCheck", "no WebView", e);
            return false;
        }
    }

    /** Sets the HDR brightness of paint; without HDR output the paint stays as it is. */
    public static void p(Paint paint, boolean hdr, float ratio) {
    }

    /** Sets the HDR brightness of shader; without HDR output the shader stays as it is. */
    public static void q(Shader shader, float ratio) {
    }
}
