/*
 * Stand-in for the union SDK plugin's dialog content view (com.vivo.sdkplugin.zenvario.d_2, named
 * as its callers name it; the SDK is not served here): a vertical layout with a title, a content
 * text and a row of one or two text buttons, built from framework views.
 */
package com.vivo.sdkplugin.zenvario;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class d_2 extends LinearLayout {
    /** Corner radius of the dialog background (dp). */
    public int r;
    /** The context the dialog belongs to. */
    public Context s;
    /** The button layout. */
    public a_2 x = a_2.TYPE_TWO_BUTTON;

    private TextView title;
    private TextView content;
    private TextView left;
    private TextView right;

    /** Button layouts of the dialog. */
    public enum a_2 {
        TYPE_ONE_BUTTON,
        TYPE_TWO_BUTTON
    }

    public d_2(Context context) {
        super(context);
    }

    /** Builds the views for the button layout in x. */
    public void c() {
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(r * density);
        setBackground(background);
        int padding = (int) (20 * density);
        setPadding(padding, padding, padding, padding);
        title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setTextSize(17);
        addView(title);
        content = new TextView(getContext());
        content.setPadding(0, padding / 2, 0, padding / 2);
        addView(content);
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(HORIZONTAL);
        left = new TextView(getContext());
        left.setGravity(Gravity.CENTER);
        right = new TextView(getContext());
        right.setGravity(Gravity.CENTER);
        if (x == a_2.TYPE_TWO_BUTTON) {
            buttons.addView(left, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        buttons.addView(right, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public TextView getTitleTextView() {
        return title;
    }

    public TextView getContentView() {
        return content;
    }

    public TextView getLeftButton() {
        return left;
    }

    public TextView getRightButton() {
        return right;
    }

    /** Layout parameters of the view in its dialog window: full width, wrapped height. */
    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
