package datamatrix;

import java.util.Arrays;

/**
 * Places the bits of Data Matrix codewords into a module grid. <br>
 *
 */
public final class ModuleMatrix {

	/**
	 * numDataCodewords becomes the width and ecError the height. Every module starts at -1 until
	 * placeModule writes 0 or 1.
	 */
	public ModuleMatrix(String bits, int numDataCodewords, int ecError) {
		this.bits = bits;
		width = numDataCodewords;
		height = ecError;
		modules = new byte[numDataCodewords * ecError];
		Arrays.fill(modules, (byte) -1);
	}

	/**
	 * Places a single module: the given bit (1 = highest) of the codeword at {@code pos}.
	 */
	public void placeModule(int row, int col, int pos, int bit) {
		int fixedr = row;
		int fixedc = col;
		// Negative coordinates wrap to the opposite edge with a shift. With height 12, row -1
		// becomes 11 and the column moves by 4 - 16 % 8 = 4.
		if (fixedr < 0) {
			fixedr += height;
			fixedc += 4 - (height + 4) % 8;
		}
		if (fixedc < 0) {
			fixedc += width;
			fixedr += 4 - (width + 4) % 8;
		}
		// Parsed as 1 << (8 - bit), so bit 1 tests 0x80 and bit 8 tests 0x01.
		boolean set = (bits.charAt(pos) & 1 << 8 - bit) != 0;
		byte v = set ? (byte) 1 : (byte) 0;
		modules[fixedr * width + fixedc] = ( v);
	}

	/**
	 * Places the 8 bits of the codeword at {@code pos} in the block ending at (row, col).
	 */
	public void placeUtahModule(int row, int col, int pos) {
		placeModule(row - 2, col - 2, pos, 1);
		placeModule(row - 2, col - 1, pos, 2);
		placeModule(row - 1, col - 2, pos, 3);
		placeModule(row - 1, col - 1, pos, 4);
		placeModule(row - 1, col    , pos, 5);
		placeModule(row    , col - 2, pos, 6);
		placeModule(row    , col - 1, pos, 7);
		placeModule(row    , col    , pos, 8);
	}
	public final String bits;
	public final int width;
	public final int height;
	public final byte[] modules;
}
