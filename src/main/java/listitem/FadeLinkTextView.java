/*
 * Shows text whose clickable spans fade while pressed: a touch-down over a span animates its
 * foreground alpha toward 0.3 over 200 ms, and up or cancel animates it back to 1.0 over 250 ms.
 * dispatchTouchEvent turns a touch that leaves the view into one synthetic cancel, which
 * onTouchEvent treats like a release. The two animators share pressedSpans and read each other's
 * current alpha, so reversing mid-fade continues from the color already shown. The listener
 * classes rebuild the color from spanColor on every frame, and spanColor is refreshed from the
 * system theme on each visibility change.
 */
package listitem;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * 异化span的TextView
 */
public final class FadeLinkTextView extends TextView {

    /**
     * Set once a synthetic cancel has been sent for a touch outside the bounds, so later outside
     * events send no more; cleared as soon as a touch lands inside again.
     */
    public boolean touchCancelled;

    /**
     * Current link color; the fade listeners read it on every frame, so a change takes effect
     * mid-animation.
     */
    public int spanColor;

    /**
     * Color used when the theme helper takes the view-default path; it starts as the theme main
     * color.
     */
    public int defaultColor;

    /**
     * Clickable spans under the last touch-down, or null when that touch fell past the end of a
     * line; up and cancel reuse it, so only the span pressed at down is released.
     */
    public ClickableSpan[] pressedSpans;

    /**
     * Press and release use the same easing curve.
     */
    public final PathInterpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    public final PathInterpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    /**
     * Built on the first press and reused; each later press swaps in a listener bound to the newly
     * pressed span.
     */
    public ValueAnimator pressAnimator;

    public ValueAnimator releaseAnimator;

    /**
     * Passed to the theme helper in getSystemColor, ANDed with the global follow-system flag.
     */
    public boolean followSystemColor = true;

    /**
     * Multiplies the color's own alpha by the factor and keeps the low 24 RGB bits; for 0xFF2080C0
     * and 0.3, 255 × 0.3 = 76.5 truncates to 76 (0x4C), giving 0x4C2080C0.
     */
    public static int applyAlpha(float alpha, int realColor) {
        return (int) ((float) Color.alpha(realColor) * alpha) << 24 | 16777215 & realColor;
    }

