package com.torviria.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.widget.button.VButton;

/**
 * Stand-in for the widget library's dialog (short name i_2): a framework Dialog that shows the
 * title, subtitle, message, custom view, list items and buttons its builder set, and calls their
 * listeners; a button click also dismisses the dialog.
 */
public class i_2 extends Dialog {
    /** The controller holding the dialog's views. */
    public final c_2 r = new c_2();
    /** The dialog's slide-to-dismiss helper (short name t); this stand-in has none. */
    public app.dialog.helper.DialogSlideHelper t;
    private final c_2.b_2 params;
    private final VButton[] buttons = new VButton[3];
    private boolean built;

    /** Holder of the builder's params (short name e_2). */
    public static class e_2 {
        public c_2.b_2 a;

        public e_2(Context context) {
            this.a = new c_2.b_2(context);
        }
    }

    /** Callback of the dialog (short name f_2). */
    public interface f_2 {
        void a();
    }

    /** The dialog's f_2 callback slot (short name w); callers may set it, this stand-in never fires it. */
    public f_2 w;

    public i_2(Context context, c_2.b_2 params) {
        super(context);
        this.params = params != null ? params : new c_2.b_2(context);
        setCancelable(this.params.m);
        if (this.params.n != null) {
            setOnCancelListener(this.params.n);
        }
        if (this.params.o != null) {
            setOnDismissListener(this.params.o);
        }
        if (this.params.p != null) {
            setOnKeyListener(this.params.p);
        }
    }

    public i_2(Context context) {
        this(context, new c_2.b_2(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        build();
    }

    /** Builds the dialog's views from the params (once). */
    public void build() {
        if (built) {
            return;
        }
        built = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int pad = VPixelUtils.dp2Px(context, 24f);
        VCustomRoundRectLayout panel = new VCustomRoundRectLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(VPixelUtils.dp2Px(context, 16f));
        panel.setBackground(bg);
        r.F = panel;
        if (!TextUtils.isEmpty(params.b)) {
            TextView title = text(context, params.b, 18f);
            title.setGravity(Gravity.CENTER_HORIZONTAL);
            panel.addView(title);
            r.u = title;
        }
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        VCustomScrollView scroll = new VCustomScrollView(context);
        scroll.addView(body);
        r.H = scroll;
        if (!TextUtils.isEmpty(params.d)) {
            TextView subtitle = text(context, params.d, 14f);
            body.addView(subtitle);
            r.v = subtitle;
        }
        if (!TextUtils.isEmpty(params.c)) {
            TextView message = text(context, params.c, 15f);
            body.addView(message);
            if (r.u == null) {
                r.u = message;
            }
        }
        if (params.e != null) {
            if (params.e.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.e.getParent()).removeView(params.e);
            }
            body.addView(params.e);
        }
        panel.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (params.q != null) {
            ListView list = new ListView(context);
            int layout = params.v ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
            list.setAdapter(new ArrayAdapter<>(context, layout, params.q));
            if (params.v) {
                list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                if (params.w >= 0) {
                    list.setItemChecked(params.w, true);
                }
            }
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (params.s != null) {
                    params.s.onClick(this, position);
                }
                if (!params.v) {
                    dismiss();
                }
            });
            panel.addView(list);
        }
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.END);
        addButton(context, row, 2, DialogInterface.BUTTON_NEUTRAL, params.k, params.l);
        addButton(context, row, 1, DialogInterface.BUTTON_NEGATIVE, params.h, params.i);
        addButton(context, row, 0, DialogInterface.BUTTON_POSITIVE, params.f, params.g);
        if (row.getChildCount() > 0) {
            panel.addView(row);
        }
        setContentView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static TextView text(Context context, CharSequence s, float sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int pad = VPixelUtils.dp2Px(context, 6f);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    private void addButton(Context context, LinearLayout row, int slot, int which, CharSequence label,
                           DialogInterface.OnClickListener listener) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        VButton button = new VButton(context);
        button.setText(label);
        if (which != DialogInterface.BUTTON_POSITIVE) {
            button.setDrawType(VButton.DRAW_TYPE_STROKE);
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        lp.setMarginStart(VPixelUtils.dp2Px(context, 8f));
        row.addView(button, lp);
        buttons[slot] = button;
    }

    /** Returns the button of the given kind (DialogInterface.BUTTON_POSITIVE ...), null when it has none. */
    public VButton g(int which) {
        build();
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                return buttons[0];
            case DialogInterface.BUTTON_NEGATIVE:
                return buttons[1];
            case DialogInterface.BUTTON_NEUTRAL:
                return buttons[2];
            default:
                return null;
        }
    }

    /** Returns the button of the given kind. */
    public VButton getButton(int which) {
        return g(which);
    }

    /** Sets the title the dialog shows. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        params.b = title;
    }

    /** Sets the message the dialog shows. */
    public void setMessage(CharSequence message) {
        params.c = message;
    }

    /** Sets the label and listener of the button of the given kind (DialogInterface.BUTTON_POSITIVE ...). */
    public void setButton(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                params.f = text;
                params.g = listener;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                params.h = text;
                params.i = listener;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                params.k = text;
                params.l = listener;
                break;
            default:
                break;
        }
    }

    /** Shows the dialog. */
    public void k() {
        show();
    }

    /** Dismisses the dialog when it shows. */
    public void dismissDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
