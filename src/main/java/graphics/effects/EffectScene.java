package graphics.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The effects of a light scene.
 */
public final class EffectScene {

    private EffectScene() {
    }

    /**
     * One effect: its paint, its bounds and rotation (degrees about its centre), and the vertex
     * data it draws with Canvas.drawVertices.
     */
    public abstract static class BaseEffect {
        public final Paint paint;
        public float x;
        public float y;
        public float width;
        public float height;
        public float rotation;
        public Canvas.VertexMode vertexMode = Canvas.VertexMode.TRIANGLES;
        public float[] verts;
        public float[] texCoords;
        public int[] colors;
        public short[] indices;

        public BaseEffect(Paint paint) {
            this.paint = paint;
        }

        /** Draws the effect. */
        public abstract void draw(Canvas canvas);
    }
}
