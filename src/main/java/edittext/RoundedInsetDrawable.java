/*
 * Wraps a drawable so that its bounds follow the host view's size minus a padding rectangle, with
 * each hidden stroke side pushed outward by the stroke width. draw() trims the drawn area back by
 * the same amount, aligns it with a gravity chosen from the hidden sides, and clips to a rounded
 * rectangle. The inner drawable keeps the enlarged bounds, so its stroke along a hidden side falls
 * outside the clip. strokeInsets, padding and cornerRadii must be assigned before updateBounds(),
 * setCornerRadius() or draw() runs, as the helper does right after construction.
 */
package edittext;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

public final class RoundedInsetDrawable extends InsetDrawable {
    /**
     * A true flag makes updateBounds() push that side out by strokeWidth and makes draw() trim it
     * back by the same amount.
     */
    public static final class StrokeInsets {
        public int strokeWidth;
        public boolean hideLeft;
        public boolean hideTop;
        public boolean hideRight;
        public boolean hideBottom;

        @NonNull
        @Override
        public final String toString() {
            return "StrokeRect{" +
                    "strokeWidth=" + this.strokeWidth +
                    ", hideLeft=" + this.hideLeft +
                    ", hideTop=" + this.hideTop +
                    ", hideRight=" + this.hideRight +
                    ", hideBottom=" + this.hideBottom +
                    ",\n left=" + (this.hideLeft ? -this.strokeWidth : 0) +
                    ", top=" + (this.hideTop ? -this.strokeWidth : 0) +
                    ", right=" + (this.hideRight ? -this.strokeWidth : 0) +
                    ", bottom=" + (this.hideBottom ? -this.strokeWidth : 0) + '}';
        }
    }

    public RoundedInsetDrawable.StrokeInsets strokeInsets;
    /**
     * Bit 1 lets draw() trim hidden left and right sides from the width, and bit 2 trims hidden
     * top and bottom sides from the height.
     */
    public int insetFlags;
    /**
     * Eight values, an x and y radius for each corner, in the order Path.addRoundRect expects.
     */
    public float[] cornerRadii;
    public Path clipPath;
    public Rect padding;

    /**
     * Bounds come only from the callback view's size; without a View callback nothing changes.
     * Example: a 300x100 view with padding (16, 4, 8, 4), stroke 2 and only the bottom hidden
     * gives bounds (16, 4, 292, 98).
     */
    public final void updateBounds() {
        Rect bounds = null;
        Drawable.Callback callback = this.getCallback();
        if (callback instanceof View) {
            View view = (View)callback;
            int width = view.getRight() - view.getLeft();
            int height = view.getBottom() - view.getTop();
            bounds = new Rect(0, 0, width, height);
        }

        Rect outer = bounds;
        if (outer != null) {

            outer.left += this.padding.left;
            outer.top += this.padding.top;
            outer.right -= this.padding.right;
            outer.bottom -= this.padding.bottom;
            outer.left += this.strokeInsets.hideLeft ? -this.strokeInsets.strokeWidth : 0;
            outer.top += this.strokeInsets.hideTop ? -this.strokeInsets.strokeWidth : 0;
            outer.right -= this.strokeInsets.hideRight ? -this.strokeInsets.strokeWidth : 0;
            outer.bottom -= this.strokeInsets.hideBottom ? -this.strokeInsets.strokeWidth : 0;
            // setBounds() triggers onBoundsChange(), which calls updateBounds() again; that pass
            // computes the same rectangle, and Drawable.setBounds() skips the callback when bounds
            // are unchanged, so the recursion stops.
            this.setBounds(outer);
            this.invalidateSelf();
        }
    }

    public final void setCornerRadius(float radius) {
        float[] radiusArray = this.cornerRadii;
        radiusArray[0] = radius;
        radiusArray[1] = radius;
        radiusArray[2] = radius;
        radiusArray[3] = radius;
        radiusArray[4] = radius;
        radiusArray[5] = radius;
        radiusArray[6] = radius;
        radiusArray[7] = radius;
        this.updateBounds();
        this.invalidateSelf();
    }

    public RoundedInsetDrawable(@Nullable Drawable drawable, int l, int t, int r, int b) {
        super(drawable, l, t, r, b);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (this.clipPath == null) {
            this.clipPath = new Path();
        }

        Drawable drawable = this.getDrawable();
        Rect outRect = new Rect();
        Rect bounds = this.getBounds();
        int w = bounds.width();
        // Trimming by strokeWidth per hidden side undoes the enlargement made in updateBounds().
        if ((this.insetFlags & 1) != 0) {
            w += (this.strokeInsets.hideLeft ? -this.strokeInsets.strokeWidth : 0) + (this.strokeInsets.hideRight ? -this.strokeInsets.strokeWidth : 0);
        }

        int h = bounds.height();
        if ((this.insetFlags & 2) != 0) {
            h += (this.strokeInsets.hideTop ? -this.strokeInsets.strokeWidth : 0) + (this.strokeInsets.hideBottom ? -this.strokeInsets.strokeWidth : 0);
        }

        // The trimmed area is aligned against the sides that were not enlarged. Example: bounds
        // 0..302 with only the left hidden and stroke 2 give width 300 aligned right, so the area
        // is 2..302.
        int gravity = Gravity.FILL_HORIZONTAL;
        if (!this.strokeInsets.hideLeft && !this.strokeInsets.hideRight) {
            gravity = Gravity.FILL_HORIZONTAL;
        } else if (this.strokeInsets.hideLeft && this.strokeInsets.hideRight) {
            gravity = Gravity.CENTER_HORIZONTAL;
        } else if (this.strokeInsets.hideLeft && !this.strokeInsets.hideRight) {
            gravity = Gravity.RIGHT;
        } else if (!this.strokeInsets.hideLeft && this.strokeInsets.hideRight) {
            gravity = Gravity.LEFT;
        }

        if (!this.strokeInsets.hideTop && !this.strokeInsets.hideBottom) {
            gravity |= Gravity.FILL_VERTICAL;
        } else if (this.strokeInsets.hideTop && this.strokeInsets.hideBottom) {
            gravity |= Gravity.CENTER_VERTICAL;
        } else if (this.strokeInsets.hideTop && !this.strokeInsets.hideBottom) {
            gravity |= Gravity.BOTTOM;
        } else if (!this.strokeInsets.hideTop && this.strokeInsets.hideBottom) {
            gravity |= Gravity.TOP;
        }

        Gravity.apply(gravity, w, h, bounds, outRect, this.getLayoutDirection());
        // Nothing is drawn when the area is empty.
        if (outRect.width() > 0 && outRect.height() > 0) {
            canvas.save();
            RectF rect = new RectF(outRect);
            this.clipPath.reset();
            this.clipPath.addRoundRect(rect, this.cornerRadii, Path.Direction.CW);
            canvas.clipPath(this.clipPath);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return this.getDrawable().getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return this.getDrawable().getIntrinsicWidth();
    }

    @Override
    public int getLayoutDirection() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
    }

    @Override
    public int getOpacity() {
        Drawable drawable = this.getDrawable();
        int opacity = drawable.getOpacity();
        if (opacity == PixelFormat.TRANSPARENT) {
            return PixelFormat.TRANSPARENT;
        } else {
            Rect tempInsets = new Rect(0, 0, 0, 0);
            return this.strokeInsets.equals(tempInsets) ? drawable.getOpacity() : PixelFormat.TRANSLUCENT;
        }
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds) {
        this.updateBounds();
        if (this.getDrawable() != null) {
            this.getDrawable().setBounds(bounds);
        }
    }
}
