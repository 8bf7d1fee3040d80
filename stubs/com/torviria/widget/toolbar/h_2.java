package com.torviria.widget.toolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.torviria.core.utils.VPixelUtils;

/**
 * Stand-in for the check box of the widget library's toolbar (short name h_2): a view drawn as an
 * outlined box, filled when checked; its multi-select status (U) and type (A) are told to the
 * status listener of its owner (V). The short names are the ones its callers use.
 */
public class h_2 extends View {
    /** Listener of check status changes (short name a_2). */
    public interface a_2 {
        void a(h_2 checkBox, int status);
    }

    /** Colour of the frame, shared by all boxes. */
    public static int n0 = 0xFF456FFF;
    /** The check type. */
    public int A;
    /** The multi-select status. */
    public int U;
    /** The box that owns the status listener. */
    public Object V;
    /** Whether a status change is in progress. */
    public boolean W;
    /** The status listener. */
    public a_2 l0;
    private final VToolbar toolbar;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private int frameColor = n0;
    private int backgroundColor = n0;
    private int gravity;

    public h_2(Context context, VToolbar toolbar) {
        super(context);
        this.toolbar = toolbar;
        this.V = this;
        int size = VPixelUtils.dp2Px(context, 24f);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setOnClickListener(v -> setChecked(!checked));
    }

    /** Sets the listener of check status changes. */
    public void setCheckTypeChangedListener(a_2 listener) {
        this.l0 = listener;
    }

    /** Whether it is checked. */
    public boolean isChecked() {
        return checked;
    }

    /** Sets the checked state. */
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /** Sets the check type. */
    public void b(int type) {
        this.A = type;
        invalidate();
    }

    /** Sets the multi-select status. */
    public void c(int status) {
        this.U = status;
        invalidate();
    }

    /** Returns the check type. */
    public int getVCheckBoxSelectType() {
        return A;
    }

    /** Returns the multi-select status. */
    public int getCurrentCheckMultiStatus() {
        return U;
    }

    /** Re-applies the colours. */
    public void t() {
        frameColor = n0;
        invalidate();
    }

    /** Sets the gravity of the box in the view. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** Sets the frame colour. */
    public void setCustomCheckFrameColor(int color) {
        this.frameColor = color;
        invalidate();
    }

    /** Sets the fill colour when checked. */
    public void setCustomCheckBackgroundColor(int color) {
        this.backgroundColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight()) * 0.75f;
        float l = (getWidth() - size) / 2f;
        float t = (getHeight() - size) / 2f;
        float r = size / 5f;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(VPixelUtils.dp2Px(getContext(), 1.5f));
        paint.setColor(checked ? backgroundColor : frameColor);
        canvas.drawRoundRect(l, t, l + size, t + size, r, r, paint);
    }
}
