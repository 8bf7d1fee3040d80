/*
 * Draws the switch as a rounded bar with a filled circle on it, sized and colored from vos5
 * resources. i() reads sizes and setup, k() loads single-color lists, and r() resolves them
 * against the drawable state into I0 through W0 and, while V1 is true, replaces them with theme
 * colors. f() paints with bgColor, x1 and y1, which only e() updates in this class, so any change
 * to colors or l1 needs e() before the next draw. The dynamic-color setters end by calling e(), as
 * onMeasure does when k1 is set.
 */
package app.switchui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;

import com.evmerel.account.R;
import com.torviria.core.utils.VPathInterpolatorCompat;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.components.switches.VMoveBoolButton;

import com.vivo.ic.VLog;

public final class Vos5MoveBoolButton extends VMoveBoolButton {
    /**
     * Content height read in i() and used by onMeasure; its half also seeds z1 and A1.
     */
    public int bgHeight;
    /**
     * Content width read in i() and used by onMeasure when q2 is not 0.
     */
    public int bgWidth;
    /**
     * Bar fill color for f(), recomputed in e() from I0, J0 and l1.
     */
    public int bgColor;

    @Override
    public final void e() {
        // The color results pass the raw l1; only y1 uses the clamped copy below.
        this.w1 = VMoveBoolButton.d(this.l1, this.V0, this.W0);
        float ringProgress = this.A1;
        float startRingProgress = this.z1;
        float actualProgress = this.l1;
        // Clamping keeps y1 between z1 and A1 even if l1 leaves 0..1; l1 = 1.3 is treated as 1.
        if (actualProgress < 0.0f) {
            actualProgress = 0.0F;
        } else if (actualProgress > 1.0f) {
            actualProgress = 1.0F;
        }
        // Linear blend from z1 at 0 to A1 at 1: with z1 = 10, A1 = 20 and l1 = 0.5, y1 = 10 * 0.5
        // + 10 = 15. When i() has set both ends to bgHeight / 2, y1 is that value at any progress.
        this.y1 = (ringProgress - startRingProgress) * actualProgress + startRingProgress;
        int startRingColor = this.K0;
        int endRingColor = this.L0;
        float animProgress = this.l1;
        this.x1 = com.torviria.widget.components.switches.VMoveBoolButton.d(animProgress, startRingColor, endRingColor);
        this.bgColor = VMoveBoolButton.d(this.l1, this.I0, this.J0);
        // Schedules a redraw so f() picks up the new values.
        invalidate();
    }

    @Override
    public final void f(Canvas canvas) {
        Resources r = this.getResources();
        // X0 and Y0 are re-read on every draw; getDimensionPixelSize rounds and keeps a nonzero
        // size at least 1 pixel, while getDimensionPixelOffset truncates. X0 reads the bg_height
        // resource, not the height resource i() uses for bgHeight.
        this.X0 = r.getDimensionPixelSize(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0);
        Resources r2 = this.getResources();
        this.Y0 = r2.getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);
        float animateProgress = this.l1;

        if (animateProgress < 0.0f) {
            animateProgress = 0.0F;
        } else if (animateProgress > 1.0f) {
            animateProgress = 1.0F;
        }

