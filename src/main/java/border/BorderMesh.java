package border;

/**
 * A band mesh along an effect's border (BaseLightEffect.buildMesh): three rows of vertices (outer,
 * on the path, inner), their texture coordinates, the triangle indices, and the path length.
 */
public class BorderMesh {
    public float[] vertices;
    public float[] texCoords;
    public short[] indices;
    public float length;
}
