/*
 * Builds the index list for a flat grid of columns by rows cells and allocates two floats per grid
 * corner for positions and texture coordinates. The constructor walks the cells row by row and
 * writes six indices per cell through setIndex.
 */
package geometry;

public final class GridMesh {
    public final short[] indices;
    public final float[] texCoords;
    public final float[] vertices;

    public GridMesh(int width, int height, int columns, int rows) {
        // A grid of columns by rows cells has (columns + 1) * (rows + 1) corners with two floats
        // each, so 2 by 1 cells give 6 corners and 12 floats.
        this.vertices = new float[((columns + 1) * (rows + 1) * 2)];
        this.texCoords = new float[((columns + 1) * (rows + 1) * 2)];
        // Each cell needs two triangles of three indices, so 2 by 1 cells need 12 shorts.
        this.indices = new short[((columns * rows) * 6)];
        int row = 0;
        int index = 0;
        while (row < rows) {
            // With columns = 2, the cell at row 0, column 0 yields triangles 0, 3, 4 and 0, 4, 1.
            for (int column = 0; column < columns; column++) {
                // two triangles per cell; vertices are numbered row by row, columns + 1 per row
                setIndex(index, (row * (columns + 1)) + column);
                setIndex(index + 1, ((row + 1) * (columns + 1)) + column);
                setIndex(index + 2, ((row + 1) * (columns + 1)) + column + 1);
                setIndex(index + 3, (row * (columns + 1)) + column);
                setIndex(index + 4, ((row + 1) * (columns + 1)) + column + 1);
                setIndex(index + 5, (row * (columns + 1)) + column + 1);
                index += 6;
            }
            row++;
        }
    }

    public final void setIndex(int position, int vertex) {
        // The cast keeps only the low 16 bits, so vertex numbers above 32767 turn into negative
        // shorts.
        this.indices[position] = (short) vertex;
    }
}
