/*
 * Reorients NV21 camera frames and encodes the result as JPEG. From an orientation code,
 * rotateToJpeg picks an in-place mirror, a 180-degree turn or one of two quarter turns. It swaps
 * width and height where the frame's shape changes, then compresses at quality 100. The helpers
 * assume a full width*height*3/2 frame: a Y plane followed by rows of interleaved V/U pairs, with
 * even dimensions.
 */
package dornelor.support;

import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

public final class YuvRotator {
    public static int counter;
    public static int format = -1;

    // Mirrors an NV21 frame horizontally in place (Y rows, then interleaved VU rows).
    public static void flipNv21(int width, int height, byte[] data) {
        // uvRowOffset advances one full row (width bytes) per chroma row, since each row of V/U
        // pairs is as wide as a Y row.
        int uvRowOffset = 0;
        int pos = 0;
        for (int row = 0; row < height; row++) {
            int nextRowStart = width + pos;
            int end = nextRowStart - 1;
            while (pos < end) {
                byte tmp = data[pos];
                data[pos] = data[end];
                data[end] = tmp;
                pos++;
                end--;
            }
            pos = nextRowStart;
        }
        int ySize = width * height;
        for (int uvRow = 0; uvRow < height / 2; uvRow++) {
            int left = ySize + uvRowOffset;
            // right starts at the row's last pair. Swapping both bytes of each pair keeps V before
            // U; for example, with width 4 the pairs at offsets 0 and 2 trade places.
            int right = (left + width) - 2;
            while (left < right) {
                byte first = data[left];
                data[left] = data[right];
                data[right] = first;
                int leftSecond = left + 1;
                int rightSecond = right + 1;
                byte second = data[leftSecond];
                data[leftSecond] = data[rightSecond];
                data[rightSecond] = second;
                left += 2;
                right -= 2;
            }
            uvRowOffset += width;
        }
    }

    public static byte[] rotate180Nv21(int width, int height, byte[] data) {
        // Returns a new array and leaves the input untouched, unlike flipNv21.
        byte[] out = new byte[(width * 3 * height) / 2];
        int ySize = width * height;
        int outPos = 0;
        for (int src = ySize - 1; src >= 0; src--) {
            out[outPos] = data[src];
            outPos++;
        }
        int frameSize = (ySize * 3) / 2;
        // Chroma is copied pair by pair from the last pair backwards, so the pair order reverses
        // while each pair stays V then U.
        int uvPos = frameSize - 1;
        while (uvPos >= ySize) {
            int nextPos = outPos + 1;
            out[outPos] = data[uvPos - 1];
            outPos += 2;
            out[nextPos] = data[uvPos];
            uvPos -= 2;
        }
        return out;
    }

    public static byte[] rotate90CcwNv21(int width, int height, byte[] data) {
        byte[] out = new byte[(width * 3 * height) / 2];
        int outPos = 0;
        // Output row x is source column x read from the bottom row to the top, so the source's
        // left edge becomes the top edge; the output is height wide and width tall.
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[outPos] = data[(y * width) + x];
                outPos++;
            }
        }
        int ySize = width * height;
        int uvOut = ((ySize * 3) / 2) - 1;
        // Chroma is filled from the end of the output backwards. The rightmost column pair lands
        // in the last chroma row, and within it source row 0 comes last, matching the Y mapping.
        for (int x = width - 1; x > 0; x -= 2) {
            for (int y = 0; y < height / 2; y++) {
                int rowStart = ySize + (y * width);
                out[uvOut] = data[x + rowStart];
                out[uvOut - 1] = data[(x - 1) + rowStart];
                uvOut -= 2;
            }
        }
        return out;
    }

    public static byte[] rotate90CwNv21(int width, int height, byte[] data) {
        byte[] out = new byte[(width * 3 * height) / 2];
        // Output row r is source column width-1-r read from top to bottom, so the source's right
        // edge becomes the top edge.
        int x = width - 1;
        int outPos = 0;
        while (x >= 0) {
            int pos = outPos;
            for (int y = 0; y < height; y++) {
                out[pos] = data[(y * width) + x];
                pos++;
            }
            x--;
            outPos = pos;
        }
        int ySize = width * height;
        for (int col = width - 1; col > 0; col -= 2) {
            for (int y = 0; y < height / 2; y++) {
                int rowStart = ySize + (width * y);
                out[outPos] = data[(col - 1) + rowStart];
                out[outPos + 1] = data[rowStart + col];
                outPos += 2;
            }
        }
        return out;
    }

    public static byte[] rotateToJpeg(int orientation, byte[] data, int width, int height, boolean swapDimensions) {
        // mirrored orientations flip first and then fall through to the matching rotation
        switch (orientation) {
            case 2:
                // Mirroring alone keeps the shape, and it rewrites the caller's array in place.
                flipNv21(width, height, data);
                break;
            case 4:
                flipNv21(width, height, data);
            case 3:
                data = rotate180Nv21(width, height, data);
                break;
            case 5:
                flipNv21(width, height, data);
            case 8:
                data = rotate90CwNv21(width, height, data);
                break;
            case 7:
                flipNv21(width, height, data);
            case 6:
                data = rotate90CcwNv21(width, height, data);
                break;
            default:
                break;
        }
        if (swapDimensions && (orientation == 1 || orientation == 2 || orientation == 3 || orientation == 4)) {
            int tmp = width;
            width = height;
            height = tmp;
        }
        // Quarter-turn codes always swap the sides; for example, a 640x480 frame with code 6 is
        // encoded as 480x640. Codes 1-4 swap only when swapDimensions is set.
        if (orientation == 5 || orientation == 6 || orientation == 7 || orientation == 8) {
            int tmp = width;
            width = height;
            height = tmp;
        }
        // 17 is ImageFormat.NV21; with null strides, YuvImage derives the row strides from the
        // width.
        YuvImage yuvImage = new YuvImage(data, 17, width, height, null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, yuvImage.getWidth(), yuvImage.getHeight()), 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.reset();
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byteArray;
    }
}
