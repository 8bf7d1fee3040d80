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
public final class SecurityWrapHelpers implements bratafen.RequestListener<Object> {

    /** True once the security SDK is ready; until then values pass through unencrypted. */
    public static boolean securityReady;
    /** Cipher for stored and received values. */
    public static SecurityCipher storageCipher;
    /** Cipher for request parameters and URLs. */
    public static SecurityCipher requestCipher;

    /** The role this instance plays; kind 0 fades a freshly loaded image in. */
    public int kind;

    public SecurityWrapHelpers() {
    }

    public SecurityWrapHelpers(int kind) {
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
    public static String decryptKey(String value) {
        return decryptString(value);
    }

    /** Decrypts a server answer; returns it unchanged while the security SDK is not ready. */
    public static String decryptResponse(String response) {
        if (securityReady && storageCipher != null) {
            try {
                return storageCipher.decryptResponse(response);
            } catch (Throwable e) {
                Log.e("SecurityWrap", "", e);
            }
        }
        return response;
    }

    /** Returns object, or throws a NullPointerException with message when it is null. */
    public static <T> T requireNonNull(T object, String message) {
        return Objects.requireNonNull(object, message);
    }

    /** Decrypts a stored string; returns it unchanged while the security SDK is not ready. */
    public static String decryptString(String value) {
        if (securityReady && storageCipher != null) {
            try {
                return storageCipher.aesDecryptString(value);
            } catch (Throwable e) {
                Log.e("SecurityWrap", "", e);
            }
        }
        return value;
    }

    /** Encrypts a string for storage; returns it unchanged while the security SDK is not ready. */
    public static String encryptString(String value) {
        if (securityReady && storageCipher != null) {
            try {
                return storageCipher.aesEncryptString(value);
            } catch (Throwable e) {
                Log.e("SecurityWrap", "", e);
            }
        }
        return value;
    }

    /** Tells whether the display draws in HDR; the framework here offers no HDR output. */
    public static boolean isHdrDisplay() {
        return false;
    }

    /** Fills matrix with the rotation matrix of the rotation vector values and returns it. */
    public static float[] rotationMatrixFromVector(float[] values, float[] matrix) {
        SensorManager.getRotationMatrixFromVector(matrix, values);
        return matrix;
    }

    /** Tells whether a WebView can be used; the cookie manager fails when none is installed. */
    public static boolean isWebViewAvailable(Context context) {
        try {
            CookieManager.getInstance();
            return true;
        } catch (Throwable e) {
            Log.e("WebViewCheck", "no WebView", e);
            return false;
        }
    }

    /** Sets the HDR brightness of paint; without HDR output the paint stays as it is. */
    public static void setPaintHdrBrightness(Paint paint, boolean hdr, float ratio) {
    }

    /** Sets the HDR brightness of shader; without HDR output the shader stays as it is. */
    public static void setShaderHdrBrightness(Shader shader, float ratio) {
    }
}
