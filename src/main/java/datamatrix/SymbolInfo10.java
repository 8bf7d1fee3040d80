package datamatrix;

import com.google.zxing.datamatrix.encoder.SymbolInfo;

/**
 * Symbol info for DataMatrix.
 *
 */
public final class SymbolInfo10 extends SymbolInfo {
  public SymbolInfo10(boolean landscape, int dataCodewords, int ecCodewords, int height, int width, int dataRegions, int interleavedBlocks, int rsBlockSize) {
    // ZXing's public constructor takes no Reed-Solomon block sizes (its 8-argument one is
    // package-private), so interleavedBlocks and rsBlockSize are not passed on.
    super(landscape, dataCodewords, ecCodewords, height, width, dataRegions);
  }

  @Override
  public final int getInterleavedBlockCount() {
    // Fixed at 10 blocks whatever the constructor was given.
    return 10;
  }

  @Override
  public final int getDataLengthForInterleavedBlock(int blockIndex) {
	  // Blocks 0 to 8 hold 156 (0x9c) codewords and later blocks hold 155 (0x9b). For ten blocks
	  // that is 9*156 + 155 = 1559.
	  return blockIndex <= 8? 0x9c:0x9b; 
  }
}
