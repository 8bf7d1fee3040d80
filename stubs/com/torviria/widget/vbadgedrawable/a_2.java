package com.torviria.widget.vbadgedrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.toolbar.VToolbar;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the widget library's badge drawable (short name a_2): a red dot (or a number) drawn
 * at the top end of its anchor view, faded and scaled by h() and g(). The short names are the
 * ones its callers use.
 */
public class a_2 extends Drawable implements View.OnLayoutChangeListener, ViewTreeObserver.OnWindowFocusChangeListener {
    /** The badge's state (number, colours, gravity ...). */
    public VBadgeState y;
    /** The anchor view. */
    public WeakReference<View> G;
    /** The layout listener attached to the anchor. */
    public Object H;
    /** Show and scale animators. */
    public ValueAnimator r;
    public ValueAnimator s;
    /** Whether the badge is hiding. */
    public boolean J;
    /** Whether the badge is shown. */
    public boolean L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float alphaFraction = 1f;
    private float scale = 1f;
    private int radius;

    public a_2(Context context) {
        y = new VBadgeState(context, 0);
        paint.setColor(0xFFF34848);
        radius = VPixelUtils.dp2Px(context, 3f);
    }

    /** Sets the alpha fraction. */
    public void h(float alpha) {
        this.alphaFraction = alpha;
        invalidateSelf();
    }

    /** Sets the scale. */
    public void g(float scale) {
        this.scale = scale;
        invalidateSelf();
    }

    /** Returns the anchor view, null when it is gone. */
    public View c() {
        return G != null ? G.get() : null;
    }

    /** Re-places the badge on its anchor. */
    public void k() {
        View anchor = c();
        if (anchor != null) {
            Rect b = new Rect();
            anchor.getDrawingRect(b);
            setBounds(b.right - radius * 2, b.top, b.right, b.top + radius * 2);
        }
        invalidateSelf();
    }

    /** Sets the number shown (0 shows a dot). */
    public void i(int number) {
        invalidateSelf();
    }

    /** Anchors the badge on the menu item view of the toolbar. */
    public void j(VToolbar toolbar, View menuItemView) {
        G = new WeakReference<>(menuItemView);
        L = true;
        k();
    }

    /** Re-places the badge when its anchor is laid out again. */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        k();
    }

    /** Redraws the badge when the anchor's window gains or loses focus. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        paint.setAlpha(Math.round(255 * alphaFraction));
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * scale, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        h(alpha / 255f);
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        paint.setColorFilter(filter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
