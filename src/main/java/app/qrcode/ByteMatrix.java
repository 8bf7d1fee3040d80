package app.qrcode;

/**
 * A matrix of byte cells (for example the modules of a QR code), indexed [row][column]; -1 marks
 * an empty cell.
 */
public final class ByteMatrix {

    public final byte[][] bytes;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        this.width = width;
        this.height = height;
        this.bytes = new byte[height][width];
    }
}