    /**
     * Lets the theme helper pick one of four callbacks, each writing spanColor, and returns
     * spanColor as it stands once the helper returns.
     */
    private int getSystemColor() {
        VThemeIconUtils.setSystemColorOS4(getContext(), VThemeIconUtils.getFollowSystemColor() && followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorNightModeRom14(int[] systemEffectColors) {
                // In night mode the helper's check on the color set chooses entry 3 over entry 2.
                spanColor = VThemeIconUtils.isBlackSystemColor(systemEffectColors) ? systemEffectColors[3] : systemEffectColors[2];
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemEffectColors) {
                spanColor = systemEffectColors[2];
            }

            @Override
            public void setViewDefaultColor() {
                spanColor = defaultColor;
            }

            @Override
            public void setSystemColorRom13AndLess(float sysColorRom13Alpha) {
                // The alpha argument is ignored; only the primary color is used.
                spanColor = VThemeIconUtils.getSystemPrimaryColor();
            }
        });
        return spanColor;
    }

    /**
     * Not focusable and highlight color 0, so a tapped link shows no selection box; both span
     * colors start from the theme main color.
     */
    public FadeLinkTextView(Context context) {
        super(context, null, 0);
        this.setFocusable(false);
        this.setHighlightColor(0);
        this.spanColor = this.defaultColor = VThemeIconUtils.getThemeMainColor(this.getContext());
        this.setSpanColor(this.spanColor);
    }

    /**
     * Only stores the color; it shows up the next time getSystemColor takes the default path, such
     * as on a visibility change.
     */
    public final void setDefaultColor(int color) {
        this.defaultColor = color;
    }

    /**
     * Passes only events strictly inside the bounds, so a coordinate of exactly 0 or the width
     * counts as outside. The first outside event is replaced by a copy marked ACTION_CANCEL so the
     * span fades back, and every outside event returns false.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        int width = this.getWidth();
        int height = this.getHeight();
        if (event.getX() > 0.0F && event.getX() < (float) width && event.getY() > 0.0F && event.getY() < (float) height) {
            this.touchCancelled = false;
            return super.dispatchTouchEvent(event);
        } else {
            if (!this.touchCancelled) {
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                this.touchCancelled = true;
            }

            return false;
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        int action = event.getAction();
        if (!(this.getText() instanceof Spannable)) {
            return false;
        }

        Spannable spannable = (Spannable) this.getText();
        int spanStartPosition;
        int spanEndPosition;
        // Maps the touch to a text offset: remove the padding, add the scroll, find the line, then
        // the character offset on that line.
        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= this.getTotalPaddingLeft();
            y -= this.getTotalPaddingTop();
            x += this.getScrollX();
            y += this.getScrollY();
            Layout layout = this.getLayout();
            int line = layout.getLineForVertical(y);
            int radius = layout.getOffsetForHorizontal(line, x);
            // An offset at or past the text end that stays the same one text-size further left
            // means the touch is beyond the last character; for text of length 10, a touch far
            // right of the end gives 10 both times, so no span is pressed.
            if (radius >= this.getText().length() && radius == layout.getOffsetForHorizontal(line, (float) x - this.getTextSize())) {
                this.pressedSpans = null;
                return false;
            }

            // A zero-width range returns every clickable span covering that offset; an empty array
            // means no link was hit.
            this.pressedSpans = spannable.getSpans(radius, radius, ClickableSpan.class);
        }

        // Moves and all other actions are ignored and return false.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL) {
            ForegroundColorSpan foregroundColorSpan;
            if (this.pressedSpans != null && this.pressedSpans.length > 0) {
                // Only the first span found is animated.
                ClickableSpan span = this.pressedSpans[0];
                spanStartPosition = spannable.getSpanStart(span);
                spanEndPosition = spannable.getSpanEnd(span);
                // A span no longer in the text (start or end -1) or an inverted range leaves
                // nothing to animate.
                if (spanStartPosition < 0 || spanEndPosition < 0 || spanEndPosition < spanStartPosition) {
                    return false;
                }

                if (action == MotionEvent.ACTION_DOWN) {
                    foregroundColorSpan = new ForegroundColorSpan(applyAlpha(0.3F, this.spanColor));
                    // Each new listener is bound to the current span's range; both listener
                    // classes compute the same color.
                    if (this.pressAnimator == null) {
                        this.pressAnimator = new ValueAnimator();
                        this.pressAnimator.setDuration(200L);
                        this.pressAnimator.setInterpolator(this.pressInterpolator);
                        this.pressAnimator.removeAllUpdateListeners();
                        this.pressAnimator.addUpdateListener(new PressFadeListener(this, spannable, spanStartPosition, spanEndPosition));
                    } else {
                        this.pressAnimator.removeAllUpdateListeners();
                        this.pressAnimator.addUpdateListener(new PressFadeListenerAlt(this, spannable, spanStartPosition, spanEndPosition));
                    }

                    float startAlpha = 1.0F;
                    // Reverses from wherever a running release is: if it is at 0.65, the press
                    // runs 0.65 to 0.3 instead of jumping to 1.0 first.
                    if (this.releaseAnimator != null && this.releaseAnimator.isRunning()) {
                        startAlpha = (Float) this.releaseAnimator.getAnimatedValue("alpha");
                        this.releaseAnimator.cancel();
                    }

                    // The name "alpha" must match the name the listeners read.
                    PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.3F);
                    this.pressAnimator.setValues(propertyValuesHolder);
                    this.pressAnimator.start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    foregroundColorSpan = new ForegroundColorSpan(this.spanColor);
                    // Same lazy creation and listener swap as the press animator, with a 250 ms
                    // duration.
                    if (this.releaseAnimator == null) {
                        this.releaseAnimator = new ValueAnimator();
                        this.releaseAnimator.setDuration(250L);
                        this.releaseAnimator.setInterpolator(this.releaseInterpolator);
                        this.releaseAnimator.removeAllUpdateListeners();
                        this.releaseAnimator.addUpdateListener(new ReleaseFadeListener(this, spannable, spanStartPosition, spanEndPosition));
                    } else {
                        this.releaseAnimator.removeAllUpdateListeners();
                        this.releaseAnimator.addUpdateListener(new ReleaseFadeListenerAlt(this, spannable, spanStartPosition, spanEndPosition));
                    }

                    float startAlpha = 0.3F;
                    // Starts from the running press's alpha, so a quick tap released at 0.8 fades
                    // from 0.8 back to 1.0.
                    if (this.pressAnimator != null && this.pressAnimator.isRunning()) {
                        startAlpha = (Float) this.pressAnimator.getAnimatedValue("alpha");
                        this.pressAnimator.cancel();
                    }

                    PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", startAlpha, 1.0F);
                    this.releaseAnimator.setValues(propertyValuesHolder);
                    this.releaseAnimator.start();
                }
            }

            // True whenever down captured a span, so the view keeps receiving the gesture until up
            // or cancel.
            return this.pressedSpans != null && this.pressedSpans.length != 0;
        } else {
            return false;
        }
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    /**
     * Acts only on SpannedString or SpannableString text: installs LinkMovementMethod so clicks
     * reach the spans and stores the color; only a SpannableString gets repainted.
     */
    public final void setSpanColor(int color) {
        if (this.getText() instanceof SpannedString || this.getText() instanceof SpannableString) {
            this.setMovementMethod(LinkMovementMethod.getInstance());
            this.spanColor = color;
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.spanColor);
            if (this.getText() instanceof SpannableString) {
                SpannableString spannableString = (SpannableString) this.getText();
                int length = spannableString.length();
                ClickableSpan[] clickableSpans = spannableString.getSpans(0, length, ClickableSpan.class);

                for (ClickableSpan span : clickableSpans) {
                    // Lays a ForegroundColorSpan over each clickable span's range; flag 18 is
                    // SPAN_INCLUSIVE_INCLUSIVE.
                    spannableString.setSpan(new ForegroundColorSpan(this.spanColor), spannableString.getSpanStart(span), spannableString.getSpanEnd(span), 18);
                }
            }
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setSpanColor(getSystemColor());
    }
}
