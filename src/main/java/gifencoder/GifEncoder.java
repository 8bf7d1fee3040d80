package gifencoder;

import android.graphics.Bitmap;

import java.io.IOException;

import gifcodec.GifEncoderBase;
import gifcodec.LzwEncoder;

public final class GifEncoder extends GifEncoderBase{

	// Writes the headers of a frame and returns it with an LZW encoder for its pixels;
	// returns null if the encoder is not started, the image is null or writing fails.
	public final GifFrame encodeFrame(Bitmap image, int timestamp) {
		try {
			if ((image != null) && started) {
				// The first frame fixes the size; non-positive dimensions become 200.
				if (!sizeSet) {
					int imageWidth = image.getWidth();
					int imageHeight = image.getHeight();
					width = imageWidth;
					height = imageHeight;
					if (imageWidth < 1)
						width = 200;
					if (imageHeight < 1)
						height = 200;
					sizeSet = true;
				}
				this.image = image;
				getImagePixels();
				analyzePixels();
				// Screen descriptor and global palette; 0xF0 sets the global-table flag and full
				// colour resolution.
				if (firstFrame) {
					writeShort(width);
					writeShort(height);
					out.write((paletteSize | 0x00F0));
					out.write(0);
					out.write(0);
					writePalette();
					if (repeat >= 0)
						writeNetscapeExt();
				}
				writeGraphicControlExt();
				// 0x2c opens the image descriptor at offset 0,0.
				out.write(0x2c);
				writeShort(0);
				writeShort(0);
				writeShort(width);
				writeShort(height);
				// Later frames set the local-table flag 0x80 and write their own palette.
				if (firstFrame)
					out.write(0);
				else
					out.write((paletteSize | 0x80));
				if (!firstFrame)
					writePalette();
				GifFrame frame = new GifFrame();
				// Pixel data is written later, by finish through this encoder.
				frame.encoder = createLzwEncoder();
				frame.timestamp = timestamp;
				return frame;
			}
		} catch (IOException e) {
		}
		return null;
	}

	// Writes the frame's pixel data, the trailer if it is the last frame, and resets the state;
	// returns false if the encoder is not started or writing fails.
	public final boolean finish(boolean isLast, LzwEncoder encoder) {
		if (!started)
			return false;
		started = false;
		boolean ok = true;
		try {
			encoder.encode(out);
			if (isLast) {
				// 0x3b is the GIF trailer.
				out.write(0x3b);
			}
			out.flush();
		} catch (IOException e) {
			ok = false;
		}
		transparentIndex = 0;
		out = null;
		image = null;
		pixels = null;
		indexedPixels = null;
		colorTable = null;
		firstFrame = true;
		return ok;
	}

	// Builds an LZW encoder over the current indexed pixels.
	public final LzwEncoder createLzwEncoder() {
		int width = this.width;
		int height = this.height;
		byte[] indexedPixels = this.indexedPixels;
		int colorDepth = this.colorDepth;
		LzwEncoder encoder = new LzwEncoder();
		encoder.hashTable = new int[5003];
		encoder.codeTable = new int[5003];
		encoder.freeEntry = 0;
		encoder.clearFlag = false;
		encoder.bitAccumulator = 0;
		encoder.bitCount = 0;
		// masks[n] is (1 << n) - 1, e.g. masks[9] = 511.
		encoder.masks = new int[] {0, 1, 3, 7, 15, 31, 63, 127, 255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535};
		encoder.packet = new byte[256];
		encoder.width = width;
		encoder.height = height;
		encoder.pixels = indexedPixels;
		// GIF needs a minimum code size of at least 2.
		encoder.initCodeSize = Math.max(2, colorDepth);
		return encoder;
	}
}
