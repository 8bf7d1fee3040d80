package graphics.effects;

import android.graphics.Canvas;
import android.graphics.Paint;

import border.BorderEffect;

/**
 * The effects of a light scene.
 */
public final class EffectScene {

    private EffectScene() {
    }

    /**
     * One effect node that places itself: its paint, bounds and rotation (degrees about its
     * centre) come from the node, and it draws with the vertex data below (Canvas.drawVertices).
     */
    public abstract static class BaseEffect extends BorderEffect.PaintNode {
        public Canvas.VertexMode vertexMode = Canvas.VertexMode.TRIANGLES;
        public float[] verts;
        public float[] texCoords;
        public int[] colors;
        public short[] indices;

        public BaseEffect(Paint paint) {
            super(paint);
        }

        /** Draws the effect itself, applying its own bounds and rotation. */
        @Override
        public void drawNode(Canvas canvas) {
            if (visible && enabled) {
                draw(canvas);
            }
        }

        /** Draws the effect. */
        @Override
        public abstract void draw(Canvas canvas);
    }
}
