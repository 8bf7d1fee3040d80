/*
 * Holds a path's start point, closed flag and curve list; toString reports the curve count and the
 * closed flag.
 */
package shape.model;

import android.graphics.PointF;

import curve.CurveData;

import java.util.ArrayList;
import java.util.List;

public final class ShapeData {
    public boolean closed;

    public PointF initialPoint;

    public final ArrayList curves;

    public ShapeData(PointF initialPoint, boolean closed, List<CurveData> list) {
        this.initialPoint = initialPoint;
        this.closed = closed;
        // Copies the list, so later changes to the caller's list do not affect curves.
        this.curves = new ArrayList<>(list);
    }

    @Override
    public final String toString() {
        return "ShapeData{numCurves=" + this.curves.size() + "closed=" + this.closed + '}';
    }

    /**
     * Starts with no curves, a null initialPoint and closed set to false.
     */
    public ShapeData() {
        this.curves = new ArrayList<>();
    }
}
