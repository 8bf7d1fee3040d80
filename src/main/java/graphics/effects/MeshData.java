/*
 * Plain holder for a mesh: vertex and texture coordinate floats, short indices and an alpha value.
 */
package graphics.effects;

public final class MeshData {
    public float[] vertices;
    public float[] uvs;
    public short[] indices;
    public float alpha;
}
