package border;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * A light effect drawn on a canvas: a list of nodes (strokes, shapes, images and node groups),
 * each with its own paint, position and size. NorroTraDrawable hands the effect its canvas and
 * its size; the effect draws its nodes in the order they were added.
 */
public class BorderEffect {
    public static int nextId = 0;

    public final Context context;
    public final int id;
    public String effectName;
    public float defaultWidth = 1080f;
    public float defaultHeight = 2400f;
    /** Whether the effect draws at all. */
    public boolean visible = true;
    public String debugText;
    public float debugTextX;
    public float debugTextY;
    /** Told of each size change of the effect. */
    public EffectListener actionCallback;
    /** Told after each draw of the effect. */
    public OnDrawListener callbackAdapter;
    /** Asked to redraw the effect (set by the drawable that shows it). */
    public Runnable callback;
    public final ArrayList<BorderState> nodes = new ArrayList<>();

    public BorderEffect(Context context) {
        this.context = context;
        this.id = nextId++;
    }

    /** Adds a node drawn on top of the nodes added before it. */
    public final void addEffectNode(BorderState node) {
        nodes.add(node);
        node.onSizeChanged((int) defaultWidth, (int) defaultHeight);
    }

    /** Adds a node drawn on top of the nodes added before it. */
    public final void addEffect(BorderState node) {
        addEffectNode(node);
    }

    /** Adds a node drawn on top of the nodes added before it. */
    public final void addStroke(BorderState node) {
        addEffectNode(node);
    }

    /** Draws the effect on the host's canvas. */
    public final void drawEffect(Canvas canvas) {
        if (visible) {
            draw(canvas);
            if (callbackAdapter != null) {
                callbackAdapter.onDraw(canvas);
            }
        }
    }

    /** Draws the content and then the overlay. */
    public void draw(Canvas canvas) {
        drawContent(canvas);
        drawOverlay(canvas);
    }

    /** Draws the effect's content. */
    public void drawContent(Canvas canvas) {
        onDraw(canvas);
    }

    /** Draws the effect's surface. */
    public void onDraw(Canvas canvas) {
        onDrawSurface(canvas);
    }

    /** Draws every node in order. */
    public void onDrawSurface(Canvas canvas) {
        for (BorderState node : nodes) {
            node.drawNode(canvas);
        }
    }

    /** Draws the debug text, when one is set. */
    public void drawOverlay(Canvas canvas) {
        if (debugText != null) {
            Paint paint = new Paint();
            paint.setTextSize(36f);
            canvas.drawText(debugText, debugTextX, debugTextY, paint);
        }
    }

    /** Called by the host with the new and the previous size. */
    public final void updateSize(int width, int height, int oldWidth, int oldHeight) {
        defaultWidth = width;
        defaultHeight = height;
        onSizeChanged(width, height, oldWidth, oldHeight);
        onLayout(0, 0, width, height);
    }

