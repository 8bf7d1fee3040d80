package com.torviria.widget.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TextView;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * Stand-in for the widget library's button: a framework Button that shows its text and an
 * optional icon, centred, on a rounded background drawn with its fill and stroke colours.
 */
public class VButton extends Button {
    /** Draw type: outline only. */
    public static final int DRAW_TYPE_STROKE = 1;
    /** Draw type: a light fill of the fill colour, on which a label in the main colour reads. */
    public static final int DRAW_TYPE_FILL = 2;
    /** Draw type: filled with the fill colour. */
    public static final int DRAW_TYPE_SOLID = 3;

    /** Colour helper used when the button is a tab. */
    public final VButtonHelper buttonHelper = new VButtonHelper(this);
    private final GradientDrawable background = new GradientDrawable();
    private int drawType = DRAW_TYPE_SOLID;
    private int fillColor;
    private int strokeColor;
    private int strokeWidth;
    private boolean followColor;
    private boolean followFillet;
    private boolean autoAdjustRow;
    private boolean autoAdjustMultiLine;
    private int animType;
    private int romStyleValue;
    private int buttonTypeValue;
    private int layoutStyle;
    private boolean marqueeCoverCN;
    private boolean interceptStateColor;
    private boolean followSystemColor;
    private boolean followNightSystemColor;

    public VButton(Context context) {
        this(context, null);
    }

