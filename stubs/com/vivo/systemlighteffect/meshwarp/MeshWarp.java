/*
 * Stand-in for the system light-effect library's mesh warper (com.vivo.systemlighteffect.meshwarp
 * .MeshWarp; the library and the layout of its mesh files are not available here): a plain
 * stand-in that lets the code run. It keeps the mesh file's bytes but does not read the warp
 * from them, so the mesh is a single cell and the warper gives the unwarped grid at every
 * progress.
 */
package com.vivo.systemlighteffect.meshwarp;

public class MeshWarp {
    public final MeshData meshData = new MeshData();
    public final Warper warper = new Warper(meshData);
    public byte[] data;

    /** Takes the mesh file's bytes. */
    public void load(byte[] bytes) {
        data = bytes;
    }

    /** The mesh: its cell counts and the size it was made for. */
    public static class MeshData {
        public int columns = 1;
        public int rows = 1;
        public float width = 1166f;
        public float height = 530f;
    }

    /** Computes the mesh vertices for a progress, scaled to the view. */
    public static class Warper {
        public float scaleX = 1f;
        public float scaleY = 1f;
        private final MeshData mesh;

        public Warper(MeshData mesh) {
            this.mesh = mesh;
        }

        /** Writes the grid's (x, y) points row by row into out. */
        public void computeVertices(float progress, float[] out) {
            int index = 0;
            for (int row = 0; row <= mesh.rows; row++) {
                for (int column = 0; column <= mesh.columns && index + 1 < out.length; column++) {
                    out[index++] = column * mesh.width / mesh.columns * scaleX;
                    out[index++] = row * mesh.height / mesh.rows * scaleY;
                }
            }
        }
    }
}
