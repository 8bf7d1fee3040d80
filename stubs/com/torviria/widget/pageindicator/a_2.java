package com.torviria.widget.pageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VPixelUtils;

/**
 * Stand-in for the widget library's page indicator (short name a_2): a row of dots, the current
 * one (D) in the selected colour (l0), the others in the normal colour (m0). Its page listeners
 * set the short-named fields; the short names are the ones its callers use.
 */
public class a_2 extends View {
    /** Whether the scale animation is used. */
    public static boolean R0 = true;
    /** Selected and normal base colours. */
    public int K = 0xFF456FFF;
    public int L = 0x4D000000;
    /** Current colours of the selected and the other dots. */
    public int l0 = 0xFF456FFF;
    public int m0 = 0x4D000000;
    /** Background colour and its source. */
    public int w0;
    public int s0;
    /** Current page and the page being scrolled to. */
    public int D;
    public int k0;
    /** Alpha range of a page change. */
    public int f0 = 255;
    /** Whether a page is scrolling. */
    public boolean n0;
    /** Fade values. */
    public int P;
    public int Q;
    /** Scale values. */
    public float S = 1f;
    public float T = 1f;
    /** Worm animation ends. */
    public float V;
    public float W;
    /** Whether the worm animation runs. */
    public boolean a0;
    private int count;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public a_2(Context context) {
        this(context, null);
    }

    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Returns the colour with its alpha replaced (0-255). */
    public static int q(int color, int alpha) {
        return Color.argb(Math.max(0, Math.min(255, alpha)), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Makes the page the current one. */
    public static void a(a_2 indicator, int position) {
        indicator.D = position;
        indicator.l0 = indicator.K;
        indicator.m0 = indicator.L;
        indicator.invalidate();
    }

    /** Sets the number of dots. */
    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /** Re-reads the page count (after an adapter change); animates when asked. */
    public void t(boolean animate) {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = VPixelUtils.dp2Px(getContext(), 6f);
        int gap = VPixelUtils.dp2Px(getContext(), 6f);
        setMeasuredDimension(resolveSize(Math.max(0, count * (dot + gap) - gap), widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int dot = VPixelUtils.dp2Px(getContext(), 6f);
        int gap = VPixelUtils.dp2Px(getContext(), 6f);
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == D ? l0 : m0);
            canvas.drawCircle(i * (dot + gap) + dot / 2f, cy, dot / 2f, paint);
        }
    }
}
