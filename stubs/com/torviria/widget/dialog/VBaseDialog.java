/*
 * Builds its view tree lazily and once: build(), reached from onCreate, getButton or
 * getCustomScrollView, lays out the icon, the title, the custom view inside a scroll view, and an
 * end-aligned row of buttons in neutral, negative, positive order, each of which calls its
 * listener and then dismisses the dialog.
 */
package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.button.VButton;

/**
 * Stand-in for the widget library's base dialog: a framework Dialog laid out as icon, title,
 * custom view (in a scroll view) and buttons; the buttons call their listeners and dismiss it.
 */
public class VBaseDialog extends Dialog {
    /** The dialog's views. */
    public final VDialogController controller = new VDialogController();
    private final CharSequence[] buttonTexts = new CharSequence[3];
    private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[3];
    private final VButton[] buttons = new VButton[3];
    private VCustomScrollView scrollView;
    private CharSequence title;
    private boolean built;

    public VBaseDialog(Context context, int themeResId) {
        // The themeResId argument is not passed on, so no theme is applied, unlike the framework's
        // Dialog(Context, int) constructor, which uses the given theme.
        super(context);
        Context c = getContext();
        controller.iconView = new ImageView(c);
        controller.titleView = new TextView(c);
        controller.contentPanel = new LinearLayout(c);
        controller.customPanel = new FrameLayout(c);
    }

    public VBaseDialog(Context context) {
        this(context, 0);
    }

    private static int slot(int which) {
        return which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2;
    }

    /** Sets a button's text and listener. */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        buttonTexts[slot(which)] = text;
        buttonListeners[slot(which)] = listener;
    }

    /** Returns a button, null before the dialog is built or when it has none. */
    public VButton getButton(int which) {
        build();
        return buttons[slot(which)];
    }

    /** Returns the scroll view holding the custom view. */
    public VCustomScrollView getCustomScrollView() {
        build();
        return scrollView;
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        controller.titleView.setText(title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        build();
    }

    private void build() {
        if (built) {
            return;
        }
        built = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context c = getContext();
        int pad = VPixelUtils.dp2Px(c, 24f);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(VPixelUtils.dp2Px(c, 16f));
        root.setBackground(bg);
        controller.rootView = root;
        controller.dialogRootView = root;
        root.addView(controller.iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        controller.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        controller.titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        controller.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        root.addView(controller.titleView);
        controller.contentPanel.setOrientation(LinearLayout.VERTICAL);
        root.addView(controller.contentPanel);
        scrollView = new VCustomScrollView(c);
        scrollView.addView(controller.customPanel);
        controller.contentPanel.addView(scrollView);
        if (controller.customView != null) {
            if (controller.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) controller.customView.getParent()).removeView(controller.customView);
            }
            controller.customPanel.addView(controller.customView);
        }
        LinearLayout row = new LinearLayout(c);
        row.setGravity(Gravity.END);
        int[] order = {2, 1, 0};
        int[] whichOf = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int s : order) {
            if (TextUtils.isEmpty(buttonTexts[s])) {
                continue;
            }
            VButton b = new VButton(c);
            b.setText(buttonTexts[s]);
            final int slot = s;
            b.setOnClickListener(v -> {
                if (buttonListeners[slot] != null) {
                    buttonListeners[slot].onClick(this, whichOf[slot]);
                }
                dismiss();
            });
            row.addView(b, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            buttons[s] = b;
        }
        root.addView(row);
        setContentView(root);
    }
}