    public VButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        int main = VThemeIconUtils.getThemeMainColor(context);
        fillColor = main != -1 ? main : 0xFF456FFF;
        strokeColor = fillColor;
        strokeWidth = VPixelUtils.dp2Px(context, 1f);
        background.setCornerRadius(VPixelUtils.dp2Px(context, 12f));
        setAllCaps(false);
        // A button's shape: the label centred within inner padding, at least 48 dp high, its fill
        // 4 dp in from the top and bottom so that buttons one under another stand apart.
        setGravity(Gravity.CENTER);
        setPadding(VPixelUtils.dp2Px(context, 16f), VPixelUtils.dp2Px(context, 8f), VPixelUtils.dp2Px(context, 16f), VPixelUtils.dp2Px(context, 8f));
        setMinHeight(VPixelUtils.dp2Px(context, 48f));
        // The label takes the theme's text colour, opaque so that it reads on the fill; disabled, it keeps
        // its colour, which reads on the light fill.
        setTextColor(getTextColors().getDefaultColor() | 0xFF000000);
        applyBackground();
    }

    /** Draws the background of the draw type; disabled, a filled button fades to the light fill. */
    private void applyBackground() {
        if (drawType == DRAW_TYPE_STROKE) {
            background.setColor(0);
            background.setStroke(strokeWidth, strokeColor);
        } else {
            background.setColor(new ColorStateList(new int[][] {{-android.R.attr.state_enabled}, {}},
                    new int[] {lightFill(fillColor), drawType == DRAW_TYPE_FILL ? lightFill(fillColor) : fillColor}));
            background.setStroke(0, 0);
        }
        // The background's insets would replace the inner padding: the padding stays.
        int left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
        setBackground(new InsetDrawable(background, 0, VPixelUtils.dp2Px(getContext(), 4f), 0, VPixelUtils.dp2Px(getContext(), 4f)));
        setPadding(left, top, right, bottom);
    }

    /** Returns the view that shows the text: the button itself. */
    public TextView getButtonTextView() {
        return this;
    }

    /** The light fill of a colour (a tenth of it over the page). */
    public static int lightFill(int color) {
        return (color & 0xFFFFFF) | 0x1A000000;
    }

    /** Sets how the background is drawn (1 outline, 2 light fill, 3 filled). */
    public void setDrawType(int drawType) {
        this.drawType = drawType;
        applyBackground();
    }

    /** Returns how the background is drawn. */
    public int getDrawType() {
        return drawType;
    }

    /** Sets the fill colour. */
    public void setFillColor(int color) {
        this.fillColor = color;
        applyBackground();
    }

    /** Returns the fill colour. */
    public int getFillColor() {
        return fillColor;
    }

    /** Sets the outline colour. */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        applyBackground();
    }

    /** Returns the outline colour. */
    public int getStrokeColor() {
        return strokeColor;
    }

    /** Sets the outline width in pixels. */
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        applyBackground();
    }

    /** Sets the text colour. */
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /** Sets the text colours. */
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
    }

    /** Sets the text weight (tens: 60 is 600). */
    public void setFontWeight(int weight) {
        com.torviria.core.utils.VTextWeightUtils.setTextWeightRom14(this, weight);
    }

    /** Sets the icon shown before the text. */
    public void setIcon(Drawable icon) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
    }

    /** Sets the text size (unit, size) through the short setter f. */
    public void f(int unit, int size) {
        setTextSize(unit, size);
    }

    /** Sets whether the button follows the system colour. */
    public void setFollowColor(boolean follow) {
        this.followColor = follow;
    }

    /** Sets whether the button follows the system corner radius. */
    public void setFollowFillet(boolean follow) {
        this.followFillet = follow;
    }

    /** Sets whether the text may wrap to a second row. */
    public void setAutoAdjustRow(boolean adjust) {
        this.autoAdjustRow = adjust;
        setMaxLines(adjust ? 2 : 1);
    }

    /** Sets whether multi-line text is allowed. */
    public void setAutoAdjustMultiLine(boolean adjust) {
        this.autoAdjustMultiLine = adjust;
        setSingleLine(!adjust);
    }

    /** Sets the press animation type. */
    public void setAnimType(int type) {
        this.animType = type;
    }

    /** Sets the ROM style of the button. */
    public void setRomStyleValue(int value) {
        this.romStyleValue = value;
    }

    /** Sets the button type. */
    public void setButtonTypeValue(int value) {
        this.buttonTypeValue = value;
    }

    /** Sets the layout style. */
    public void setLayoutStyle(int style) {
        this.layoutStyle = style;
    }

    /** Sets the text size in the given unit. */
    public void setButtonTextSize(int unit, float size) {
        setTextSize(unit, size);
    }

    /** Sets whether a long text scrolls (marquee) over the button, for Chinese text too. */
    public void setMarqueeIsCoverCN(boolean cover) {
        this.marqueeCoverCN = cover;
    }

    /** Sets whether state colour changes are left to the caller. */
    public void setIsInterceptStateColorComp(boolean intercept) {
        this.interceptStateColor = intercept;
    }

    /** Sets whether the colours follow the system colour. */
    public void setFollowSystemColor(boolean follow) {
        this.followSystemColor = follow;
    }

    /** Sets whether the colours follow the system colour in night mode. */
    public void setFollowNightSystemColor(boolean follow) {
        this.followNightSystemColor = follow;
    }

    /** Shows the tab's selected fill and text colours. */
    public void applySelectedStyle() {
        buttonHelper.applyFillColor(buttonHelper.currentSelectedFillColor);
        buttonHelper.applyTextColor(buttonHelper.currentSelectedTextColor);
    }

    /** Shows the tab's normal fill and text colours. */
    public void applyUnselectedStyle() {
        buttonHelper.applyFillColor(buttonHelper.currentNormalFillColor);
        buttonHelper.applyTextColor(buttonHelper.currentNormalTextColor);
    }

    /** Views placed in the button (the library's button is a view group); this stand-in keeps them in order. */
    private final java.util.ArrayList<android.view.View> children = new java.util.ArrayList<>();

    /** Returns the child at the index, null when there is none. */
    public android.view.View getChildAt(int index) {
        return index >= 0 && index < children.size() ? children.get(index) : null;
    }

    /** Adds the view at the index (the end when out of range). */
    public void addView(android.view.View child, int index) {
        if (index < 0 || index > children.size()) {
            children.add(child);
        } else {
            children.add(index, child);
        }
    }

    /** Removes the view. */
    public void removeView(android.view.View child) {
        children.remove(child);
    }
}
