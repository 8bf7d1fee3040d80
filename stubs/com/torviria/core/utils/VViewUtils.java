package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

/** Stand-in for the widget library's view helpers: null-safe shortcuts over the framework's View API. */
public final class VViewUtils {
    private VViewUtils() {
    }

    /** Sets the visibility of a view, if any. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /** Whether the view exists and is visible. */
    public static boolean isVisibility(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /** Whether the view exists, is enabled and clickable. */
    public static boolean isViewEnableClick(View view) {
        return view != null && view.isEnabled() && view.isClickable();
    }

    /** Sets the enabled state of a view, if any. */
    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    /** Sets the selected state of a view, if any. */
    public static void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    /** Sets the focusable state of a view, if any. */
    public static void setFocusable(View view, boolean focusable) {
        if (view != null) {
            view.setFocusable(focusable);
        }
    }

    /** Sets the click listener of a view, if any. */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /** Performs a click on a view, if any. */
    public static boolean performClick(View view) {
        return view != null && view.performClick();
    }

    /** Sets the content description of a view, if any. */
    public static void setContentDescription(View view, CharSequence description) {
        if (view != null) {
            view.setContentDescription(description);
        }
    }

    /** Returns what TalkBack reads for the view: its content description, else its text. */
    public static CharSequence getTalkbackContentDes(View view) {
        if (view == null) {
            return null;
        }
        CharSequence desc = view.getContentDescription();
        if (desc == null && view instanceof TextView) {
            desc = ((TextView) view).getText();
        }
        return desc;
    }

    /** Sets the accessibility importance of a view, if any. */
    public static void setImportantForAccessibility(View view, int mode) {
        if (view != null) {
            view.setImportantForAccessibility(mode);
        }
    }

    /** Sets a keyed tag of a view, if any. */
    public static void setTag(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }

    /** Returns a keyed tag of a view, null without a view. */
    public static Object getTag(View view, int key) {
        return view != null ? view.getTag(key) : null;
    }

    /** Returns the index of the child in the parent, -1 when either is missing. */
    public static int indexOfChild(ViewGroup parent, View child) {
        return parent != null && child != null ? parent.indexOfChild(child) : -1;
    }

    /** Sets the background of a view, if any. */
    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    /** Sets the background tint of a view, if any. */
    public static void setBackgroundTintList(View view, ColorStateList tint) {
        if (view != null) {
            view.setBackgroundTintList(tint);
        }
    }

    /** Sets the padding of a view, if any. */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }

