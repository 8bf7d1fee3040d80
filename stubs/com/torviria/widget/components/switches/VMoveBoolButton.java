package com.torviria.widget.components.switches;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.bridge.ContextBridge;

/**
 * Stand-in for the widget library's switch: an ImageView drawn as a rounded track with a round
 * thumb that slides between off (l1 = 0) and on (l1 = 1) when clicked, telling its listeners.
 * Subclasses change the look through e(), f(Canvas), i(), k() and r(). The short field and method
 * names are the ones its callers and subclasses use.
 */
public class VMoveBoolButton extends ImageView {
    /** Listener of checked changes (short name h). */
    public interface h {
        void a(VMoveBoolButton button, boolean isChecked);
    }

    /** Listener of checked changes (short name i). */
    public interface i extends h {
    }

    /** The resource context. */
    public ContextBridge r;
    /** Paddings: start, end, top, bottom. */
    public int u, v, w, x;
    /** Touch slop. */
    public int z;
    /** Switch animation length (ms). */
    public int f1 = 250;
    /** Switch animation curve. */
    public Interpolator M0 = VPathInterpolatorCompat.create(0.28f, 0.4f, 0.2f, 1.0f);
    /** Style: 0 draws the drawable a2. */
    public int q2 = 1;
    /** Drawable of the image style. */
    public Drawable a2;
    /** Whether it is checked. */
    public boolean B;
    /** Whether a loading ring turns. */
    public boolean K;
    /** Animation progress from off (0) to on (1). */
    public float l1;
    /** Whether colours follow the progress. */
    public boolean k1 = true;
    /** Whether the layout is right to left. */
    public boolean i1;
    /** Colour lists: track begin/end, thumb begin/end, ring begin/end. */
    public ColorStateList o1, p1, q1, r1, s1, t1;
    /** Whether the default colours are used. */
    public boolean V1 = true;
    /** Whether callers may set the colour lists (setSwitchColors). Allowed by default. */
    public boolean j1 = true;
    /** Resolved colours: track begin/end, thumb begin/end. */
    public int I0, J0, K0, L0;
    /** Resolved ring colours begin/end. */
    public int V0, W0;
    /** Theme colours of the parts. */
    public int P1, Q1, R1, S1, T1, U1;
    /** Track height and width. */
    public int X0, Y0;
    /** Thumb positions and line widths. */
    public float z1, A1, B1, C1, D1, E1;
    /** Paint of the parts. */
    public final Paint F1 = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Current thumb and ring colours and thumb radius. */
    public int x1, w1;
    public float y1;
    /** Loading alpha, colour and its sources. */
    public float m0;
    public int n0, o0, p0, q0;
    /** Whether the ring colour is fixed. */
    public boolean g1;
    /** Loading ring start angle. */
    public float k0 = -90f;
    /** Loading ring animator. */
    public ValueAnimator w0;
    private h checkedListener;

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.r = ResMapManager.byRomVer(context);
        setClickable(true);
        int main = VThemeIconUtils.getThemeMainColor(context);
        int on = main != -1 ? main : 0xFF456FFF;
        o1 = ColorStateList.valueOf(0x33000000);
        p1 = ColorStateList.valueOf(on);
        q1 = ColorStateList.valueOf(Color.WHITE);
        r1 = ColorStateList.valueOf(Color.WHITE);
        s1 = ColorStateList.valueOf(Color.WHITE);
        t1 = ColorStateList.valueOf(Color.WHITE);
        X0 = VPixelUtils.dp2Px(context, 24f);
        Y0 = VPixelUtils.dp2Px(context, 42f);
        z1 = A1 = X0 / 2f;
        y1 = X0 / 2f - VPixelUtils.dp2Px(context, 2f);
        i(this.r);
        k();
        r();
        setOnClickListener(view -> setChecked(!B, true));
    }

    /** Returns the colour between from (t = 0) and to (t = 1). */
    public static int d(float t, int from, int to) {
        float f = Math.max(0f, Math.min(1f, t));
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * f),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * f),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * f),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * f));
    }

    /** Returns the colour with its alpha multiplied by the fraction. */
    public static int h(float alpha, int color) {
        int a = Math.round(Color.alpha(color) * Math.max(0f, Math.min(1f, alpha)));
        return (color & 0x00FFFFFF) | (a << 24);
    }

    /** Sets up sizes from the resource context. */
    public void i(ContextBridge context) {
    }

    /** Sets up the image style. */
    public void m(ContextBridge context) {
    }

    /** Sets up the colour lists. */
    public void k() {
    }

    /** Applies the colour lists' colours for the current state. */
    public void r() {
        int[] state = getDrawableState();
        I0 = o1.getColorForState(state, o1.getDefaultColor());
        J0 = p1.getColorForState(state, p1.getDefaultColor());
        K0 = q1.getColorForState(state, q1.getDefaultColor());
        L0 = r1.getColorForState(state, r1.getDefaultColor());
        V0 = s1.getColorForState(state, s1.getDefaultColor());
        W0 = t1.getColorForState(state, t1.getDefaultColor());
        e();
    }

    /** Re-applies sizes and colours. */
    public void l() {
        r();
        invalidate();
    }

    /** Resolves the colours again and redraws. */
    public void o() {
        r();
        invalidate();
    }

    /** Applies the system's dynamic colours (day); the plain switch keeps its own. */
    public void setMyDynamicColor() {
    }

    /** Applies the system's dynamic colours (night); the plain switch keeps its own. */
    public void setMyDynamicColorNightMode() {
    }

    /** Sets the track and thumb colour lists (null keeps one) and redraws. */
    public void setSwitchColors(ColorStateList... colorStateLists) {
        if (!j1) {
            return;
        }
        ColorStateList[] lists = {o1, p1, q1, r1};
        for (int k = 0; k < lists.length && k < colorStateLists.length; k++) {
            if (colorStateLists[k] != null) {
                lists[k] = colorStateLists[k];
            }
        }
        o1 = lists[0];
        p1 = lists[1];
        q1 = lists[2];
        r1 = lists[3];
        o();
    }

    /** Goes back to the default colours and redraws. */
    public void setViewDefaultColor() {
        o();
    }

    /** Updates the colours for the current progress. */
    public void e() {
        x1 = d(l1, K0, L0);
        invalidate();
    }

    /** Draws the track and the thumb. */
    public void f(Canvas canvas) {
        float progress = Math.max(0f, Math.min(1f, l1));
        float centerY = getHeight() / 2f;
        float radius = X0 / 2f;
        F1.setStyle(Paint.Style.FILL);
        F1.setColor(d(progress, I0, J0));
        canvas.drawRoundRect(new RectF(u, centerY - radius, u + Y0, centerY + radius), radius, radius, F1);
        float start = u + z1;
        float end = u + Y0 - A1;
        float cx = i1 ? end - (end - start) * progress : start + (end - start) * progress;
        F1.setColor(x1);
        canvas.drawCircle(cx, centerY, y1, F1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (q2 == 0 && a2 != null) {
            super.onDraw(canvas);
            return;
        }
        f(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(u + Y0 + v, X0 + w + x);
        l1 = B ? 1f : 0f;
        e();
        i1 = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /** Whether it is checked. */
    public boolean isChecked() {
        return B;
    }

    /** Sets the checked state with the slide animation. */
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /** Sets the checked state; tells the listener. */
    public void setChecked(boolean checked, boolean fromUser) {
        if (B == checked) {
            return;
        }
        B = checked;
        ValueAnimator anim = ValueAnimator.ofFloat(l1, checked ? 1f : 0f);
        anim.setDuration(f1);
        anim.setInterpolator(M0);
        anim.addUpdateListener(a -> {
            l1 = (Float) a.getAnimatedValue();
            e();
        });
        anim.start();
        if (checkedListener != null) {
            checkedListener.a(this, checked);
        }
    }

    /** Sets the checked state at once, without telling the listeners. */
    public void setCheckedDirectly(boolean checked) {
        B = checked;
        l1 = checked ? 1f : 0f;
        e();
    }

    /** Sets the listener of checked changes. */
    public void setOnBBKCheckedChangeListener(h listener) {
        this.checkedListener = listener;
    }

    /** Fills the accessibility node as a checkable switch. */
    public void setAccessibilityNodeInfo(Object info) {
        AccessibilityNodeInfo node = null;
        if (info instanceof AccessibilityNodeInfo) {
            node = (AccessibilityNodeInfo) info;
        } else if (info != null) {
            try {
                node = (AccessibilityNodeInfo) info.getClass().getMethod("unwrap").invoke(info);
            } catch (ReflectiveOperationException e) {
                node = null;
            }
        }
        if (node != null) {
            node.setCheckable(true);
            node.setChecked(B);
            node.setClassName("android.widget.Switch");
        }
    }
}