        // B1 holds l1 clamped to 0..1; the circle position below still uses the raw l1.
        this.B1 = animateProgress;
        // getHeight() / 2 and X0 / 2 are integer divisions before widening to float, so a value of
        // 25 gives 12, not 12.5.
        float centerY = this.getHeight() / 2;
        float radius = this.X0 / 2;
        // The shared paint F1 gets its style and color set before each shape, so neither draw
        // inherits the other's settings.
        Paint paint = this.F1;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.bgColor);
        // The bar spans Y0 pixels from u and X0 pixels around the vertical center; a corner radius
        // of half its height rounds the ends fully.
        RectF bgRect = new RectF(
                (float) this.u,
                centerY - radius,
                (float) (this.u + this.Y0),
                centerY + radius
        );
        canvas.drawRoundRect(bgRect, radius, radius, paint);
        float ringProgress = this.z1;
        // The circle's center x is computed from Y0 - z1, A1, the unclamped l1 and the start point
        // u + z1; the circle is drawn after the bar, so it sits on top.
        ringProgress = androidx.constraintlayout.core.widgets.analyzer.InterpolationLogHelpers.scaleDifferenceAndAdd((float) this.Y0 - ringProgress, this.A1, this.l1, (float) this.u + ringProgress);
        paint.setColor(this.x1);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Radius y1 and color x1 both come from e().
        canvas.drawCircle(ringProgress, centerY, this.y1, paint);
    }

    @Override
    public final void i(ContextBridge context) {
        Resources r = this.getResources();
        this.bgWidth = r.getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);
        Resources r2 = this.getResources();
        this.bgHeight = r2.getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_height_vos5_0);
        this.f1 = 350;
        // A cubic path easing with control points (0.28, 0.4) and (0.2, 1.0), so its slope at the
        // end is zero.
        this.M0 = VPathInterpolatorCompat.create(0.28F, 0.4F, 0.2F, 1.0F);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // z is 1.5 times the system touch slop, truncated to int: a slop of 8 px gives 12, one of
        // 7 gives 10.
        this.z = (int) ((float) configuration.getScaledTouchSlop() * 1.5F);
        Context ctx = this.getContext();
        Resources resources = ctx.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.density;
        // When q2 is 0, m(context) takes over and the padding, line widths, z1, A1 and checked
        // image state below are not set here.
        if (this.q2 == 0) {
            this.m(context);
            return;
        }

        // density * 0 is always 0, so u, v, w, x and the view's own padding all become zero.
        int padding = (int) (density * 0.0F);
        this.u = padding;
        this.v = padding;
        this.w = padding;
        this.x = padding;
        this.setPadding(padding, padding, padding, padding);
        Resources r3 = this.getResources();
        // These three use getDimension, so unlike the sizes above they keep fractional pixels.
        this.C1 = r3.getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0);
        Resources r4 = this.getResources();
        this.D1 = r4.getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0);
        Resources r5 = this.getResources();
        this.E1 = r5.getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0);
        // Integer halving: a bgHeight of 25 gives 12 for both z1 and A1.
        this.z1 = this.bgHeight / 2;
        this.A1 = this.bgHeight / 2;
        // merge = true adds state_checked to the view's existing drawable state instead of
        // replacing it.
        this.setImageState(new int[]{android.R.attr.state_checked}, true);
        this.l();
    }

    @Override
    public final void k() {
        // Each color is wrapped by ColorStateList.valueOf, giving a list that returns the same
        // color for every state, so r() resolves these to the plain resource colors.
        ContextBridge bridge = this.r;
        Resources r = bridge.getResources();
        int bgBeginColor = r.getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0);
        this.o1 = ColorStateList.valueOf(bgBeginColor);
        Resources r2 = bridge.getResources();
        int bgEndColor = r2.getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0);
        this.p1 = ColorStateList.valueOf(bgEndColor);
        Resources r3 = bridge.getResources();
        int thumbBeginColor = r3.getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0);
        this.q1 = ColorStateList.valueOf(thumbBeginColor);
        Resources r4 = bridge.getResources();
        int thumbEndColor = r4.getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0);
        this.r1 = ColorStateList.valueOf(thumbEndColor);
        Resources r5 = bridge.getResources();
        int ringBeginColor = r5.getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0);
        this.s1 = ColorStateList.valueOf(ringBeginColor);
        Resources r6 = bridge.getResources();
        int ringEndColor = r6.getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0);
        this.t1 = ColorStateList.valueOf(ringEndColor);
        // V1 = true makes r() go on to apply the theme overrides after resolving these lists.
        this.V1 = true;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the size is the content size plus u and v
        // horizontally and w and x vertically, so bgWidth 100 with zero offsets measures 100 wide.
        int width = this.bgWidth;
        int height = this.bgHeight;
        // When q2 is 0 the content size comes from a2's intrinsic width and height instead.
        if (this.q2 == 0) {
            width = this.a2.getIntrinsicWidth();
            height = this.a2.getIntrinsicHeight();
        }

        this.setMeasuredDimension(this.u + width + this.v, height + this.w + this.x);
        // l1 is snapped to 1 when B is true and to 0 otherwise; the derived colors follow only if
        // k1 lets e() run, else they keep earlier values until e() is next called.
        if (this.B) {
            this.l1 = 1.0F;
        } else {
            this.l1 = 0.0F;
        }
        if (this.k1) {
            this.e();
        }
        // Recomputed on every measure, so a layout direction change takes effect at the next
        // measure pass.
        this.i1 = this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public final void r() {
        // Each list is resolved against the current drawable state with 0 as the fallback, so a
        // list with no matching state yields 0, a fully transparent color.
        ColorStateList bgBeginColors = this.o1;
        int[] state1 = this.getDrawableState();
        this.I0 = bgBeginColors.getColorForState(state1, 0);
        ColorStateList bgEndColors = this.p1;
        int[] state2 = this.getDrawableState();
        this.J0 = bgEndColors.getColorForState(state2, 0);
        ColorStateList thumbBeginColors = this.q1;
        int[] state3 = this.getDrawableState();
        this.K0 = thumbBeginColors.getColorForState(state3, 0);
        ColorStateList thumbEndColors = this.r1;
        int[] state4 = this.getDrawableState();
        this.L0 = thumbEndColors.getColorForState(state4, 0);
        ColorStateList ringBeginColors = this.s1;
        int[] state5 = this.getDrawableState();
        this.V0 = ringBeginColors.getColorForState(state5, 0);
        ColorStateList ringEndColors = this.t1;
        int[] state6 = this.getDrawableState();
        this.W0 = ringEndColors.getColorForState(state6, 0);

        // This first log shows the resolved values before any theme override.
        StringBuilder sb = new StringBuilder();
        sb.append("-->setupColors(), (1): mDefaultColor=");
        sb.append(this.V1);
        sb.append(" bg_beginColor=");
        int bgBeginColor = this.I0;
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(bgBeginColor, " bg_endColor=", sb);
        int bgEndColor = this.J0;
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(bgEndColor, " thumb_beginColor=", sb);
        int thumbBeginColor = this.K0;
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(thumbBeginColor, " thumb_endColor=", sb);
        int thumbEndColor = this.L0;
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(thumbEndColor, " ring_beginColor=", sb);
        int ringBeginColor = this.V0;
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(ringBeginColor, " ring_endColor=", sb);
        int ringEndColor = this.W0;
        sb.append(Integer.toHexString(ringEndColor));
        CommonUtils.logDebugIfEnabled("VOS5MoveBoolButton", sb.toString());
        // With V1 false, as after setSwitchColors, the colors resolved above are final.
        if (!this.V1) {
            return;
        }

        ContextBridge bridge = this.r;
        // Each value reloads the resource color and passes it to getThemeColor as the fallback for
        // a theme key; R1 and S1, read from the thumb resources, use the same keys as T1 and U1,
        // and S1 and U1 use the overload that also takes the bridge.
        this.P1 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0);
        this.P1 = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.bg_beginColor", this.P1);
        this.Q1 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0);
        this.Q1 = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.bg_endColor", this.Q1);
        this.R1 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0);
        this.R1 = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.ring_beginColor", this.R1);
        this.S1 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0);
        this.S1 = VThemeIconUtils.getThemeColor(bridge, "torviria.moveboolbutton.ring_endColor", this.S1);
        this.T1 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0);
        this.T1 = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.ring_beginColor", this.T1);
        this.U1 = bridge.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0);
        this.U1 = VThemeIconUtils.getThemeColor(bridge, "torviria.moveboolbutton.ring_endColor", this.U1);
        // These overwrite what the state lists gave, so while V1 is true the drawable state has no
        // effect on the six colors.
        this.I0 = this.P1;
        this.J0 = this.Q1;
        this.K0 = this.R1;
        this.L0 = this.S1;
        this.V0 = this.T1;
        this.W0 = this.U1;

        sb = new StringBuilder("-->setupColors(), (2): bg_beginColor=");
        int bgBeginColor2 = this.I0;
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(bgBeginColor2, " bg_endColor=", sb);
        int bgEndColor2 = this.J0;
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(bgEndColor2, " thumb_beginColor=", sb);
        int thumbBeginColor2 = this.K0;
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(thumbBeginColor2, " thumb_endColor=", sb);
        int thumbEndColor2 = this.L0;
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(thumbEndColor2, " ring_beginColor=", sb);
        int ringBeginColor2 = this.V0;
        androidx.fragment.app.BuilderParamLogHelpers.appendTwo(ringBeginColor2, " ring_endColor=", sb);
        int ringEndColor2 = this.W0;
        sb.append(Integer.toHexString(ringEndColor2));
        CommonUtils.logDebugIfEnabled("VOS5MoveBoolButton", sb.toString());
    }

    @Override
    public final void setMyDynamicColor() {
        ContextBridge bridge = this.r;
        this.L0 = VThemeIconUtils.getMyDynamicColorByType(bridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
        // J0 is L0 with its alpha scaled to 20% and its RGB kept (16777215 is 0xFFFFFF): an opaque
        // L0 gives alpha 255 * 0.2 = 51, or 0x33.
        this.J0 = (int) ((float) Color.alpha(this.L0) * 0.2F) << 24 | 16777215 & this.L0;
        // Only L0, J0, K0 and I0 change here; V0 and W0 keep their earlier values, and e() then
        // recomputes the derived colors.
        this.K0 = VThemeIconUtils.getMyDynamicColorByType(bridge, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_90);
        this.I0 = VThemeIconUtils.getMyDynamicColorByType(bridge, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_70);
        this.e();
    }

    @Override
    public final void setMyDynamicColorNightMode() {
        ContextBridge bridge = this.r;
        this.L0 = VThemeIconUtils.getMyDynamicColorByType(bridge, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
        // Same as the day variant but with primary tone 80 and 40% alpha: an opaque L0 gives 102,
        // or 0x66.
        this.J0 = (int) ((float) Color.alpha(this.L0) * 0.4F) << 24 | 16777215 & this.L0;
        this.K0 = VThemeIconUtils.getMyDynamicColorByType(bridge, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_90);
        this.I0 = VThemeIconUtils.getMyDynamicColorByType(bridge, VThemeIconUtils.MY_NEUTRAL_VARIANT, VThemeIconUtils.MY_INDEX_70);
        this.e();
    }

    @Override
    public void setSwitchColors(ColorStateList... colorStateLists) {
        // When j1 is false the call does nothing: no list changes, V1 stays and o() is not called.
        if (!this.j1) {
            return;
        }

        // Only an array of exactly six applies colors, and only its first four entries are read; a
        // null entry keeps the current list. Other lengths skip straight to clearing V1 and
        // calling o().
        if (colorStateLists.length == 6) {
            ColorStateList bgBeginColors = colorStateLists[0];
            if (bgBeginColors != null) {
                this.o1 = bgBeginColors;
            }
            ColorStateList bgEndColors = colorStateLists[1];
            if (bgEndColors != null) {
                this.p1 = bgEndColors;
            }
            ColorStateList thumbBeginColors = colorStateLists[2];
            if (thumbBeginColors != null) {
                this.q1 = thumbBeginColors;
            }
            ColorStateList thumbEndColors = colorStateLists[3];
            if (thumbEndColors != null) {
                this.r1 = thumbEndColors;
            }

            // the ring reuses the thumb colors
            if (thumbBeginColors != null) {
                this.s1 = thumbBeginColors;
            }
            if (thumbEndColors != null) {
                this.t1 = thumbEndColors;
            }

        }

        // Clearing V1 makes r() stop before its theme overrides, so these lists decide the colors.
        this.V1 = false;
        StringBuilder sb = new StringBuilder();
        boolean useDefaultColor = this.V1;
        sb.append(useDefaultColor);
        sb.append(" colorsLength=");
        int colorsLength = colorStateLists.length;
        sb.append(colorsLength);
        VLog.d("VOS5MoveBoolButton", "-->setSwitchColors(), mDefaultColor=" + sb.toString());
        this.o();
    }

    @Override
    public final void setViewDefaultColor() {
        // Unlike setSwitchColors, this leaves V1 as it is before calling o().
        CommonUtils.logDebugIfEnabled("VOS5MoveBoolButton", "-->setViewDefaultColor()");
        this.o();
    }

    public Vos5MoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
