/*
 * Holds the region a light effect draws in. The region comes from a custom Path passed to setPath,
 * whose bounds are computed at that point; with no custom path it comes from the inherited
 * defaultWidth and defaultHeight, starting at zero. Every geometry getter and both path builders
 * branch on customPath, so calling setPath changes all of them at once. buildMesh samples that
 * outline and extrudes it into a three-row band of triangles, with texture coordinates that run
 * along its length.
 */
package com.vivo.systemlighteffect.base;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.WindowManager;

import border.BorderMesh;
import norrotra.BaseNorroTra;
import com.evmerel.account.feature.device.presenter.ActionCallback;
import com.evmerel.account.feature.login.popuplogin.dialog.CallbackAdapter;
import config.MeshConfig;
import device.support.SystemEffectDebug;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLightEffect extends BaseNorroTra {
    /**
     * Only buildMesh reads this, to turn on the winding test over the first three sampled points;
     * when it is false the outline is treated as clockwise.
     */
    public boolean closed = false;
    public Path customPath = null;
    public final RectF bounds = new RectF();
    /**
     * buildMesh reuses this to hold the default rectangle when no custom path exists, so repeated
     * calls do not allocate a new Path.
     */
    public Path cachedPath = null;
    /**
     * setPath sets this to true whenever the outline changes; nothing here clears it.
     */
    public boolean dirty = true;

    public interface OnFinishListener {
        void onFinish();
    }

    public OnFinishListener endListener = null;
    public WindowManager windowManager = null;
    public int screenWidth = 1080;
    public int screenHeight = 2400;
    public int colorMode = -1;
    public float colorScale = 1f;

    public BaseLightEffect(Context context) {
        super(context);
        actionCallback = new ActionCallback(2, this);
        callbackAdapter = new CallbackAdapter(2, this);
    }

    public final float getLeft() {
        // With no custom path the region starts at the origin; with defaultWidth 1080 and
        // defaultHeight 2400 the getters give left 0, top 0, right 1080 and bottom 2400.
        return (customPath != null) ? bounds.left : 0;
    }

    public final float getRight() {
        return (customPath != null) ? bounds.right : defaultWidth;
    }

    public final float getTop() {
        return (customPath != null) ? bounds.top : 0;
    }

    public final float getBottom() {
        return (customPath != null) ? bounds.bottom : defaultHeight;
    }

    public final float getWidth() {
        return (customPath != null) ? bounds.width() : defaultWidth;
    }

    public final float getHeight() {
        return (customPath != null) ? bounds.height() : defaultHeight;
    }

    /**
     * 构建内收 1 像素边框的 Path
     * 
     * @param path 目标Path对象
     */
    public final void buildInnerPath(Path path) {
        // The corner radii are zero, so a 1080 by 2400 default region yields the plain rectangle
        // from (1, 1) to (1079, 2399); a custom path is copied with no inset.
        final float innerMargin = 1f;
        final Path targetPath = (path != null) ? path : new Path();

        if (customPath != null) {
            targetPath.reset();
            targetPath.set(customPath);
        } else {
            targetPath.reset();
            targetPath.addRoundRect(getLeft()+innerMargin, getTop()+innerMargin, 
                                   getRight()-innerMargin, getBottom()-innerMargin, 
                                   0f, 0f, Path.Direction.CW);
        }
    }

    /**
     * 构建指定偏移量的 Path
     * 
     * @param path 目标Path对象
     * @param offset 偏移量，用于调整边框位置
     */
    public final void buildPath(Path path, float offset) {
        final Path targetPath = (path != null) ? path : new Path();

        if (customPath != null) {
            targetPath.reset();
            targetPath.set(customPath);
        } else {
            targetPath.reset();
            // Each edge moves inward by offset, so offset 8 on a 1080 by 2400 region gives (8, 8)
            // to (1072, 2392), and a negative offset grows the rectangle outward; a custom path
            // ignores offset.
            targetPath.addRoundRect(
                    getLeft() + offset, getTop() + offset,
                    getRight() - offset, getBottom() - offset,
                    0f, 0f, Path.Direction.CW
            );
        }
    }

    /**
     * 沿边框路径采样生成网格：外侧偏移 gap，内侧偏移 path
     */
    public final BorderMesh buildMesh(float path, float gap) {
        BorderMesh node = new BorderMesh();

        // 总长度
        node.length = 0;

        // A custom path is measured as it is; otherwise the zero-radius default rectangle is
        // rebuilt into cachedPath on every call.
        Path sourcePath = customPath;
        if (sourcePath == null) {
            if (cachedPath == null) {
                cachedPath = new Path();
            }
            cachedPath.reset();
            cachedPath.addRoundRect(getLeft(), getTop(), getRight(), getBottom(), 0, 0, Path.Direction.CW);
            sourcePath = cachedPath;
        }

        List<Float> pathPoints = new ArrayList<>();
        int meshLevel = MeshConfig.level;
        // Samples are taken every 10 pixels of arc length along the outline.
        final float sampleStep = 10f;

        PathMeasure pathMeasure = new PathMeasure(sourcePath, false);
        float totalLength = pathMeasure.getLength();

        float distance = 0f;
        float[] coords = new float[2];
        float[] tan = new float[2];

        float[] lastCoords = new float[2];
        float[] lastTan = new float[2];
        boolean hasPending = false;

        while (distance < totalLength) {
            pathMeasure.getPosTan(distance, coords, tan);

            // A sample with the same tangent as the last recorded one is only held as pending, so
            // a straight run collapses to its end samples while curves keep every sample; lastTan
            // starts at zero, so the first sample is recorded.
            if (lastTan[0] == tan[0] && lastTan[1] == tan[1]) {
                lastCoords[0] = coords[0];
                lastCoords[1] = coords[1];
                hasPending = true;
            } else {
                lastTan[0] = tan[0];
                lastTan[1] = tan[1];
                // When the direction changes, the held end of the previous straight run is emitted
                // before the new point so the corner is kept.
                if (hasPending) {
                    pathPoints.add(lastCoords[0]);
                    pathPoints.add(lastCoords[1]);
                    hasPending = false;
                }
                pathPoints.add(coords[0]);
                pathPoints.add(coords[1]);
            }
            distance += sampleStep;
        }

        // The last sampled distance is always below totalLength when the loop ran, and for a
        // zero-length path -10 < 0 holds as well, so the exact end point is always appended; a
        // length of 25 gives samples at 0, 10, 20 and then 25.
        if (distance - sampleStep < totalLength) {
            pathMeasure.getPosTan(totalLength, coords, tan);
            pathPoints.add(coords[0]);
            pathPoints.add(coords[1]);
        }

        Float[] resultData = pathPoints.toArray(new Float[pathPoints.size()]);

        boolean clockwise = true;
        // The cross product of the first two edges decides the winding; with y pointing down a
        // positive value is clockwise, so points (0,0), (10,0), (10,10) give 100 and clockwise
        // stays true.
        if (closed && resultData.length >= 6) {
            float cross = (resultData[2] - resultData[0]) * (resultData[5] - resultData[3]) -
                    (resultData[3] - resultData[1]) * (resultData[4] - resultData[2]);
            clockwise = cross > 0;
        }

        // Fewer than two points cannot form a segment, so the mesh is returned with length 0 and
        // no arrays.
        if (resultData.length < 4) {
            return node;
        }

        int pointCount = resultData.length / 2;
        // Vertices hold three rows of pointCount points (outer, centerline, inner), and indices
        // hold four triangles per segment; the short casts below need 3 * pointCount to stay
        // within 32767.
        node.vertices = new float[pointCount * 6];
        node.texCoords = new float[pointCount * 6];
        node.indices = new short[(pointCount - 1) * 12];

        float[] segmentLengths = new float[pointCount - 1];
        float segmentTotalLength = 0;

        for (int i = 0; i < pointCount - 1; i++) {
            float dx = resultData[i * 2] - resultData[(i + 1) * 2];
            float dy = resultData[i * 2 + 1] - resultData[(i + 1) * 2 + 1];
            segmentLengths[i] = (float) Math.sqrt(dx * dx + dy * dy);
            segmentTotalLength += segmentLengths[i];
        }
        // The mesh length is the polyline length through the kept samples, which can be slightly
        // shorter than the measured curve.
        node.length = segmentTotalLength;

        float[] normals = new float[(pointCount - 1) * 2];
        for (int i = 0; i < pointCount - 1; i++) {
            float dx = resultData[(i + 1) * 2] - resultData[i * 2];
            float dy = resultData[(i + 1) * 2 + 1] - resultData[i * 2 + 1];
            float len = (float) Math.sqrt(dx * dx + dy * dy);
            // For a clockwise outline, (dy, -dx) points outward: segment (0,0) to (10,0) gives (0,
            // -1), away from a shape lying below it; the counter-clockwise branch flips the sign
            // to stay outward.
            if (clockwise) {
                normals[i * 2] = dy / len;
                normals[i * 2 + 1] = -dx / len;
            } else {
                normals[i * 2] = -dy / len;
                normals[i * 2 + 1] = dx / len;
            }
        }

        float[] avgNormals = new float[pointCount * 2];
        for (int i = 0; i < pointCount; i++) {
            // Each vertex normal is the normalized sum of its two adjoining segment normals,
            // wrapping the first point to the last segment and the last point to the first, so the
            // outline is treated as closed; a corner between (0, -1) and (1, 0) gives about
            // (0.707, -0.707).
            int prev = i - 1;
            if (prev < 0) prev = pointCount - 2;
            int next = i;
            if (next >= pointCount - 1) next = 0;
            avgNormals[i * 2] = normals[prev * 2] + normals[next * 2];
            avgNormals[i * 2 + 1] = normals[prev * 2 + 1] + normals[next * 2 + 1];
            float avgLen = (float) Math.sqrt(
                    avgNormals[i * 2] * avgNormals[i * 2] +
                            avgNormals[i * 2 + 1] * avgNormals[i * 2 + 1]);
            avgNormals[i * 2] /= avgLen;
            avgNormals[i * 2 + 1] /= avgLen;
        }

        float currentLength = 0;
        for (int i = 0; i < pointCount; i++) {
            // u is the fraction of length travelled, so segments of 30 and 10 give u values 0,
            // 0.75 and 1; it is mirrored for counter-clockwise outlines so both windings run in
            // the same visual direction.
            currentLength += (i == 0) ? 0 : segmentLengths[i - 1];

            // The outer row is pushed outward by gap and gets v 0.
            node.vertices[i * 2] = resultData[i * 2] + avgNormals[i * 2] * gap;
            node.vertices[i * 2 + 1] = resultData[i * 2 + 1] + avgNormals[i * 2 + 1] * gap;
            node.texCoords[i * 2] = currentLength / segmentTotalLength;
            if (!clockwise) node.texCoords[i * 2] = 1 - node.texCoords[i * 2];
            node.texCoords[i * 2 + 1] = 0;

            // The centerline row is the sampled point itself with v 1, so v rises from both edges
            // toward the middle of the band.
            node.vertices[i * 2 + pointCount * 2] = resultData[i * 2];
            node.vertices[i * 2 + 1 + pointCount * 2] = resultData[i * 2 + 1];
            node.texCoords[i * 2 + pointCount * 2] = node.texCoords[i * 2];
            node.texCoords[i * 2 + 1 + pointCount * 2] = 1;

            // The inner row is pulled inward by path and again gets v 0.
            node.vertices[i * 2 + pointCount * 4] = resultData[i * 2] - avgNormals[i * 2] * path;
            node.vertices[i * 2 + 1 + pointCount * 4] = resultData[i * 2 + 1] - avgNormals[i * 2 + 1] * path;
            node.texCoords[i * 2 + pointCount * 4] = node.texCoords[i * 2];
            node.texCoords[i * 2 + 1 + pointCount * 4] = 0;
        }

        for (int i = 0; i < pointCount - 1; i++) {
            // For segment i, the first two triangles join the outer row to the centerline and the
            // last two join the centerline to the inner row.
            node.indices[i * 12] = (short) (i);
            node.indices[i * 12 + 1] = (short) (pointCount + i);
            node.indices[i * 12 + 2] = (short) (i + 1);

            node.indices[i * 12 + 3] = (short) (i + 1);
            node.indices[i * 12 + 4] = (short) (pointCount + i);
            node.indices[i * 12 + 5] = (short) (1 + pointCount + i);

            node.indices[i * 12 + 6] = (short) (pointCount + i);
            node.indices[i * 12 + 7] = (short) (i + pointCount * 2);
            node.indices[i * 12 + 8] = (short) (1 + pointCount + i);

            node.indices[i * 12 + 9] = (short) (1 + pointCount + i);
            node.indices[i * 12 + 10] = (short) (i + pointCount * 2);
            node.indices[i * 12 + 11] = (short) (1 + i + pointCount * 2);
        }

        return node;
    }

    public final void setPath(Path path) {
        // The path is stored by reference, so later edits to it change the outline but not bounds
        // until setPath runs again; a null path throws at computeBounds.
        this.customPath = path;
        path.computeBounds(bounds);
        dirty = true;
        if (SystemEffectDebug.isDebugTextEnabled()) {
            // In debug text mode the label sits at the bounds corner for names containing
            // OuterGrow, and 100 pixels in from that corner otherwise.
            if (effectName.contains("OuterGrow")) {
                debugText = "pathBounds:" + bounds + " view:" + effectName;
                debugTextX = bounds.left;
                debugTextY = bounds.top;
            } else {
                debugText = "pathBounds:" + bounds + " view:" + effectName;
                debugTextX = bounds.left + 100;
                debugTextY = bounds.top + 100;
            }
        }
    }
}
