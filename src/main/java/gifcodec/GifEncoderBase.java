package gifcodec;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The state and the block writers of a GIF89a encoder: the frame size, the current image and its
 * pixels mapped to a 256-colour palette (3 bits red, 3 green, 2 blue), and the stream written to.
 */
public abstract class GifEncoderBase {
    public int width;
    public int height;
    public boolean sizeSet;
    public Bitmap image;
    /** The image's ARGB pixels, row by row. */
    public int[] pixels;
    /** Each pixel's palette index. */
    public byte[] indexedPixels;
    /** The palette, 3 bytes (r, g, b) per colour. */
    public byte[] colorTable;
    /** Bits per palette index. */
    public int colorDepth;
    /** The palette size field: the palette holds 2^(paletteSize + 1) colours. */
    public int paletteSize = 7;
    /** Loop count of the animation (0 loops forever); below 0 no loop block is written. */
    public int repeat = -1;
    public boolean firstFrame = true;
    public int transparentIndex;
    public OutputStream out;
    public boolean started;

    /** Starts a GIF on the stream: writes the header and takes frames from now on. */
    public boolean start(OutputStream os) {
        if (os == null) {
            return false;
        }
        out = os;
        try {
            for (char c : "GIF89a".toCharArray()) {
                out.write(c);
            }
            started = true;
        } catch (IOException e) {
            started = false;
        }
        return started;
    }

    /** Reads the image's pixels at the frame size, scaling the image when its size differs. */
    public void getImagePixels() {
        Bitmap source = image;
        if (source.getWidth() != width || source.getHeight() != height) {
            source = Bitmap.createScaledBitmap(source, width, height, true);
        }
        pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Builds the palette and maps every pixel to its palette index. */
    public void analyzePixels() {
        colorTable = new byte[256 * 3];
        for (int i = 0; i < 256; i++) {
            colorTable[i * 3] = (byte) (((i >> 5) & 7) * 255 / 7);
            colorTable[i * 3 + 1] = (byte) (((i >> 2) & 7) * 255 / 7);
            colorTable[i * 3 + 2] = (byte) ((i & 3) * 255 / 3);
        }
        indexedPixels = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff;
            int g = (p >> 8) & 0xff;
            int b = p & 0xff;
            indexedPixels[i] = (byte) (((r >> 5) << 5) | ((g >> 5) << 2) | (b >> 6));
        }
        colorDepth = 8;
        paletteSize = 7;
    }

    /** Writes a 16-bit value, low byte first. */
    public void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    /** Writes the palette, padded to its full size. */
    public void writePalette() throws IOException {
        out.write(colorTable, 0, colorTable.length);
        int padding = 3 * 256 - colorTable.length;
        for (int i = 0; i < padding; i++) {
            out.write(0);
        }
    }

    /** Writes the application block that gives the loop count. */
    public void writeNetscapeExt() throws IOException {
        out.write(0x21);
        out.write(0xff);
        out.write(11);
        for (char c : "NETSCAPE2.0".toCharArray()) {
            out.write(c);
        }
        out.write(3);
        out.write(1);
        writeShort(repeat);
        out.write(0);
    }

    /** Writes the graphic control block of a frame: no disposal, no transparency, no delay. */
    public void writeGraphicControlExt() throws IOException {
        out.write(0x21);
        out.write(0xf9);
        out.write(4);
        out.write(0);
        writeShort(0);
        out.write(transparentIndex);
        out.write(0);
    }
}