    /** Passes the new size to every node and to the size callback. */
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        for (BorderState node : nodes) {
            node.onSizeChanged(width, height);
        }
        if (actionCallback != null) {
            actionCallback.onSizeChanged(width, height);
        }
    }

    /** Called after a size change with the effect's bounds. */
    public void onLayout(int left, int top, int right, int bottom) {
    }

    /** Adds a node (a layer of the effect) unless it is drawn already. */
    public final void attachLayer(BorderState node) {
        if (!nodes.contains(node)) {
            addEffectNode(node);
        }
    }

    /** Brings a node (a layer of the effect) to the effect's current size. */
    public final void updateLayer(BorderState node) {
        node.onSizeChanged((int) defaultWidth, (int) defaultHeight);
    }

    /** Stops drawing a node and redraws the effect. */
    public final void removeRenderer(BorderState node) {
        nodes.remove(node);
        invalidateEffect();
    }

    /** Asks the host to draw the effect again. */
    public final void invalidateEffect() {
        if (callback != null) {
            callback.run();
        }
    }

    /** Told of the new size of the view an effect or node is drawn in. */
    public interface EffectListener {
        void onSizeChanged(int width, int height);
    }

    /** Told that the effect has been drawn. */
    public interface OnDrawListener {
        void onDraw(Canvas canvas);
    }

    /** Draws into (or clips) the canvas of a node. */
    public interface DrawCallback {
        void draw(Canvas canvas);
    }

    /** Clips the canvas of a stroke before its content (set as the stroke's drawer). */
    public interface SizeChangedListener extends DrawCallback {
    }

    /**
     * One node of the effect: its place, size, offset, rotation (degrees about its centre),
     * alpha and visibility.
     */
    public static class BorderState {
        public float x;
        public float y;
        public float width;
        public float height;
        public float offsetX;
        public float offsetY;
        public float rotation;
        public float alpha = 1f;
        public boolean visible = true;
        public boolean enabled = true;
        public float centerX;
        public float centerY;
        public float positionX;
        public float positionY;
        public EffectListener sizeListener;
        public EffectListener listener;
        public DrawCallback callback;
        /** Draws into the node's canvas before its content (a clip, for example). */
        public DrawCallback drawer;
        /** The paint the node was made with (may be null). */
        public final Paint attrs;

        public BorderState() {
            this(null);
        }

        public BorderState(Paint attrs) {
            this.attrs = attrs;
        }

        /** A name for the node in logs; null when it has none. */
        public String getLabel() {
            return null;
        }

        public final void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
            this.positionX = x;
            this.positionY = y;
        }

        public final void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public final void setCenter(float centerX, float centerY) {
            this.centerX = centerX;
            this.centerY = centerY;
        }

        public final void setDrawer(DrawCallback drawer) {
            this.drawer = drawer;
        }

        /** Told the size of the view; passes it to the node's listeners. */
        public void onSizeChanged(int width, int height) {
            if (sizeListener != null) {
                sizeListener.onSizeChanged(width, height);
            }
            if (listener != null) {
                listener.onSizeChanged(width, height);
            }
        }

        /** Draws the node at its place, when visible and enabled. */
        public void drawNode(Canvas canvas) {
            if (!visible || !enabled) {
                return;
            }
            int save = canvas.save();
            canvas.translate(x + offsetX, y + offsetY);
            if (rotation != 0f) {
                canvas.rotate(rotation, width / 2f, height / 2f);
            }
            if (drawer != null) {
                drawer.draw(canvas);
            }
            if (callback != null) {
                callback.draw(canvas);
            }
            draw(canvas);
            canvas.restoreToCount(save);
        }

        /** Draws the node's content in its own coordinates (0,0 is its top left corner). */
        public void draw(Canvas canvas) {
        }
    }

    /** A node that draws its own content with a paint (onDraw). */
    public static class BorderDrawer extends PaintNode {
        public BorderDrawer(Paint paint) {
            super(paint);
        }
    }

    /**
     * A node drawn with a paint: its rectangle, or, once vertices are set, the triangles of a
     * mesh (vertices, texCoords and indices as BorderMesh holds them).
     */
    public static class PaintNode extends BorderState {
        public final Paint paint;
        public float[] vertices;
        public float[] texCoords;
        public short[] indices;

        public PaintNode(Paint paint) {
            super(paint);
            this.paint = paint;
        }

        /** Draws the node's rectangle, or its mesh, with its paint. */
        public void onDraw(Canvas canvas) {
            int old = paint.getAlpha();
            paint.setAlpha((int) (old * alpha));
            if (vertices != null && indices != null) {
                canvas.drawVertices(Canvas.VertexMode.TRIANGLES, vertices.length, vertices, 0,
                        texCoords, 0, null, 0, indices, 0, indices.length, paint);
            } else {
                canvas.drawRect(0f, 0f, width, height, paint);
            }
            paint.setAlpha(old);
        }

        @Override
        public void draw(Canvas canvas) {
            onDraw(canvas);
        }
    }

    /** A rectangle filled with a paint. */
    public static class PaintDrawable extends PaintNode {
        public PaintDrawable(Paint paint) {
            super(paint);
        }
    }

    /** A rectangle masked or filled by a paint's shader. */
    public static class PaintEffect extends PaintNode {
        public PaintEffect(Paint paint) {
            super(paint);
        }
    }

    /** A rectangle with round corners (radiusX, radiusY) drawn with a paint. */
    public static class GradientStroke extends PaintNode {
        public float radiusX;
        public float radiusY;
        /** Whether the corners are rounded with radiusX and radiusY. */
        public boolean roundCorner = true;
        public boolean blurEnabled;
        /** Current gradient bounds, animated by the ambient light's show and hide. */
        public float gradientStart;
        public float gradientEnd;

        public GradientStroke(Paint paint) {
            super(paint);
        }

        @Override
        public void onDraw(Canvas canvas) {
            int old = paint.getAlpha();
            paint.setAlpha((int) (old * alpha));
            if (roundCorner) {
                canvas.drawRoundRect(0f, 0f, width, height, radiusX, radiusY, paint);
            } else {
                canvas.drawRect(0f, 0f, width, height, paint);
            }
            paint.setAlpha(old);
        }
    }

    /** A rectangle with round corners, or the path once one is set, drawn with a blurred paint. */
    public static class BlurStroke extends GradientStroke {
        /** The outline to stroke; while null the round rectangle is drawn. */
        public Path path;

        public BlurStroke(Paint paint) {
            super(paint);
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (path == null) {
                super.onDraw(canvas);
                return;
            }
            int old = paint.getAlpha();
            paint.setAlpha((int) (old * alpha));
            canvas.drawPath(path, paint);
            paint.setAlpha(old);
        }
    }

    /** A band along the border (a mesh) drawn with a paint. */
    public static class PaintStroke extends GradientStroke {
        public PaintStroke(Paint paint) {
            super(paint);
        }
    }

    /** An image drawn through its paint's bitmap shader over the node's rectangle. */
    public static class ImageNode extends PaintNode {
        public ImageNode(Paint paint) {
            super(paint);
        }
    }

    /** A circle of the given radius about the node's centre. */
    public static class ShapeStroke extends PaintNode {
        public float radius;

        public ShapeStroke(Paint paint) {
            super(paint);
        }

        public final void setRadius(float radius) {
            this.radius = radius;
        }

        @Override
        public void onDraw(Canvas canvas) {
            int old = paint.getAlpha();
            paint.setAlpha((int) (old * alpha));
            canvas.drawCircle(centerX - x, centerY - y, radius, paint);
            paint.setAlpha(old);
        }
    }

    /** A glowing circle of the given radius in the middle of the node. */
    public static class GlowStroke extends PaintNode {
        public float radius;

        public GlowStroke(Paint paint) {
            super(paint);
        }

        @Override
        public void onDraw(Canvas canvas) {
            int old = paint.getAlpha();
            paint.setAlpha((int) (old * alpha));
            canvas.drawCircle(width / 2f, height / 2f, radius, paint);
            paint.setAlpha(old);
        }
    }

    /** A node drawing a path with a paint. */
    public static class PathNode extends BorderState {
        public final Paint paint;
        public Path path = new Path();

        public PathNode(Paint paint) {
            super(paint);
            this.paint = paint;
        }

        @Override
        public void draw(Canvas canvas) {
            if (path != null && paint != null) {
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * A group of nodes drawn together, optionally through a paint drawable blended over them
     * (blendPaint), with the group scaled about its centre.
     */
    public static class ScanNodeController extends BorderState {
        public final float baseWidth;
        public final float glowWidth;
        public final ArrayList<BorderState> nodes = new ArrayList<>();
        public Paint blendPaint;
        public PaintNode paintDrawable;
        public float scale = 1f;
        public float strength = 1f;
        public final Style style = new Style();

        public ScanNodeController(float baseWidth, float glowWidth) {
            this.baseWidth = baseWidth;
            this.glowWidth = glowWidth;
            style.width = baseWidth;
            style.glowWidth = glowWidth;
        }

        /** Sets the strength (alpha multiplier) of the group's paint drawable. */
        public final void setStrength(float strength) {
            this.strength = strength;
        }

        /** The width of the group's band and of its glow. */
        public static final class Style {
            public float width;
            public float glowWidth;

            public void setWidth(float width) {
                this.width = width;
            }

            public void setGlowWidth(float glowWidth) {
                this.glowWidth = glowWidth;
            }
        }

        public final void addNode(BorderState node) {
            nodes.add(node);
        }

        public final void addStroke(BorderState node) {
            nodes.add(node);
        }

        public final void setPaintDrawable(PaintNode drawable) {
            this.paintDrawable = drawable;
        }

        /** Sizes the group and its nodes to the view. */
        public final void resize(int width, int height) {
            setSize(width, height);
            for (BorderState node : nodes) {
                node.onSizeChanged(width, height);
            }
        }

        @Override
        public void onSizeChanged(int width, int height) {
            super.onSizeChanged(width, height);
            for (BorderState node : nodes) {
                node.onSizeChanged(width, height);
            }
        }

        @Override
        public void draw(Canvas canvas) {
            int save = canvas.save();
            if (scale != 1f) {
                canvas.scale(scale, scale, width / 2f, height / 2f);
            }
            if (blendPaint != null && paintDrawable != null) {
                canvas.saveLayer(new RectF(0f, 0f, Math.max(width, 1f), Math.max(height, 1f)), null);
                for (BorderState node : nodes) {
                    node.drawNode(canvas);
                }
                int layer = canvas.saveLayer(new RectF(0f, 0f, Math.max(width, 1f), Math.max(height, 1f)), blendPaint);
                float old = paintDrawable.alpha;
                paintDrawable.alpha = old * strength;
                paintDrawable.drawNode(canvas);
                paintDrawable.alpha = old;
                canvas.restoreToCount(layer);
            } else {
                for (BorderState node : nodes) {
                    node.drawNode(canvas);
                }
                if (paintDrawable != null) {
                    float old = paintDrawable.alpha;
                    paintDrawable.alpha = old * strength;
                    paintDrawable.drawNode(canvas);
                    paintDrawable.alpha = old;
                }
            }
            canvas.restoreToCount(save);
        }
    }
}
