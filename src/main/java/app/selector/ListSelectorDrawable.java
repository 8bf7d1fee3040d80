/*
 * Paints press, hover, selection and highlight feedback for list and card items as a two-layer
 * LayerDrawable: a bottom layer holds the resting color and a second rounded layer is what
 * highlightBackground fades in and out. State changes reach onStateChange, which calls
 * setSelectorActive. That either fades in an OpacitySelectorState or moves the current one into
 * the activeDrawables queue for a delayed fade-out, and draw paints every queued state and the
 * current one over the layers in the press color. Press and highlight colors come from theme
 * callbacks registered by setupSystemColor near the end of each constructor, and ROM version
 * checks choose between ripple and flat layers and between square and rounded painting.
 */
package app.selector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Property;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.TextBuildersStartListener;

import com.evmerel.account.R;
import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.bridge.ContextBridge;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Layer 0 is the resting background and layer 1 the highlight layer; updateDrawables and
 * setHighlightDrawable replace them by index, so any code reading getDrawable(0) or getDrawable(1)
 * depends on that order.
 */
public final class ListSelectorDrawable extends LayerDrawable {
    public static final boolean debugOn = VLogUtils.sIsDebugOn;
    public boolean applyGlobalTheme;
    /**
     * Holds states that are fading out after the selector turned inactive. It is created with room
     * for 10 on the first exit, and draw compacts it, dropping entries whose ready flag is set.
     */
    public SelectorState[] activeDrawables;
    /**
     * Number of leading entries in activeDrawables that are in use; entries from this index on are
     * null.
     */
    public int activeCount;
    /**
     * The state currently fading in or held visible; null when the selector is inactive or after
     * it has been moved into activeDrawables.
     */
    public OpacitySelectorState activeState;
    /**
     * Non-zero only after the card constructor; setViewDefaultColor uses it to choose the card
     * click color branch over defaultColorList.
     */
    public int cardClickColorRes;
    public final ColorStateList defaultColorList;
    public final Context mContext;
    public final boolean customColor;
    public final boolean followSystemColor;
    public final boolean hoverEnabled;
    public int highlightColor;
    public int highlightColorStart;
    public int highlightColorEnd;
    public VRoundedCornerDrawable highlightDrawable;
    public boolean legacyRipple;
    public boolean mCornerBottomLeft;
    public boolean mCornerBottomRight;
    public boolean mCornerTopLeft;
    public boolean mCornerTopRight;
    public int mCornerStyle;
    /**
     * Alpha of the pressed-state press color, set by setPressColor. The enter animation runs from
     * 0 up to this value and the exit animation runs from it down to 0.
     */
    public int mPressAlpha;
    public ColorStateList normalColor;
    public Paint paint;
    public ColorStateList pressColor;
    public int radius;
    /**
     * Shared across all instances and overwritten by every isVos6Rom call, so onStateChange reads
     * the result of whichever call ran last in the process.
     */
    public static Boolean isVos6 = Boolean.FALSE;
    /**
     * Global settings checked by highlightBackground; animations count as disabled only when none
     * of these scales is above zero.
     */
    public static final List<String> animationScaleKeys = Arrays.asList("window_animation_scale", "transition_animation_scale", "animator_duration_scale");
    /**
     * Last value applied by setSelectorActive; a repeated call with the same value does nothing.
     */
    public boolean selectorActive = false;
    /**
     * When false, selected and activated states no longer turn the selector on in onStateChange,
     * while pressed and hovered still do.
     */
    public boolean stateSelectable = true;
    /**
     * When false, onStateChange never calls setSelectorActive, so no overlay animates; the layers
     * still receive the state through super.onStateChange.
     */
    public boolean selectorEnabled = true;
    public AnimatorSet highlightAnimatorSet;
    /**
     * Bound to the main looper so the delayed highlight reset in highlightBackground runs on the
     * UI thread whatever thread made the call.
     */
    public final Handler mainHandler;
    /**
     * Decoded once by setViewDefaultColor and kept, so later theme callbacks sample the same
     * bitmap without decoding it again.
     */
    public Bitmap themeBitmap;

    /**
     * Picks the default press color resource by ROM. On a new ROM it uses rom13_5 when the version
     * is OS 4.0 and the device is not overseas, otherwise rom15_0. On other ROMs it uses vos6 when
     * isVos6Rom is true, otherwise vos5.
     */
    public ListSelectorDrawable(Context context) {
        this(context, VResUtils.getColor(context,
                isNewRom(context)
                ? VRomVersionUtils.isOS4_0(VRomVersionUtils.getMergedRomVersion(context)) && !VReflectionUtils.isOverSeas()
                ? R.color.torviria_vclickdrawable_background_rom13_5
                : R.color.torviria_vclickdrawable_background_rom15_0
                : isVos6Rom(context) ? R.color.torviria_vclickdrawable_background_vos6
                : R.color.torviria_vclickdrawable_background_vos5));
    }

