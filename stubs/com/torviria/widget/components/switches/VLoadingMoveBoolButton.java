package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.BbkMoveBoolButton;
import android.widget.FrameLayout;

import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.components.progress.VProgressBar;

/**
 * Stand-in for the widget library's switch with a loading state: a FrameLayout holding the switch
 * (delegate) and a small progress bar that replaces it while loading. Checked changes go to the
 * compat listeners. The short names are the ones its callers use.
 */
public class VLoadingMoveBoolButton extends FrameLayout {
    /** Listener of checked changes (short name d_2). */
    public interface d_2 {
        void a(boolean isChecked);
    }

    /** Listener of checked changes with the switch (short name c_2). */
    public interface c_2 {
        void a(VLoadingMoveBoolButton button, boolean isChecked);
    }

    /** Listener of checked changes. */
    public interface OnCompatCheckedChangedListener {
        void onCheckedChanged(boolean isChecked);
    }

    /** Holder of the d_2 listener the switch forwards to (short name c). */
    public static class c {
        public d_2 val$a;

        public c(d_2 listener) {
            this.val$a = listener;
        }
    }

    /** The switch. */
    public BbkMoveBoolButton delegate;
    /** The progress bar shown while loading. */
    public VProgressBar r;
    /** Colour helper of the switch. */
    public a_2 y;
    /** Switch animation curve. */
    public Interpolator w;
    /** Whether the switch adapts to night mode on its own. */
    public boolean A = true;
    private boolean loading;
    private d_2 listenerD;
    private c_2 listenerC;
    private OnCompatCheckedChangedListener listenerCompat;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        e(context, attrs);
    }

    /** Makes the switch and the progress bar (once). */
    public void e(Context context, AttributeSet attrs) {
        if (delegate != null) {
            return;
        }
        delegate = new BbkMoveBoolButton(context);
        delegate.setOnBBKCheckedChangeListener((button, isChecked) -> {
            if (listenerD != null) {
                listenerD.a(isChecked);
            }
            if (listenerC != null) {
                listenerC.a(this, isChecked);
            }
            if (listenerCompat != null) {
                listenerCompat.onCheckedChanged(isChecked);
            }
        });
        addView(delegate, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        r = new VProgressBar(context);
        r.setIndeterminate(true);
        r.setVisibility(View.GONE);
        addView(r, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        y = new a_2(this);
    }

    /** Ends loading of the given switch (posted by its callers). */
    public static void a(VLoadingMoveBoolButton button) {
        button.b();
    }

    /** Ends loading and shows the switch again. */
    public void b() {
        loading = false;
        r.setVisibility(View.GONE);
        r.j();
        delegate.setVisibility(View.VISIBLE);
    }

    /** Ends loading (second form). */
    public void c() {
        b();
    }

    /** Whether it is loading. */
    public boolean f() {
        return loading;
    }

    /** Starts loading: the progress bar replaces the switch. */
    public void g() {
        loading = true;
        delegate.setVisibility(View.INVISIBLE);
        r.setVisibility(View.VISIBLE);
        r.k();
    }

    /** Whether it is checked. */
    public boolean isChecked() {
        return delegate.isChecked();
    }

    /** Sets the checked state as the page shows it; the listeners hear only the user's taps. */
    public void setChecked(boolean checked) {
        setCheckedDirectly(checked);
    }

    /** Sets the checked state without telling the listeners. */
    public void setCheckedDirectly(boolean checked) {
        d_2 d = listenerD;
        c_2 cl = listenerC;
        OnCompatCheckedChangedListener compat = listenerCompat;
        listenerD = null;
        listenerC = null;
        listenerCompat = null;
        delegate.setChecked(checked);
        listenerD = d;
        listenerC = cl;
        listenerCompat = compat;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        delegate.setEnabled(enabled);
    }

    /** Sets the listener of checked changes. */
    public void setCompatCheckedChangedListener(d_2 listener) {
        this.listenerD = listener;
    }

    /** Sets the listener of checked changes. */
    public void setCompatCheckedChangedListener(c_2 listener) {
        this.listenerC = listener;
    }

    /** Sets the listener of checked changes. */
    public void setCompatCheckedChangedListener(OnCompatCheckedChangedListener listener) {
        this.listenerCompat = listener;
    }

    /** Sets whether the switch adapts to night mode on its own. */
    public void setAdaptNightMode(boolean adapt) {
        this.A = adapt;
    }

    /** Sets whether the switch and the progress bar follow the system colour. */
    public void setFollowSystemColor(boolean follow) {
        y.g(follow);
        r.setFollowSystemColor(follow);
    }
}
