/*
 * Stand-in for Lottie (com.airbnb.android:lottie, an Android library not served here): loads
 * compositions from the app's assets.
 */
package com.airbnb.lottie;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class LottieCompositionFactory {

    private LottieCompositionFactory() {
    }

    /** Loads the composition of the JSON asset fileName. */
    public static LottieTask<LottieComposition> fromAsset(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            return new LottieTask<>(new LottieComposition(json), null);
        } catch (Exception e) {
            return new LottieTask<>(null, e);
        }
    }
}