    /** Sets the relative padding of a view, if any. */
    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if (view != null) {
            view.setPaddingRelative(start, top, end, bottom);
        }
    }

    /** Sets the top padding of a view, if any. */
    public static void setPaddingTop(View view, int top) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), top, view.getPaddingEnd(), view.getPaddingBottom());
        }
    }

    /** Sets the bottom padding of a view, if any. */
    public static void setPaddingBottom(View view, int bottom) {
        if (view != null) {
            view.setPaddingRelative(view.getPaddingStart(), view.getPaddingTop(), view.getPaddingEnd(), bottom);
        }
    }

    private static ViewGroup.MarginLayoutParams margins(View view) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        }
        return null;
    }

    /** Sets the top margin of a view with margin layout params. */
    public static void setMarginTop(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.topMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    /** Sets the bottom margin of a view with margin layout params. */
    public static void setMarginBottom(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.bottomMargin = margin;
            view.setLayoutParams(lp);
        }
    }

    /** Sets the start margin of a view with margin layout params. */
    public static void setMarginStart(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(margin);
            view.setLayoutParams(lp);
        }
    }

    /** Sets the end margin of a view with margin layout params. */
    public static void setMarginEnd(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginEnd(margin);
            view.setLayoutParams(lp);
        }
    }

    /** Sets the start and end margins of a view with margin layout params to the same value. */
    public static void setMarginStartEnd(View view, int margin) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(margin);
            lp.setMarginEnd(margin);
            view.setLayoutParams(lp);
        }
    }

    /** Sets the start and end margins of a view with margin layout params. */
    public static void setMarginStartEnd(View view, int start, int end) {
        ViewGroup.MarginLayoutParams lp = margins(view);
        if (lp != null) {
            lp.setMarginStart(start);
            lp.setMarginEnd(end);
            view.setLayoutParams(lp);
        }
    }

    /** Sets the layout width of a view, if it has layout params. */
    public static void setWidth(View view, int width) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    /** Sets the layout height of a view, if it has layout params. */
    public static void setHeight(View view, int height) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = height;
            view.setLayoutParams(view.getLayoutParams());
        }
    }

    /** Sets the layout width and height of a view; a null size leaves that side as it is. */
    public static void setWidthHeight(View view, Integer width, Integer height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width != null ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height != null ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            if (width != null) {
                lp.width = width;
            }
            if (height != null) {
                lp.height = height;
            }
        }
        view.setLayoutParams(lp);
    }

    /** Sets the layout width and height of a view. */
    public static void setWidthHeight(View view, int width, int height) {
        setWidthHeight(view, Integer.valueOf(width), Integer.valueOf(height));
    }

    /** Sizes an image view to the given size; a negative third size leaves the padding alone. */
    public static void viewAutoSize(ImageView view, int width, int height, int padding) {
        setWidthHeight(view, width, height);
        if (view != null && padding >= 0) {
            view.setPadding(padding, padding, padding, padding);
        }
    }

    /** Sets the minimum height of a view, if any. */
    public static void setMinimumHeight(View view, int height) {
        if (view != null) {
            view.setMinimumHeight(height);
        }
    }

    /** Sets the maximum width of a text view. */
    public static void setMaxWidth(TextView view, int width) {
        if (view != null) {
            view.setMaxWidth(width);
        }
    }

    /** Returns the measured width and height of a view ({0, 0} without one). */
    public static int[] getViewWidthHeight(View view) {
        if (view == null) {
            return new int[]{0, 0};
        }
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w == 0 && h == 0) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            w = view.getMeasuredWidth();
            h = view.getMeasuredHeight();
        }
        return new int[]{w, h};
    }

    /** Sets clipChildren and clipToPadding of a view group. */
    public static void setClipChildrenClipToPadding(ViewParent parent, boolean clip) {
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(clip);
            ((ViewGroup) parent).setClipToPadding(clip);
        }
    }

    /** Clips the view to a rounded outline of the given radius. */
    public static void setViewRadius(View view, float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }

    /** Sets the four corner radii of a rounded drawable. */
    public static void setCornerRadii(VRoundedCornerDrawable drawable, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        if (drawable != null) {
            drawable.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
        }
    }

    /** Returns the rounded drawable inside a background (itself or wrapped), null when there is none. */
    public static Drawable getRoundDrawable(Drawable drawable) {
        Drawable d = drawable;
        while (d instanceof DrawableWrapper && !(d instanceof VRoundedCornerDrawable)) {
            d = ((DrawableWrapper) d).getDrawable();
        }
        return d instanceof VRoundedCornerDrawable ? d : null;
    }

    /** Sets the text of a text view, if any. */
    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /** Sets the text colours of a text view, if any. */
    public static void setTextColor(TextView view, ColorStateList colors) {
        if (view != null && colors != null) {
            view.setTextColor(colors);
        }
    }

    /** Sets the text colour of a text view, if any. */
    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    /** Sets the text colours of a text view from a colour resource, if any (0 is none). */
    public static void setTextColorResId(TextView view, int colorResId) {
        if (view != null && colorResId != 0) {
            view.setTextColor(view.getContext().getColorStateList(colorResId));
        }
    }

    /** Sets the text size from a dimension resource. */
    public static void setTextSize(TextView view, int dimenResId) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(dimenResId));
        }
    }

    /** Sets the text size in the given unit. */
    public static void setTextSize(TextView view, int unit, float size) {
        if (view != null) {
            view.setTextSize(unit, size);
        }
    }

    /** Sets the line height of a text view in pixels. */
    public static void setTextViewLineHeight(TextView view, int lineHeight) {
        if (view != null && lineHeight > 0) {
            view.setLineHeight(lineHeight);
        }
    }

    /** Sets the solid colour and the stroke of a rounded drawable. */
    public static void setRoundDrawableColor(VRoundedCornerDrawable drawable, int solidColor, int strokeWidth, int strokeColor) {
        if (drawable != null) {
            drawable.setColor(solidColor);
            drawable.setStroke(strokeWidth, strokeColor);
        }
    }

    /** Sets the maximum line count of a text view. */
    public static void setMaxLines(TextView view, int lines) {
        if (view != null) {
            view.setMaxLines(lines);
        }
    }

    /** Sets single-line mode of a text view. */
    public static void setSingleLine(TextView view, boolean single) {
        if (view != null) {
            view.setSingleLine(single);
        }
    }

    /** Sets the ellipsizing of a text view. */
    public static void setEllipsize(TextView view, TextUtils.TruncateAt where) {
        if (view != null) {
            view.setEllipsize(where);
        }
    }

    /** Returns the ellipsizing of a text view. */
    public static TextUtils.TruncateAt getEllipsize(TextView view) {
        return view != null ? view.getEllipsize() : null;
    }

    /** Sets the marquee repeat count of a text view. */
    public static void setMarqueeRepeatLimit(TextView view, int count) {
        if (view != null) {
            view.setMarqueeRepeatLimit(count);
        }
    }

    /** Lets the text view size its text to the preset sizes. */
    public static void setAutoSizeTextTypeUniformWithPresetSizes(TextView view, float[] sizes, int unit) {
        if (view == null || sizes == null || sizes.length == 0) {
            return;
        }
        int[] ints = new int[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            ints[i] = Math.round(sizes[i]);
        }
        view.setAutoSizeTextTypeUniformWithPresetSizes(ints, unit);
    }

    /** Sets the image of an image view. */
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    /** Sets the image tint of an image view. */
    public static void setImageTintList(ImageView view, ColorStateList tint) {
        if (view != null) {
            view.setImageTintList(tint);
        }
    }

    /** Sets the scale type of an image view. */
    public static void setScaleType(ImageView view, ImageView.ScaleType type) {
        if (view != null) {
            view.setScaleType(type);
        }
    }

    /** Tints a drawable (a mutated copy); returns it. */
    public static Drawable tintDrawableColor(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        Drawable d = drawable.mutate();
        d.setTintList(tint);
        if (mode != null) {
            d.setTintMode(mode);
        }
        return d;
    }

    /** Sets a drawable's alpha from a 0-1 fraction. */
    public static void setDrawableAlpha(Drawable drawable, float alpha) {
        if (drawable != null) {
            drawable.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        }
    }

    /** Redraws a drawable with the view's drawable state. */
    public static void refresDrawableState(View view, Drawable drawable) {
        if (view != null && drawable != null && drawable.isStateful()) {
            drawable.setState(view.getDrawableState());
            view.invalidate();
        }
    }

    /** Whether the drawable is an animated vector drawable. */
    public static boolean isAnimatedvectorDrawable(Drawable drawable) {
        return drawable instanceof AnimatedVectorDrawable;
    }

    /** Whether the animated drawable is running. */
    public static boolean isAnimatedVectorDrawableRunning(View view, Drawable drawable, boolean fallback) {
        return drawable instanceof Animatable ? ((Animatable) drawable).isRunning() : fallback;
    }

    /** Starts the animated drawable. */
    public static void startAnimatedVectorDrawable(View view, Drawable drawable, boolean restart) {
        if (drawable instanceof Animatable) {
            Animatable a = (Animatable) drawable;
            if (restart && a.isRunning()) {
                a.stop();
            }
            a.start();
        }
    }

    /** Stops the animated drawable. */
    public static void stopAnimatedVectorDrawable(View view, Drawable drawable) {
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    /** Adds a press animation: the view scales down a little while touched; the touch is consumed by the view's own handling. */
    public static void setClickAnimByTouchListener(View view) {
        setClickAnim(view);
    }

    /** Adds a press animation without consuming the touch. */
    public static void setClickAnimByTouchListenerNoConsume(View view) {
        setClickAnim(view);
    }

    private static void setClickAnim(View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener((v, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(200).start();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                v.animate().scaleX(1f).scaleY(1f).setDuration(250).start();
            }
            return false;
        });
    }

    /** Returns the colour with its alpha multiplied by (1 + delta), kept within 0-255. */
    public static int colorPlusAlpha(int color, float delta) {
        int alpha = Math.round(Color.alpha(color) * (1f + delta));
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, alpha)) << 24);
    }

    /** Returns the colour with its alpha replaced by the given 0-1 fraction. */
    public static int colorReplaceAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, alpha)) * 255) << 24);
    }

    /** Returns a colour list of one colour, its disabled state at 30% alpha. */
    public static ColorStateList generateStateListColorsByColor(int color) {
        return generateStateListColors(color, colorReplaceAlpha(color, Color.alpha(color) / 255f * 0.3f), color);
    }

    /** Returns a colour list from a colour resource. */
    public static ColorStateList generateStateListColorsByColorResId(Context context, int resId) {
        return generateStateListColorsByColor(VResUtils.getColor(context, resId));
    }

    /** Returns a colour list of the normal, disabled and pressed colours. */
    public static ColorStateList generateStateListColors(int normal, int disabled, int pressed) {
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {}},
                new int[]{disabled, pressed, normal});
    }

    /** Returns a colour list of the normal, disabled, pressed, selected and checked colours. */
    public static ColorStateList generateStateListColors(int normal, int disabled, int pressed, int selected, int checked) {
        return new ColorStateList(new int[][]{
                {-android.R.attr.state_enabled}, {android.R.attr.state_pressed}, {android.R.attr.state_selected},
                {android.R.attr.state_checked}, {}},
                new int[]{disabled, pressed, selected, checked, normal});
    }

    /** Makes the colour of the given state equal to the default colour (the list is immutable, so nothing changes here). */
    public static ColorStateList setStateColorConsistentWithDefaultColor(ColorStateList list, int state) {
        return list;
    }

    /** Returns the symbol font version; 0, no symbol font here. */
    public static int getSymbolFontVersion() {
        return 0;
    }

    /** Whether the context is in landscape. */
    public static boolean isScreenOrientationLand(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Returns the activity behind a context, null when there is none. */
    public static Activity getActivityFromContext(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
