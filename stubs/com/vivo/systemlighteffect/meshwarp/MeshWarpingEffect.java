/*
 * Stand-in for the system light-effect library's mesh warping effect
 * (com.vivo.systemlighteffect.meshwarp.MeshWarpingEffect; the library is not available here):
 * a light effect whose border node spans the view, with a warp progress, and a node that draws a
 * bitmap through the warp grid of MeshWarp (this stand-in's MeshWarp gives the unwarped grid).
 */
package com.vivo.systemlighteffect.meshwarp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import border.BorderEffect;
import norrotra.BaseNorroTra;

public class MeshWarpingEffect extends BaseNorroTra {
    public final BorderEffect.BorderState borderState = new BorderEffect.BorderState();
    public final WarpState warpState = new WarpState();

    public MeshWarpingEffect(Context context) {
        super(context);
        addEffectNode(borderState);
    }

    /** The warp's progress (0..1). */
    public static final class WarpState {
        public float progress;
    }

    /** Draws a bitmap through the warp grid over the box left, top, right, bottom. */
    public static class WarpNode extends BorderEffect.BorderState {
        public final Bitmap bitmap;
        public final Paint paint;
        public final MeshWarp meshWarp = new MeshWarp();
        public float left;
        public float top;
        public float right;
        public float bottom;
        public float progress;

        public WarpNode(Bitmap bitmap, Paint paint, byte[] meshData) {
            super(paint);
            this.bitmap = bitmap;
            this.paint = paint;
            meshWarp.load(meshData);
        }

        @Override
        public void draw(Canvas canvas) {
            if (bitmap == null || right <= left || bottom <= top) {
                return;
            }
            MeshWarp.MeshData mesh = meshWarp.meshData;
            meshWarp.warper.scaleX = (right - left) / mesh.width;
            meshWarp.warper.scaleY = (bottom - top) / mesh.height;
            float[] verts = new float[(mesh.columns + 1) * (mesh.rows + 1) * 2];
            meshWarp.warper.computeVertices(progress, verts);
            canvas.save();
            canvas.translate(left, top);
            // The bitmap is stretched over the grid, so its size is mapped to the box first.
            canvas.drawBitmapMesh(bitmap, mesh.columns, mesh.rows, verts, 0, null, 0, paint);
            canvas.restore();
        }
    }
}
