// Stand-in for the vendor ROM's hover target (com.vivo.widget.hover.view.TargetView): a view with the hot spot and
// outer rect the pointer snaps to.
package com.vivo.widget.hover.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.widget.hover.base.Scene;

public class TargetView {

    private final View targetView;
    private final int width;
    private final int height;
    private final int radius;
    private final float scale;
    private final Scene scene;
    private final ViewGroup container;
    private final Rect hotSpot = new Rect();
    private final Rect outerRect = new Rect();

    public TargetView(View targetView, int width, int height, int radius, float scale, Scene scene, ViewGroup container) {
        this.targetView = targetView;
        this.width = width;
        this.height = height;
        this.radius = radius;
        this.scale = scale;
        this.scene = scene;
        this.container = container;
    }

    /** Returns the view the pointer targets. */
    public View getTargetView() {
        return targetView;
    }

    /** Returns the hot spot, relative to the container. */
    public Rect getHotSpot() {
        return hotSpot;
    }

    /** Returns the outer rect of the pointer's shape, relative to the container. */
    public Rect getOuterRect() {
        return outerRect;
    }

    /** Width of the pointer shape in px, as given to the constructor. */
    public int getWidth() {
        return width;
    }

    /** Height of the pointer shape in px, as given to the constructor. */
    public int getHeight() {
        return height;
    }

    /** Sets the hot spot, relative to the container. */
    public void setHotSpot(int left, int top, int right, int bottom) {
        hotSpot.set(left, top, right, bottom);
    }

    /** Sets the outer rect of the pointer's shape, relative to the container. */
    public void setOuterRect(int left, int top, int right, int bottom) {
        outerRect.set(left, top, right, bottom);
    }
}
