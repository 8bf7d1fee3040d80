package com.torviria.widget.sheet;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;

/**
 * Stand-in for the widget library's bottom sheet dialog (short name a_2): a framework Dialog at
 * the bottom of the window holding a drag handle, a title (N) and a content container (v), with a
 * VBottomSheetBehavior (r) that hides and dismisses it. The short names are the ones its callers
 * use.
 */
public class a_2 extends Dialog {
    /** Callback of the back key and of dismissing by dragging (short name e_2). */
    public interface e_2 {
        void a(a_2 sheet);
    }

    /** Title view. */
    public TextView N;
    /** Content container. */
    public FrameLayout v;
    /** The behaviour of the sheet panel. */
    public VBottomSheetBehavior<LinearLayout> r;
    /** The state callback that dismisses the dialog once the sheet is hidden. */
    public VBottomSheetBehavior.g_2 w0;
    /** Back-key callback; when set it replaces the default cancel. */
    public e_2 Q;
    /** Whether the content scrolls with the sheet. */
    public boolean D;
    /** Whether the sheet keeps the navigation bar colour. */
    public boolean Z;
    /** Whether the sheet can be dismissed by dragging it down. */
    public boolean x = true;
    private LinearLayout panel;

    public a_2(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        e();
    }

    /** Makes the panel, its title and its content container (once). */
    public void e() {
        if (panel != null) {
            return;
        }
        Context context = getContext();
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float radius = VPixelUtils.dp2Px(context, 16f);
        bg.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        panel.setBackground(bg);
        VSheetHandleBar handle = new VSheetHandleBar(context);
        panel.addView(handle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, VPixelUtils.dp2Px(context, 16f)));
        N = new TextView(context);
        N.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        N.setGravity(Gravity.CENTER);
        N.setVisibility(View.GONE);
        panel.addView(N, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v = new FrameLayout(context);
        panel.addView(v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        r = VBottomSheetBehavior.from(panel);
        handle.setBehavior(r);
        w0 = new VBottomSheetBehavior.g_2() {
            @Override
            public void d(int newState) {
                if (newState == VBottomSheetBehavior.STATE_HIDDEN && isShowing()) {
                    dismiss();
                }
            }
        };
        r.E.add(w0);
        setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /** Gives a content container the sheet's background colour (white). */
    public static void h(View container) {
        if (container != null) {
            container.setBackgroundColor(Color.WHITE);
        }
    }

    /** Returns the sheet's behaviour. */
    public VBottomSheetBehavior<LinearLayout> f() {
        return r;
    }

    /** Applies the content: shows the title row when it has a title. */
    public void c() {
        N.setVisibility(N.getText() != null && N.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        N.setText(title);
        c();
    }

    @Override
    public void setContentView(View view) {
        if (view == panel) {
            super.setContentView(view);
            return;
        }
        v.removeAllViews();
        v.addView(view);
    }

    @Override
    public void onBackPressed() {
        if (Q != null) {
            Q.a(this);
        } else {
            super.onBackPressed();
        }
    }

    /** Re-lays the sheet out for the new configuration. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (panel != null) {
            panel.requestLayout();
        }
    }
}
