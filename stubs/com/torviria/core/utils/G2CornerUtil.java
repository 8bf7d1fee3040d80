package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Stand-in for the widget library's smooth-corner helpers: draws and clips plain rounded rectangles. */
public final class G2CornerUtil {
    private G2CornerUtil() {
    }

    /** Returns a rounded-rectangle path of the bounds and radius. */
    public static Path getG2RoundConerPath(float left, float top, float right, float bottom, float radius) {
        Path path = new Path();
        path.addRoundRect(new RectF(left, top, right, bottom), radius, radius, Path.Direction.CW);
        return path;
    }

    /** Draws a rounded rectangle. */
    public static void canvasDrawG2RoundRect(Canvas canvas, float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        if (canvas != null && paint != null) {
            canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        }
    }

    /** Clips the canvas to the path. */
    public static void canvasClipG2Path(Canvas canvas, Path path, View view) {
        if (canvas != null && path != null) {
            canvas.clipPath(path);
        }
    }

    /** Sets a rounded-rectangle outline; returns whether it was set. */
    public static boolean setOutLineG2RoundRect(Outline outline, int left, int top, int right, int bottom, float radius, View view) {
        if (outline == null) {
            return false;
        }
        outline.setRoundRect(left, top, right, bottom, radius);
        return true;
    }

    /** Clips the view to a rounded outline of the radius. */
    public static void setViewOutLineG2RoundRect(View view, float radius) {
        setViewG2Corner(view, radius, true, true, true, true);
    }

    /** Clips the view to a rounded outline of the radius. */
    public static void setViewG2Corner(View view, float radius) {
        setViewG2Corner(view, radius, true, true, true, true);
    }

    /** Clips the view to an outline rounded at the chosen corners (top or bottom pairs). */
    public static void setViewG2Corner(View view, float radius, boolean topLeft, boolean topRight, boolean bottomLeft, boolean bottomRight) {
        if (view == null) {
            return;
        }
        final boolean top = topLeft || topRight;
        final boolean bottom = bottomLeft || bottomRight;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int h = v.getHeight();
                int extraTop = top ? 0 : Math.round(radius);
                int extraBottom = bottom ? 0 : Math.round(radius);
                outline.setRoundRect(0, -extraTop, v.getWidth(), h + extraBottom, radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }
}