    /**
     * Builds a list selector whose bottom layer comes from createBaseDrawable, a ripple on older
     * non-vos ROMs, with an empty rounded drawable as layer 1. customColor stays false and
     * cardClickColorRes stays 0, so setViewDefaultColor falls back to defaultColorList.
     */
    public ListSelectorDrawable(Context context, int color) {
        super(new Drawable[]{createBaseDrawable(context, ColorStateList.valueOf(color)), new VRoundedCornerDrawable(0, 0)});
        this.mPressAlpha = 0;
        this.pressColor = ColorStateList.valueOf(-855310);
        this.normalColor = ColorStateList.valueOf(0);
        this.mCornerStyle = -1;
        this.activeCount = 0;
        this.followSystemColor = VThemeIconUtils.getFollowSystemColor();
        VThemeIconUtils.getFollowSystemColor();
        this.legacyRipple = true;
        this.hoverEnabled = true;
        this.highlightColorStart = 0;
        this.highlightColorEnd = 0;
        this.highlightDrawable = new VRoundedCornerDrawable(0, 0);
        // Each instance owns its handler; highlightBackground posts its delayed reset through it.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.mContext = context;
        ColorStateList colorList = ColorStateList.valueOf(color);
        if (colorList == null) {
            throw new IllegalArgumentException("VivoListViewSelectorDrawable requires a non-null color");
        }
        this.defaultColorList = colorList;
        this.customColor = false;
        // Has to run after defaultColorList and mContext are set, because the callbacks it
        // registers read both.
        setupSystemColor(context);
        VLogUtils.d("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
    }

    /**
     * Builds a card selector with two rounded card layers shaped by type. It derives the resting
     * card color, possibly from global theme settings, and uses the card click resource as
     * defaultColorList.
     */
    public ListSelectorDrawable(ContextBridge context, int type, boolean selectorEnabled) {
        super(new Drawable[]{createCardDrawable(context, type), createCardDrawable(context, type)});
        this.mPressAlpha = 0;
        this.pressColor = ColorStateList.valueOf(-855310);
        this.normalColor = ColorStateList.valueOf(0);
        this.mCornerStyle = -1;
        this.activeCount = 0;
        this.followSystemColor = VThemeIconUtils.getFollowSystemColor();
        VThemeIconUtils.getFollowSystemColor();
        this.legacyRipple = true;
        this.hoverEnabled = true;
        this.highlightColorStart = 0;
        this.highlightColorEnd = 0;
        this.highlightDrawable = new VRoundedCornerDrawable(0, 0);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.mContext = context;
        this.selectorEnabled = selectorEnabled;
        // Card corner radius used by updateDrawables and by the rounded overlay drawing in draw.
        this.radius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vclickdrawable_radius);
        // Sets the four corner flags before setNormalColor, because updateDrawables copies those
        // flags into both layers.
        setCornerStyle(type);
        float version = VRomVersionUtils.getMergedRomVersion(context);
        boolean overSeas = VReflectionUtils.isOverSeas();
        // Example: overseas at 6.0 gives true, overseas at 7.0 gives false, domestic at 14.0 gives
        // true and domestic at 15.0 gives false. When true, draw paints plain rectangles even for
        // rounded cards.
        this.legacyRipple = (overSeas && version <= 6.0f) || (!overSeas && version < 15.0f);
        this.applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        this.cardClickColorRes = R.color.torviria_vclickdrawable_card_click_background;
        int cardClickColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_click_background);
        int cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_default_background);
        if (this.applyGlobalTheme) {
            int cardColor2 = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_click_background_global_theme);
            // A zero themed card color means the theme gives none, so the color is derived from
            // the system gray setting and the brightness of the theme's primary text color.
            if (cardColor2 == 0) {
                int titleColor = VResUtils.getColor(context, VGlobalThemeUtils.getGlobalIdentifier(context, "vigour_text_color_primary_light", "color", "vivo"));
                cardColor = -1;
                try {
                    // Missing settings and failed reads both leave -1, which falls through to the
                    // default light or dark band below.
                    cardColor = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
                } catch (Exception e) {
                    if (VLogUtils.sIsDebugOn) {
                        androidx.activity.result.TextLogHelpers.appendAndLogWarning(e, new StringBuilder("getWindowBgDrawableGray"), "CardStyleUtils");
                    }
                }
                int windowBgDrawableGray = cardColor;
                int titleColorGray = (int) VColorUtils.getColorGray(titleColor);
                // Bands: gray 190 to 255 inclusive, 140 to 189, and anything else, including -1.
                // Within each band a title gray above 215 picks the light variant. Example: gray
                // 200 with title gray 230 gives the 190_255 light color, and gray 150 with title
                // gray 100 gives the 140_190 dark color.
                if (windowBgDrawableGray >= 190 && windowBgDrawableGray <= 255) {
                    if (titleColorGray > 215) {
                        cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0);
                    } else {
                        cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
                    }
                } else {
                    if (windowBgDrawableGray >= 140 && windowBgDrawableGray < 190) {
                        if (titleColorGray > 215) {
                            cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0);
                        } else {
                            cardColor = VResUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
                        }
                    } else if (titleColorGray > 215) {
                        cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_light_rom15_0);
                    } else {
                        cardColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
                    }
                }
                if (VLogUtils.sIsDebugOn) {
                    VLogUtils.i("CardStyleUtils", TextBuildersStartListener.builderOf5(windowBgDrawableGray, titleColorGray, "getCardColor windowBgDrawableGray:", " titleColorGray:", " cardColor:").append(Integer.toHexString(cardColor)).toString());
                }
            } else {
                cardColor = cardColor2;
            }
        }
        // Goes through updateDrawables, which reuses the existing rounded layer 0 and sets its
        // color, radius and corners.
        setNormalColor(ColorStateList.valueOf(cardColor));
        // Card instances use the card click color as the fallback press color for the night mode
        // and older ROM callbacks.
        this.defaultColorList = ColorStateList.valueOf(cardClickColor);
        this.customColor = true;
        setupSystemColor(context);
        VLogUtils.d("vclickdrawable_6.0.0.5", "vclickdrawable_6.0.0.5");
    }

    // Bottom layer: a plain ColorDrawable, or a ripple on older non-vos ROMs.
    private static Drawable createBaseDrawable(Context context, ColorStateList colorList) {
        Drawable baseDrawable;
        // On a new ROM this returns before isVos6Rom runs, so the shared isVos6 flag is not
        // refreshed on this path.
        if (isNewRom(context)) {
            return new ColorDrawable();
        }
        if (isVos6Rom(context)) {
            VLogUtils.d("vclickdrawable_6.0.0.5", "isVos6");
            baseDrawable = new ColorDrawable();
        } else {
            VLogUtils.d("vclickdrawable_6.0.0.5", " not isVos6");
            // The opaque ColorDrawable serves as the ripple mask, limiting the ripple to the
            // drawable bounds; setPressColor later updates this ripple's color and alpha.
            RippleDrawable rippleDrawable = new RippleDrawable(colorList, null, new ColorDrawable(-1));
            baseDrawable = rippleDrawable;
        }
        return baseDrawable;
    }

    /**
     * Type 1 rounds all corners with the card radius, 2 only the top two, 3 only the bottom two,
     * and any other type uses radius 0. The corner argument order matches setCornerStyle:
     * top-left, top-right, bottom-left, bottom-right.
     */
    public static VRoundedCornerDrawable createCardDrawable(ContextBridge context, int type) {
        VRoundedCornerDrawable drawable;
        int radius = VResUtils.getDimensionPixelSize(context, R.dimen.torviria_vclickdrawable_radius);
        int defaultColor = VResUtils.getColor(context, R.color.torviria_vclickdrawable_card_default_background);
        if (type == 1) {
            drawable = new VRoundedCornerDrawable(radius, defaultColor);
        } else if (type == 2) {
            drawable = new VRoundedCornerDrawable(radius, defaultColor);
            drawable.setCorner(true, true, false, false);
        } else if (type == 3) {
            drawable = new VRoundedCornerDrawable(radius, defaultColor);
            drawable.setCorner(false, false, true, true);
        } else {
            drawable = new VRoundedCornerDrawable(0, defaultColor);
            drawable.setCorner(false, false, true, true);
        }
        return drawable;
    }

    @Override
    public final void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme t) throws XmlPullParserException, IOException {
        TypedArray a;
        // Without a theme, only plain resource values can be read; with one, theme references in
        // the attributes are resolved too.
        if (t == null) {
            a = r.obtainAttributes(attrs, SelectorAttrs.themeAttrs);
        } else {
            a = t.obtainStyledAttributes(attrs, SelectorAttrs.themeAttrs, 0, 0);
        }
        // Mode 1 is LayerDrawable's stack padding mode, so layer paddings do not accumulate into
        // nested insets.
        setPaddingMode(1);
        super.inflate(r, parser, attrs, t);
        // Index 0 of SelectorAttrs.themeAttrs supplies the press color. It is assigned directly,
        // so mPressAlpha and any ripple layer keep their earlier values until setPressColor runs.
        ColorStateList colorStateList = a.getColorStateList(0);
        if (colorStateList != null) {
            this.pressColor = colorStateList;
        }
        a.recycle();
    }

    public static int getCentralPixelColor(ListSelectorDrawable selectorDrawable, Bitmap bitmap) {
        int pixelValue;
        // Samples the center pixel: for a 100×60 bitmap this reads (50, 30).
        int width = Math.round(bitmap.getWidth() / 2.0f);
        int height = Math.round(bitmap.getHeight() / 2.0f);
        try {
            pixelValue = bitmap.getPixel(width, height);
        } catch (Exception e) {
            // Any read failure becomes a RuntimeException; setViewDefaultColor catches it and
            // falls back to a resource color.
            throw new RuntimeException("Failed to read pixel color from bitmap");
        }
        VLogUtils.i("vclickdrawable_6.0.0.5", "getCentralPixelColorFromBitmap title pixelValue:" + Integer.toHexString(pixelValue));
        return pixelValue;
    }

    /**
     * Also refreshes the instance's applyGlobalTheme field as a side effect.
     */
    public static int getHighlightColor(ListSelectorDrawable listSelectorDrawable) {
        int highlightIdentifier;
        Context context = listSelectorDrawable.mContext;
        listSelectorDrawable.applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(context);
        if (listSelectorDrawable.applyGlobalTheme) {
            highlightIdentifier = VResUtils.getIdentifier(context, "color_list_item_background_highlight", "color", "vivo");
        } else {
            highlightIdentifier = 0;
        }
        // Falls back when no global theme applies or its resource is missing. ROM 15.0 and later
        // use the rom15_0 highlight and anything lower, for example 14.0, uses rom13_5.
        if (!VResUtils.isAvailableResId(highlightIdentifier)) {
            if (VRomVersionUtils.getMergedRomVersion(context) >= 15.0f) {
                highlightIdentifier = R.color.torviria_vclickdrawable_item_high_light_background_rom15_0;
            } else {
                highlightIdentifier = R.color.torviria_vclickdrawable_item_high_light_background_rom13_5;
            }
        }
        return VResUtils.getColor(context, highlightIdentifier);
    }

    /**
     * Hands VThemeIconUtils one callback object together with followSystemColor; the utility
     * decides which callback method runs. Each method sets the press color through setPressColor
     * and recomputes highlightColor.
     */
    public final void setupSystemColor(final Context context) {
        VThemeIconUtils.ISystemColorRom14 sdCallback = new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public final void setMyDynamicColor() {
                if (ListSelectorDrawable.isVos6Rom(ListSelectorDrawable.this.mContext)) {
                    // On vos6 ROMs the resting color is also replaced with a dynamic neutral, but
                    // only for custom-colored instances or corner styles 1 to 3.
                    if (ListSelectorDrawable.this.customColor || ListSelectorDrawable.this.mCornerStyle == 1 || ListSelectorDrawable.this.mCornerStyle == 2 || ListSelectorDrawable.this.mCornerStyle == 3) {
                        ListSelectorDrawable listSelectorDrawable2 = ListSelectorDrawable.this;
                        listSelectorDrawable2.normalColor = ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_99));
                        ListSelectorDrawable.this.setNormalColor(ListSelectorDrawable.this.normalColor);
                    }
                    ListSelectorDrawable.this.setPressColor(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_90)));
                } else {
                    ListSelectorDrawable.this.setPressColor(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_80)));
                }
                int color = VThemeIconUtils.getMyDynamicColorByType(ListSelectorDrawable.this.mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_40);
                // Scales the source alpha to 15% and keeps the source RGB through the low 24-bit
                // mask. Example: an opaque color gives 255 × 0.15 = 38.25, truncated to alpha 38.
                int alpha = (int) (Color.alpha(color) * 0.15f);
                int highlightColorNow = alpha << 24;
                ListSelectorDrawable.this.highlightColor = highlightColorNow | (color & 16777215);
            }

            @Override
            public final void setMyDynamicColorNightMode() {
                if (ListSelectorDrawable.isVos6Rom(ListSelectorDrawable.this.mContext)) {
                    ListSelectorDrawable.this.setPressColor(ColorStateList.valueOf(VThemeIconUtils.getMyDynamicColorByType(context, VThemeIconUtils.MY_NEUTRAL, VThemeIconUtils.MY_INDEX_30)));
                } else {
                    ListSelectorDrawable listSelectorDrawable2 = ListSelectorDrawable.this;
                    listSelectorDrawable2.setPressColor(listSelectorDrawable2.defaultColorList);
                }
                int color = VThemeIconUtils.getMyDynamicColorByType(ListSelectorDrawable.this.mContext, VThemeIconUtils.MY_PRIMARY, VThemeIconUtils.MY_INDEX_80);
                // Night mode uses 20%: an opaque source gives alpha 51.
                int alpha = (int) (Color.alpha(color) * 0.2f);
                int highlightColorNow = alpha << 24;
                ListSelectorDrawable.this.highlightColor = highlightColorNow | (color & 16777215);
            }

            @Override
            public final void setSystemColorRom13AndLess(float romVersion) {
                ListSelectorDrawable listSelectorDrawable2 = ListSelectorDrawable.this;
                listSelectorDrawable2.setPressColor(listSelectorDrawable2.defaultColorList);
                ListSelectorDrawable listSelectorDrawable3 = ListSelectorDrawable.this;
                listSelectorDrawable3.highlightColor = ListSelectorDrawable.getHighlightColor(listSelectorDrawable3);
            }

            @Override
            public final void setSystemColorNightModeRom14(int[] colors) {
                setViewDefaultColor();
                // Reads the third entry, so colors must hold at least three values; the color is
                // first blended toward white by overlayColorWhite.
                int color = VThemeIconUtils.overlayColorWhite(colors[2]);
                int alpha = (int) (Color.alpha(color) * 0.15f);
                int highlightColorNow = alpha << 24;
                ListSelectorDrawable.this.highlightColor = highlightColorNow | (color & 16777215);
            }

            @Override
            public final void setSystemColorByDayModeRom14(int[] colors) {
                setViewDefaultColor();
                // Day mode uses the third system color as is, with the same 15% alpha scaling as
                // the night variant.
                int systemColor = colors[2];
                int alpha = (int) (Color.alpha(systemColor) * 0.15f);
                int highlightColorNow = alpha << 24;
                ListSelectorDrawable.this.highlightColor = highlightColorNow | (systemColor & 16777215);
            }

            @Override
            public final void setViewDefaultColor() {
                int identifier;
                Context myContext = context;
                boolean applyGlobalTheme = VGlobalThemeUtils.isApplyGlobalTheme(myContext);
                if (applyGlobalTheme) {
                    // The resource chosen here is only the fallback default for the global
                    // identifier lookup in the catch block.
                    if (ListSelectorDrawable.this.legacyRipple) {
                        identifier = R.color.torviria_vclickdrawable_background_rom13_5;
                    } else {
                        identifier = R.color.torviria_vclickdrawable_background_rom15_0;
                    }
                    try {
                        if (ListSelectorDrawable.this.themeBitmap == null) {
                            ListSelectorDrawable.this.themeBitmap = BitmapFactory.decodeResource(ListSelectorDrawable.this.mContext.getResources(), VGlobalThemeUtils.getGlobalIdentifier(ListSelectorDrawable.this.mContext, R.color.torviria_vclickdrawable_background_rom13_5, true, "vigour_preference_unround_bg_selected_light", "drawable", "vivo"));
                        }
                        // Uses the center pixel of the themed selected-background bitmap as the
                        // press color. A failed decode leaves themeBitmap null, and the resulting
                        // exception lands in the catch below.
                        ListSelectorDrawable.this.setPressColor(ColorStateList.valueOf(ListSelectorDrawable.getCentralPixelColor(ListSelectorDrawable.this, ListSelectorDrawable.this.themeBitmap)));
                    } catch (Exception e) {
                        VLogUtils.e("vclickdrawable_6.0.0.5", "vigour_preference_unround_light not found:", e);
                        ListSelectorDrawable.this.setPressColor(VResUtils.getColorStateList(myContext, VGlobalThemeUtils.getGlobalIdentifier(myContext, identifier, true, "vigour_color_list_selector_background")));
                    }
                } else if (ListSelectorDrawable.this.cardClickColorRes != 0) {
                    int cardClickColor = VResUtils.getColor(myContext, ListSelectorDrawable.this.cardClickColorRes);
                    int cardClickColor2 = ListSelectorDrawable.this.defaultColorList.getDefaultColor();
                    if (cardClickColor != 0) {
                        cardClickColor2 = cardClickColor;
                    }
                    ListSelectorDrawable.this.setPressColor(ColorStateList.valueOf(cardClickColor2));
                } else {
                    ListSelectorDrawable listSelectorDrawable2 = ListSelectorDrawable.this;
                    listSelectorDrawable2.setPressColor(listSelectorDrawable2.defaultColorList);
                }
                ListSelectorDrawable listSelectorDrawable3 = ListSelectorDrawable.this;
                listSelectorDrawable3.highlightColor = ListSelectorDrawable.getHighlightColor(listSelectorDrawable3);
            }
        };
        VThemeIconUtils.setSystemColorOS4(context, this.followSystemColor, sdCallback);
    }

    /**
     * Rejects null, then derives mPressAlpha from the pressed-state color, falling back to the
     * default color. Example: a pressed color with alpha 51 makes the overlay animate between 0
     * and 51.
     */
    public final void setPressColor(ColorStateList pressColor) {
        if (pressColor == null) {
            throw new IllegalArgumentException("color cannot be null");
        }
        this.pressColor = pressColor;
        int pressColorValue = pressColor.getColorForState(new int[]{android.R.attr.state_pressed}, pressColor.getDefaultColor());
        this.mPressAlpha = Color.alpha(pressColorValue);
        if (debugOn) {
            StringBuilder builder = new StringBuilder("pressColor:");
            androidx.fragment.app.BuilderParamLogHelpers.appendTwo(pressColorValue, "  mPressAlpha:", builder);
            VLogUtils.d("vclickdrawable_6.0.0.5", builder.append(this.mPressAlpha).append(" this:").append(this).toString());
        }
        // Updates this instance's own bottom layer when it is a ripple.
        Drawable baseDrawable = getDrawable(0);
        // Only the ripple base layer from createBaseDrawable is updated; flat and rounded layers
        // take their color from the overlay paint in draw instead.
        if (baseDrawable instanceof RippleDrawable) {
            ((RippleDrawable) baseDrawable).setAlpha(this.mPressAlpha);
            ((RippleDrawable) baseDrawable).setColor(pressColor);
        }
        super.invalidateSelf();
    }

    /**
     * Stores the color, then rebuilds both layers so the new resting color shows.
     */
    public final void setNormalColor(ColorStateList normalColor) {
        this.normalColor = normalColor;
        updateDrawables();
    }

    @Override
    public final void jumpToCurrentState() {
        // Cancels the current state's running animators and drops all fading-out states.
        // activeState itself stays set, so a selector that is still active keeps its current
        // overlay.
        super.jumpToCurrentState();
        OpacitySelectorState with = this.activeState;
        if (with != null) {
            with.cancel();
        }
        clearActiveDrawables();
    }

    public final void setSelectorActive(boolean selectorActive) {
        if (VLogUtils.sIsDebugOn) {
            androidx.constraintlayout.core.parser.AuthInfoTextHelpers.appendAndLog(new StringBuilder().append(this).append(" setSelectorActive active=").append(selectorActive).append(",mSelectorActive="), this.selectorActive, "vclickdrawable_6.0.0.5");
        }
        // Only a change of value does anything, which stops repeated state callbacks from
        // restarting the fade.
        if (this.selectorActive != selectorActive) {
            this.selectorActive = selectorActive;
            if (selectorActive) {
                startEnterAnimation();
                return;
            }
            OpacitySelectorState state = this.activeState;
            if (state != null) {
                // An entry is appended only while an activeState exists, and startEnterAnimation
                // creates one only while fewer than 10 states are queued.
                if (this.activeDrawables == null) {
                    this.activeDrawables = new SelectorState[10];
                }
                SelectorState[] selectorStateArr = this.activeDrawables;
                int i = this.activeCount;
                this.activeCount = i + 1;
                selectorStateArr[i] = state;
                // Fades the outgoing state from mPressAlpha down to 0; the state's
                // animatorListener receives the animator's events.
                ObjectAnimator exitAnimator = ObjectAnimator.ofInt(state, (Property) OpacitySelectorState.opacityProperty, new int[]{state.drawable.mPressAlpha, 0});
                OpacitySelectorState.configureAnimator(exitAnimator, false);
                exitAnimator.addListener(state.animatorListener);
                // Keep the selector visible for at least 100ms before fading out.
                long runningTime = AnimationUtils.currentAnimationTimeMillis() - state.startTime;
                // Example: released 30 ms after the press gives a 70 ms delay, while 150 ms or a
                // non-positive elapsed time gives no delay.
                if (runningTime <= 0 || runningTime >= 100L) {
                    exitAnimator.setStartDelay(0L);
                } else {
                    exitAnimator.setStartDelay(100L - runningTime);
                }
                exitAnimator.start();
                state.animators.add(exitAnimator);
                // Clearing the reference makes the next activation start a fresh state, while the
                // old one finishes its fade from the queue.
                this.activeState = null;
            }
        }
    }

    /**
     * Does nothing once 10 states are queued. Otherwise it reuses or creates activeState, cancels
     * its earlier animators, stamps startTime for the exit delay, and animates opacity from 0 up
     * to mPressAlpha.
     */
    public final void startEnterAnimation() {
        if (this.activeCount >= 10) {
            return;
        }
        if (this.activeState == null) {
            this.activeState = new OpacitySelectorState(this);
        }
        // Invalidates the state's drawable so the overlay redraws from the first animation frame.
        this.activeState.drawable.refreshSelf();
        OpacitySelectorState state = this.activeState;
        state.startTime = AnimationUtils.currentAnimationTimeMillis();
        ArrayList<Animator> animators = state.animators;
        for (int i = 0; i < animators.size(); i++) {
            // Cancelling before clearing stops an older enter animation from writing opacity
            // alongside the new one.
            animators.get(i).cancel();
        }
        animators.clear();
        ObjectAnimator enterAnimator = ObjectAnimator.ofInt(state, (Property) OpacitySelectorState.opacityProperty, new int[]{0, state.drawable.mPressAlpha});
        OpacitySelectorState.configureAnimator(enterAnimator, true);
        enterAnimator.start();
        animators.add(enterAnimator);
    }

    /**
     * Public path to invalidateSelf, used through a state's drawable reference.
     */
    public final void refreshSelf() {
        super.invalidateSelf();
    }

    @Override
    public final void draw(Canvas canvas) {
        // Layers are painted first, so every overlay below sits on top of them.
        super.draw(canvas);
        SelectorState[] activeDrawables = this.activeDrawables;
        int count = this.activeCount;
        int allowed = 0;
        // Compacts the queue in place, keeping unfinished states in their order. Example: with
        // entries A (ready), B and C, B and C move to slots 0 and 1, slot 2 is nulled and the
        // count becomes 2.
        for (int i = 0; i < count; i++) {
            SelectorState activeDrawable = activeDrawables[i];
            if (!activeDrawable.ready) {
                activeDrawables[allowed] = activeDrawable;
                allowed++;
            }
        }
        for (int i = allowed; i < count; i++) {
            activeDrawables[i] = null;
        }
        this.activeCount = allowed;
        if (this.activeState != null || allowed > 0) {
            ensurePaint();
            // The overlay color follows the drawable's current state set, with the same constant
            // used for the initial press color as fallback.
            int color = this.pressColor.getColorForState(getState(), -855310);
            Paint paint = this.paint;
            paint.setColor(color);
            boolean rippleMode = this.legacyRipple;
            if (allowed > 0) {
                SelectorState[] activeDrawables2 = this.activeDrawables;
                for (int i = 0; i < allowed; i++) {
                    // A shaped path is drawn only when some corner is rounded and legacy ripple
                    // mode is off; otherwise each state fills its bounds as a rectangle at its own
                    // animated alpha.
                    if ((this.mCornerTopLeft || this.mCornerTopRight || this.mCornerBottomLeft || this.mCornerBottomRight) && !rippleMode) {
                        activeDrawables2[i].draw(canvas, paint, this.radius, this.mCornerTopLeft, this.mCornerTopRight, this.mCornerBottomLeft, this.mCornerBottomRight);
                    } else {
                        OpacitySelectorState state = (OpacitySelectorState) activeDrawables2[i];
                        state.removeFinishedAnimators();
                        paint.setAlpha(state.alpha);
                        canvas.drawRect(state.drawable.getBounds(), paint);
                    }
                }
            }
            // The current state is painted last, on top of the fading ones.
            OpacitySelectorState with = this.activeState;
            if (with != null) {
                if ((this.mCornerTopLeft || this.mCornerTopRight || this.mCornerBottomLeft || this.mCornerBottomRight) && !rippleMode) {
                    with.draw(canvas, paint, this.radius, this.mCornerTopLeft, this.mCornerTopRight, this.mCornerBottomLeft, this.mCornerBottomRight);
                    return;
                }
                with.removeFinishedAnimators();
                paint.setAlpha(with.alpha);
                canvas.drawRect(with.drawable.getBounds(), paint);
            }
        }
    }

    @Override
    public final boolean setVisible(boolean visible, boolean restart) {
        // Relies on the superclass to report whether visibility actually changed.
        boolean changed = super.setVisible(visible, restart);
        // Hiding ends the current fade and marks the selector inactive, so the next press starts
        // from zero opacity.
        if (!visible) {
            if (this.activeState != null) {
                this.activeState.cancel();
                this.activeState = null;
                this.selectorActive = false;
            }
            // Also drops every state that was still fading out.
            clearActiveDrawables();
        } else if (changed) {
            // Runs only when visibility really changed to shown; an active selector restarts its
            // enter fade before the state jump.
            if (this.selectorActive) {
                startEnterAnimation();
            }
            jumpToCurrentState();
        }
        return changed;
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, reported because the overlay and layers can be partly
        // transparent.
        return -3;
    }

    @Override
    public final void getOutline(Outline outline) {
        // The outline is always the full rectangle, even for rounded card corners, with opacity
        // taken from getAlpha.
        outline.setRect(getBounds());
        outline.setAlpha(getAlpha() / 255.0f);
    }

    @Override
    public final boolean isStateful() {
        // Returning true makes the framework pass every state change to onStateChange.
        return true;
    }

    /**
     * On resize, redraws the current and each queued state so their painted bounds follow the new
     * size.
     */
    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        OpacitySelectorState with = this.activeState;
        if (with != null) {
            with.drawable.refreshSelf();
        }
        int activeCount = this.activeCount;
        if (activeCount > 0) {
            SelectorState[] activeDrawables = this.activeDrawables;
            for (int i = 0; i < activeCount; i++) {
                ((OpacitySelectorState) activeDrawables[i]).drawable.refreshSelf();
            }
        }
        super.invalidateSelf();
    }

    @Override
    public final boolean onStateChange(int[] stateSet) {
        boolean enabled = false;
        boolean focused = false;
        boolean pressed = false;
        boolean hovered = false;
        boolean selected = false;
        boolean activated = false;
        int length = stateSet.length;
        int i = 0;
        // Collects the flags from the state array; state_active counts the same as selected, and
        // hovered counts only when hoverEnabled is set.
        while (i < length) {
            int state = stateSet[i];
            if (state == android.R.attr.state_enabled) {
                enabled = true;
            } else if (state == android.R.attr.state_focused) {
                focused = true;
            } else if (state == android.R.attr.state_pressed) {
                pressed = true;
            } else if (state == android.R.attr.state_hovered) {
                hovered = this.hoverEnabled;
            } else if (state == android.R.attr.state_selected || state == android.R.attr.state_active) {
                selected = true;
            } else if (state == android.R.attr.state_activated) {
                activated = true;
            }
            i++;
        }
        if (debugOn) {
            VLogUtils.d("vclickdrawable_6.0.0.5", "enabled:" + enabled + " focused:" + focused + " pressed:" + pressed + " hovered:" + hovered + " selected:" + selected + " activated:" + activated + " color:" + Integer.toHexString(this.pressColor.getColorForState(getState(), -855310)));
        }
        if (this.selectorEnabled) {
            // New ROMs and vos6 turn on for press, hover, and for selected or activated when
            // stateSelectable allows. Other ROMs ignore press here; on them the first
            // constructor's base layer is the RippleDrawable. Example: enabled and pressed on a
            // new ROM activates, on another ROM it does not.
            if (isNewRom(this.mContext) || isVos6) {
                setSelectorActive((enabled && pressed) || (enabled && hovered) || ((enabled && selected && this.stateSelectable) || (enabled && activated && this.stateSelectable)));
            } else {
                setSelectorActive((enabled && hovered) || ((enabled && selected && this.stateSelectable) || (enabled && activated && this.stateSelectable)));
            }
        }
        // Forwards the state to the layers, whose result becomes the return value.
        return super.onStateChange(stateSet);
    }

    /**
     * Cancels each queued state, nulls its slot, resets the count and redraws. A null array only
     * occurs with a zero count, so the loop never reads it.
     */
    public final void clearActiveDrawables() {
        int count = this.activeCount;
        SelectorState[] drawables = this.activeDrawables;
        for (int i = 0; i < count; i++) {
            drawables[i].cancel();
        }
        if (drawables != null) {
            Arrays.fill(drawables, 0, count, (Object) null);
        }
        this.activeCount = 0;
        super.invalidateSelf();
    }

    public final void updateDrawables() {
        // Rebuilds both layers from normalColor, radius and corner flags, reusing existing rounded
        // drawables and creating new ones otherwise.
        int normalDefaultColor = this.normalColor.getDefaultColor();
        VRoundedCornerDrawable addLast = null;
        VRoundedCornerDrawable baseLayer = null;
        // From Android Q on, a transparent normal color leaves the bottom layer empty.
        if (normalDefaultColor != 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            Drawable firstDrawable = getDrawable(0);
            if (firstDrawable instanceof VRoundedCornerDrawable) {
                baseLayer = (VRoundedCornerDrawable) firstDrawable;
            }
            if (baseLayer == null) {
                baseLayer = new VRoundedCornerDrawable(this.radius, this.normalColor.getDefaultColor());
                baseLayer.setCorner(this.mCornerTopLeft, this.mCornerTopRight, this.mCornerBottomLeft, this.mCornerBottomRight);
            } else {
                baseLayer.setRadius(this.radius);
                baseLayer.setColor(this.normalColor.getDefaultColor());
                baseLayer.setCorner(this.mCornerTopLeft, this.mCornerTopRight, this.mCornerBottomLeft, this.mCornerBottomRight);
            }
        }
        // A null here removes the bottom layer's content, which happens on Android Q or later with
        // a transparent normal color.
        setDrawable(0, baseLayer);
        Drawable secondDrawable = getDrawable(1);
        if (secondDrawable instanceof VRoundedCornerDrawable) {
            addLast = (VRoundedCornerDrawable) secondDrawable;
        }
        // The highlight layer is reset to transparent, so a highlight still showing disappears
        // when the layers are rebuilt.
        VRoundedCornerDrawable highlightLayer = addLast;
        if (highlightLayer == null) {
            highlightLayer = new VRoundedCornerDrawable(this.radius, 0);
            highlightLayer.setCorner(this.mCornerTopLeft, this.mCornerTopRight, this.mCornerBottomLeft, this.mCornerBottomRight);
        } else {
            highlightLayer.setRadius(this.radius);
            highlightLayer.setColor(0);
            highlightLayer.setCorner(this.mCornerTopLeft, this.mCornerTopRight, this.mCornerBottomLeft, this.mCornerBottomRight);
        }
        setDrawable(1, highlightLayer);
        super.invalidateSelf();
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    /** Creates the fill paint on first use. */
    private void ensurePaint() {
        if (this.paint == null) {
            this.paint = new Paint();
            this.paint.setAntiAlias(true);
            this.paint.setStyle(Paint.Style.FILL);
        }
    }

    /**
     * The filter goes on the overlay paint as well as the layers, so overlays and layers are
     * filtered alike.
     */
    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        ensurePaint();
        this.paint.setColorFilter(colorFilter);
        super.setColorFilter(colorFilter);
        super.invalidateSelf();
    }

    /**
     * 1 rounds all four corners, 2 the top two, 3 the bottom two, and any other value none. Only
     * the flags change; the layers take them on the next updateDrawables.
     */
    public final void setCornerStyle(int cornerStyle) {
        this.mCornerStyle = cornerStyle;
        if (cornerStyle != 1) {
            if (cornerStyle != 2) {
                if (cornerStyle != 3) {
                    this.mCornerTopLeft = false;
                    this.mCornerTopRight = false;
                    this.mCornerBottomLeft = false;
                    this.mCornerBottomRight = false;
                    return;
                }
                this.mCornerTopLeft = false;
                this.mCornerTopRight = false;
                this.mCornerBottomLeft = true;
                this.mCornerBottomRight = true;
                return;
            }
            this.mCornerTopLeft = true;
            this.mCornerTopRight = true;
            this.mCornerBottomLeft = false;
            this.mCornerBottomRight = false;
            return;
        }
        this.mCornerTopLeft = true;
        this.mCornerTopRight = true;
        this.mCornerBottomLeft = true;
        this.mCornerBottomRight = true;
    }

    /**
     * True when the merged ROM version is above 5.0 and the OS name equals vos, ignoring case.
     * Example: vos at 6.0 gives true and vos at 5.0 gives false. The result is also stored in the
     * shared isVos6 flag.
     */
    public static boolean isVos6Rom(Context context) {
        float version = VRomVersionUtils.getMergedRomVersion(context);
        String osName = VRomVersionUtils.getCurrentOsName();
        isVos6 = Boolean.valueOf(version > 5.0f && "vos".equalsIgnoreCase(osName));
        return isVos6.booleanValue();
    }

    /**
     * Any non-overseas device counts as new; an overseas device does only above version 6.0, so
     * overseas 6.0 gives false.
     */
    public static boolean isNewRom(Context context) {
        return !VReflectionUtils.isOverSeas() || (VReflectionUtils.isOverSeas() && VRomVersionUtils.getMergedRomVersion(context) > 6.0f);
    }

    public final boolean highlightBackground() {
        // Fades the highlight color from fully transparent to 15% opacity (38.25 of 255) and back.
        int colorRgb = this.highlightColor & 16777215;
        this.highlightColorStart = (Math.min(255, Math.max(0, (int) 0.0f)) << 24) + colorRgb;
        this.highlightColorEnd = (Math.min(255, Math.max(0, (int) 38.25f)) << 24) + colorRgb;
        Drawable item = getDrawable(1);
        // Layer 1 must be a VRoundedCornerDrawable; otherwise the method returns false and nothing
        // is shown.
        this.highlightDrawable = item instanceof VRoundedCornerDrawable ? (VRoundedCornerDrawable) item : null;
        boolean animatorDurationScaleDisable = true;
        for (String key : animationScaleKeys) {
            // A missing setting reads as 1.0, which counts as enabled.
            float value = Settings.Global.getFloat(this.mContext.getContentResolver(), key, 1.0f);
            if (value > 0.0f) {
                animatorDurationScaleDisable = false;
                break;
            }
        }
        VLogUtils.d("vclickdrawable_6.0.0.5", "highlightBackgroundInternal: animatorDurationScaleDisable = " + animatorDurationScaleDisable + ";mHighlightColorStart = " + this.highlightColorStart + ";mHighlightColorEnd = " + this.highlightColorEnd + ";mColorDrawale = " + this.highlightDrawable);
        if (this.highlightDrawable == null) {
            return false;
        }
        // With animations off, the layer jumps straight to the end color and is cleared after
        // 700 ms, the same as the two 350 ms phases of the animated path.
        if (animatorDurationScaleDisable) {
            this.highlightDrawable.setColor(this.highlightColorEnd);
            setHighlightDrawable(this.highlightDrawable);
            final ColorResetEndListener reset = new ColorResetEndListener(this);
            // Posted through mainHandler, so the reset runs on the UI thread; it is called with a
            // null animator.
            this.mainHandler.postDelayed(() -> reset.onAnimationEnd(null), 700L);
            return true;
        }
        // First phase: 350 ms fade from transparent up to the end color, with a ColorResetListener
        // attached as well.
        PathInterpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f);
        ValueAnimator colorAnimatorUp = ValueAnimator.ofArgb(this.highlightColorStart, this.highlightColorEnd);
        colorAnimatorUp.setInterpolator(pathInterpolator);
        colorAnimatorUp.setDuration(350L);
        colorAnimatorUp.addUpdateListener(new ColorUpdateListener(this));
        colorAnimatorUp.addListener(new ColorResetListener(this));
        // Second phase: 350 ms fade back to transparent, ending in the same ColorResetEndListener
        // reset used by the non-animated path.
        PathInterpolator pathInterpolator2 = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        ValueAnimator colorAnimatorDown = ValueAnimator.ofArgb(this.highlightColorEnd, this.highlightColorStart);
        colorAnimatorDown.setInterpolator(pathInterpolator2);
        colorAnimatorDown.setDuration(350L);
        colorAnimatorDown.addUpdateListener(new ColorAnimUpdateListener(this));
        colorAnimatorDown.addListener(new ColorResetEndListener(this));
        this.highlightAnimatorSet = new AnimatorSet();
        // Running the two phases in sequence gives 700 ms in total.
        this.highlightAnimatorSet.playSequentially(colorAnimatorUp, colorAnimatorDown);
        this.highlightAnimatorSet.start();
        return true;
    }

    /**
     * Replaces the highlight layer at index 1 and redraws; layer 0 stays unchanged.
     */
    public final void setHighlightDrawable(Drawable drawable) {
        setDrawable(1, drawable);
        super.invalidateSelf();
    }
}
