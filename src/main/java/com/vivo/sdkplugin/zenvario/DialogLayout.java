/*
 * Builds a rounded white dialog body in code: a bold title, a content text and a row of zero, one
 * or two pill-shaped buttons. A caller sets activity, cornerRadius, orientation and buttonType on
 * the public fields, then calls init, which creates every child view and keeps the title, content
 * and button views in fields for the getters. All pixel sizes go through dipToPx, which reads the
 * activity's display metrics, so activity must be assigned before init or any size is computed.
 * Button text and listeners are left to the caller.
 */
package com.vivo.sdkplugin.zenvario;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.unionsdk.ui.UnionActivity;

public final class DialogLayout extends LinearLayout {
    /**
     * Radius in raw pixels, applied to all eight corner values of the background in init; it is
     * not converted from dp.
     */
    public int cornerRadius;
    public TextView titleView;
    public TextView contentView;

    /**
     * Source of resources for dipToPx and the context for every child view init creates, so it
     * must be set before init runs.
     */
    public UnionActivity activity;
    /**
     * Read only by init to choose the button row; null or TYPE_NO_BUTTON leaves the row empty, and
     * the left button is created only for TYPE_TWO_BUTTON, so getLeftButton returns null
     * otherwise.
     */
    public ButtonType buttonType;
    public TextView leftButton;
    public TextView rightButton;

    public enum ButtonType {
        TYPE_NO_BUTTON,
        TYPE_ONE_BUTTON,
        TYPE_TWO_BUTTON
    }

    public DialogLayout(Context context) {
        super(context);
    }

    /**
     * Converts dp to pixels with the activity's current density; for example 16 dp at density 3.0
     * gives 48.0 px, which callers truncate with an int cast.
     */
    public final float dipToPx(int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp, this.activity.getResources().getDisplayMetrics());
    }

    /**
     * Shared base for both button backgrounds: a rectangle whose 20 px corner radius is fixed and
     * not scaled by density.
     */
    private GradientDrawable getDefaultButtonBgDrawable() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(20f);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        return gradientDrawable;
    }

    /**
     * Outlined variant for the left button: a 1 dp blue stroke with no fill, matching the blue
     * text set on that button in init.
     */
    private Drawable getLeftButtonBgDrawable() {
        GradientDrawable defaultButtonBgDrawable = getDefaultButtonBgDrawable();
        defaultButtonBgDrawable.setStroke((int) dipToPx(1), Color.parseColor("#5C81FF"));
        return defaultButtonBgDrawable;
    }

    /**
     * Filled blue variant that sits behind the white text of the right button.
     */
    private Drawable getRightButtonBgDrawable() {
        GradientDrawable defaultButtonBgDrawable = getDefaultButtonBgDrawable();
        defaultButtonBgDrawable.setColor(Color.parseColor("#5C81FF"));
        return defaultButtonBgDrawable;
    }

    /**
     * Appends the right button to the given row as a 140 by 40 dp centered TextView with a 16 dp
     * left margin and records it in rightButton so the getter can return it; init calls this for
     * both the one- and two-button layouts.
     */
    public final void addRightButton(LinearLayout linearLayout) {
        TextView textView = new TextView(this.activity);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipToPx(16));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) dipToPx(140), (int) dipToPx(40));
        layoutParams.leftMargin = (int) dipToPx(16);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        textView.setBackgroundDrawable(getRightButtonBgDrawable());
        linearLayout.addView(textView, layoutParams);
        this.rightButton = textView;
    }

    public final void init() {
        float f = (float) this.cornerRadius;
        // Eight radii, one x and y pair per corner, all equal to cornerRadius; null inset
        // arguments give a solid rounded rectangle.
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(new float[]{f, f, f, f, f, f, f, f}, (RectF) null, (float[]) null));
        // -1 is opaque white as an Android color int; the title and content below use -16777216,
        // which is opaque black.
        shapeDrawable.getPaint().setColor(-1);
        setBackgroundDrawable(shapeDrawable);
        UnionActivity unionActivity = this.activity;
        TextView titleTextView = new TextView(unionActivity);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipToPx(16));
        titleTextView.setTextColor(-16777216);
        titleTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Only the height is kept from the default params; width is forced to WRAP_CONTENT so the
        // horizontal gravity can center the title.
        LinearLayout.LayoutParams titleParams = generateDefaultLayoutParams();
        titleParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        titleParams.gravity = Gravity.CENTER_HORIZONTAL;
        titleParams.topMargin = (int) dipToPx(20);
        addView(titleTextView, titleParams);
        this.titleView = titleTextView;
        TextView contentTextView = new TextView(unionActivity);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipToPx(14));
        contentTextView.setTextColor(-16777216);
        LinearLayout.LayoutParams contentParams = generateDefaultLayoutParams();
        contentParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        contentParams.gravity = Gravity.CENTER_HORIZONTAL;
        contentParams.topMargin = (int) dipToPx(12);
        contentParams.bottomMargin = (int) dipToPx(19);
        addView(contentTextView, contentParams);
        this.contentView = contentTextView;
        LinearLayout linearLayout = new LinearLayout(unionActivity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The button row is added even when no button is created, so its 20 dp bottom margin still
        // pads the bottom of the dialog.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = (int) dipToPx(20);
        // Two buttons: the outlined left one is built inline, then the filled right one, each 140
        // dp wide with a 16 dp left margin.
        if (ButtonType.TYPE_TWO_BUTTON == this.buttonType) {
            TextView leftButtonView = new TextView(unionActivity);
            leftButtonView.setGravity(Gravity.CENTER);
            leftButtonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dipToPx(16));
            leftButtonView.setTextColor(Color.parseColor("#5C81FF"));
            LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams((int) dipToPx(140), (int) dipToPx(40));
            leftButtonParams.leftMargin = (int) dipToPx(16);
            leftButtonParams.gravity = Gravity.CENTER_HORIZONTAL;
            leftButtonView.setBackgroundDrawable(getLeftButtonBgDrawable());
            linearLayout.addView(leftButtonView, leftButtonParams);
            this.leftButton = leftButtonView;
            addRightButton(linearLayout);
        } else if (ButtonType.TYPE_ONE_BUTTON == this.buttonType) {
            addRightButton(linearLayout);
            // With a single button the row centers its content both ways instead of only
            // vertically.
            linearLayout.setGravity(Gravity.CENTER);
        }
        addView(linearLayout, layoutParams);
    }

    public final TextView getContentView() {
        return this.contentView;
    }

    public final LinearLayout.LayoutParams getDefaultLayoutParams() {
        // Width is fixed at 324 dp with wrapped height and centered; PromptDialog passes these as
        // its content view params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) dipToPx(324), LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public final TextView getLeftButton() {
        return this.leftButton;
    }

    public final TextView getRightButton() {
        return this.rightButton;
    }

    public final TextView getTitleTextView() {
        return this.titleView;
    }
}
