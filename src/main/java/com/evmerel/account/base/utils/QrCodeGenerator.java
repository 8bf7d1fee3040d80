/*
 * Builds QR code bitmaps with ZXing and decorates them with a round center logo. createQrCode
 * encodes a string into a BitMatrix, and bitMatrixToBitmap turns it into black and white pixels.
 * drawQrWithLogo takes such a bitmap and a logo, draws into a copy and sets that on an ImageView.
 * Each method catches and logs its own exceptions, so a failure shows up as a null bitmap or an
 * unchanged view.
 */
package com.evmerel.account.base.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.ImageView;

import com.evmerel.account.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

public final class QrCodeGenerator {
    public static Bitmap createQrCode(int width, int height, String content) {
        if (content == null || content.length() == 0) {
            return null;
        }

        // UTF-8 allows non-ASCII content. Level H is the highest QR error correction, so the code
        // stays readable with part of it covered. Margin 0 drops the quiet zone, so the code fills
        // the requested size.
        Map<EncodeHintType, Object> hints = new HashMap<>(3);
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 0);

        Bitmap bitmap = null;
        try {
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bsd = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            bitmap = bitMatrixToBitmap(bsd);
        } catch (Exception e) {
            VLog.e("QrCodeGenerator", "", e);
        }

        return bitmap;
    }

    public static Bitmap bitMatrixToBitmap(BitMatrix bitMatrix) {
        Bitmap bitmap = null;
        try {
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int colorBlack = Color.BLACK;
            int colorWhite = Color.WHITE;
            // Pixels are filled row-major: loop variable y walks columns and x walks rows. Module
            // (column 2, row 1) in a 3-wide matrix lands at index 1 * 3 + 2 = 5.
            int[] pixels = new int[width * height];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    if (bitMatrix.get(y, x)) {
                        pixels[x * width + y] = colorBlack;
                    } else {
                        pixels[x * width + y] = colorWhite;
                    }
                }
            }
            // RGB_565 has no alpha channel, which is enough for pure black and white.
            Bitmap.Config config = Bitmap.Config.RGB_565;
            bitmap = Bitmap.createBitmap(width, height, config);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (Exception e) {
            VLog.e("QrCodeGenerator", "", e);
        }

        return bitmap;
    }

    public static void drawQrWithLogo(Bitmap bitmap, Bitmap center, ImageView iv) {
        try {
            Bitmap.Config conf = Bitmap.Config.ARGB_8888;
            // Drawing goes into a mutable ARGB_8888 copy, so the source QR bitmap and the logo are
            // not altered.
            Bitmap qrBitmap = bitmap.copy(conf, true);
            Canvas canvas = new Canvas(qrBitmap);
            Resources resources = BaseLib.getContext().getResources();
            int centerSize = resources.getDimensionPixelSize(R.dimen.scan_code_qr_size);
            // The logo box is centered. With a 600 px QR and a 120 px logo size, centerX = (600 -
            // 120) / 2 = 240, the circle center is 300 and the radius is 60.
            int centerX = (qrBitmap.getWidth() - centerSize) / 2;
            int centerY = (qrBitmap.getHeight() - centerSize) / 2;

            Paint bkgPaint = new Paint();
            bkgPaint.setAntiAlias(true);
            bkgPaint.setColor(Color.WHITE);
            bkgPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(centerX + centerSize / 2, centerY + centerSize / 2,
                    centerSize / 2, bkgPaint);

            Bitmap shape = Bitmap.createScaledBitmap(center, centerSize, centerSize, false);
            Bitmap circleBitmap = Bitmap.createBitmap(centerSize, centerSize, conf);
            Canvas circleCanvas = new Canvas(circleBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // The opaque circle drawn first acts as a mask: with SRC_IN the scaled logo is kept
            // only inside it, giving a round logo with transparent corners.
            circleCanvas.drawCircle(centerSize / 2, centerSize / 2, centerSize / 2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            circleCanvas.drawBitmap(shape, 0, 0, paint);

            Paint paintStroke = new Paint();
            paintStroke.setAntiAlias(true);
            paintStroke.setColor(Color.WHITE);
            paintStroke.setAlpha(204);
            // This disc is 12 px larger in radius than the logo and 80% opaque white (alpha 204).
            // It is painted over the solid white disc, and the logo drawn next covers its middle,
            // so it shows as a 12 px border.
            canvas.drawCircle(centerX + centerSize / 2, centerY + centerSize / 2,
                    centerSize / 2 + 12, paintStroke);
            canvas.drawBitmap(circleBitmap, centerX, centerY, null);
            iv.setImageBitmap(qrBitmap);
        } catch (Exception e) {
            VLog.e("QrCodeGenerator", "", e);
        }
    }
}
