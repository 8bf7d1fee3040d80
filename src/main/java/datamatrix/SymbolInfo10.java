package datamatrix;

/**
 * Symbol info for DataMatrix.
 *
 */
public final class SymbolInfo10 extends AvatarConfig {
  public SymbolInfo10(boolean landscape, int dataCodewords, int ecCodewords, int height, int width, int dataRegions, int interleavedBlocks, int rsBlockSize) {
    super(landscape, dataCodewords, ecCodewords, height, width, dataRegions, interleavedBlocks, rsBlockSize);
  }

  @Override
  public final int getInterleavedBlockCount() {
    // Fixed at 10 blocks whatever the constructor was given.
    return 10;
  }

  @Override
  public final int getDataLengthForBlock(int blockIndex) {
	  // Blocks 0 to 8 hold 156 (0x9c) codewords and later blocks hold 155 (0x9b). For ten blocks
	  // that is 9*156 + 155 = 1559.
	  return blockIndex <= 8? 0x9c:0x9b; 
  }
}
