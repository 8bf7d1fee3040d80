/*
 * Stand-in for the Alipay barcode engine (com.alipay.ma, an Android SDK not served here): decodes
 * the codes in a picture. This stand-in decodes with ZXing (a real library on the class path)
 * instead of the engine's native library.
 */
package com.alipay.ma.analyze.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.alipay.ma.EngineType;
import com.alipay.ma.decode.DecodeResult;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public final class MaEngineAPI {
    /** Whether the decoding engine is loaded; the Java engine always is. */
    public static boolean sEngineSoLoaded = true;

    private MultiFormatReader reader;
    private EngineType subScanType = EngineType.DEFAULT;

    /** Prepares the engine; returns whether it is ready. */
    public boolean init(Context context, Map<String, Object> config) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader = new MultiFormatReader();
        reader.setHints(hints);
        return true;
    }

    public void setSubScanType(EngineType type) {
        subScanType = type;
    }

    /** Decodes the code in bitmap; null when there is none or the engine is not ready. */
    public DecodeResult doProcessBitmap(Bitmap bitmap) {
        if (reader == null || bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            return new DecodeResult(type(result.getBarcodeFormat()), 0, result.getText());
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static int type(BarcodeFormat format) {
        switch (format) {
            case QR_CODE:
                return 1;
            case DATA_MATRIX:
                return 1024;
            case PDF_417:
                return 2048;
            default:
                return 0;
        }
    }

    /** Releases the engine. */
    public void destroy() {
        reader = null;
    }
}
