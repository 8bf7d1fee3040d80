package com.torviria.widget.components.progress;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * Stand-in for the widget library's progress bar: a framework ProgressBar whose indeterminate
 * drawable spins while the bar is attached, tinted with its loading colour. The short field and
 * method names are the ones its callers use.
 */
public class VProgressBar extends ProgressBar {
    /** The context the bar was made with. */
    public Context K;
    /** The context its drawables are loaded from. */
    public Context L;
    /** Whether the bar follows the system colour. */
    public boolean M;
    /** The loading drawable. */
    public Drawable I;
    /** The loading colour. */
    public int V;
    /** Custom loading colour; 0 for none. */
    public int k0;
    /** Progress colour type. */
    public int e0;
    /** Progress colour index; -1 for none. */
    public int f0 = -1;
    /** Whether the loading loop has stopped. */
    public boolean s0;
    /** Attach listener that starts and stops the loading loop. */
    public ViewTreeObserver.OnWindowAttachListener w0;
    /** The loading loop, reposted one frame later each time. */
    public Runnable x0;
    private Drawable newIndeterminateDrawable;

    public VProgressBar(Context context) {
        this(context, null);
    }

    public VProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.K = context;
        this.L = context;
        int main = VThemeIconUtils.getThemeMainColor(context);
        this.V = main != -1 ? main : 0xFF456FFF;
        this.x0 = () -> {
            if (!s0) {
                invalidate();
                // one frame (16 ms) apart: Robolectric runs a bare postOnAnimation at once, so the main looper never idled
                postOnAnimationDelayed(x0, 16);
            }
        };
        this.w0 = new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                if (isIndeterminate()) {
                    if (getIndeterminateDrawable() == null) {
                        m();
                    } else {
                        I = getIndeterminateDrawable();
                    }
                    k();
                }
            }

            @Override
            public void onWindowDetached() {
                getViewTreeObserver().removeOnWindowAttachListener(w0);
                o();
            }
        };
        getViewTreeObserver().addOnWindowAttachListener(w0);
    }

    /** Returns the loading drawable set through setIndeterminateDrawable, null when none was. */
    public Drawable getNewIndeterminateDrawable() {
        return newIndeterminateDrawable;
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        newIndeterminateDrawable = d;
        super.setIndeterminateDrawable(d);
    }

    /** Sets whether the bar follows the system colour, and re-applies its colours. */
    public void setFollowSystemColor(boolean follow) {
        this.M = follow;
        l();
    }

    /** Starts the loading loop and the drawable's own animation. */
    public void k() {
        s0 = false;
        Drawable d = I != null ? I : getIndeterminateDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).start();
        }
        removeCallbacks(x0);
        postOnAnimation(x0);
    }

    /** Stops the loading loop. */
    public void j() {
        s0 = true;
        removeCallbacks(x0);
        Drawable d = I != null ? I : getIndeterminateDrawable();
        if (d instanceof Animatable) {
            ((Animatable) d).stop();
        }
    }

    /** Re-applies the colours after a change of the follow-system setting. */
    public void l() {
        n();
    }

    /** Takes the current indeterminate drawable as the loading drawable. */
    public void m() {
        I = getIndeterminateDrawable();
    }

    /** Tints the loading and progress drawables with the loading colour (k0 when set). */
    public void n() {
        int color = k0 != 0 ? k0 : V;
        ColorStateList tint = ColorStateList.valueOf(color);
        setIndeterminateTintList(tint);
        setProgressTintList(tint);
    }

    /** Stops the loading loop when the bar leaves its window. */
    public void o() {
        j();
    }

    /** Sets the thickness of the bar's track in px: the bar is drawn that high. */
    public void setTrackThickness(int px) {
        setMinHeight(px);
        setMaxHeight(px);
        requestLayout();
    }
}
