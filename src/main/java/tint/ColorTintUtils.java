package tint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.lang.reflect.Method;

/**
 * Loads and tints icons. On a ROM with the vendor symbol font an icon is drawn from the font;
 * without it (version 0, as on stock Android) the icon is the drawable resource the params name,
 * tinted with their colour.
 */
public final class ColorTintUtils {
    private static final ColorTintUtils INSTANCE = new ColorTintUtils();

    /** Cached reflective methods of the symbol font manager; null until looked up. */
    public static Method isSymbolExistMethod;
    public static Method measureSymbolSizeMethod;
    public static Method sDrawableRenderTypeMethod;
    public static Method sSpanRenderTypeMethod;

    /** What icon to make and how to colour it. */
    public static class IconParams {
        public SymbolType symbolType;
        public ColorType colorType;
        public int symbolCode;
        public int iconId;
        public int iconRes;
        public int drawableRes;
        public int fallbackRes;
        public int fallbackResId;
        public Drawable drawable;
        public Drawable fallbackDrawable;
        public int iconSize;
        public int size;
        public int weight;
        public int level;
        public int mode;
        public int flags;
        public int styleId;
        public int iconStyle;
        public int iconTint;
        public int tintColor;
        public int colorMask;
        public int tint;
        public int bottomMargin;
        public int animDuration;
        public boolean tintEnabled;
        public boolean symbolEnabled;
        public boolean autoTint;
        public boolean autoColor;
        public boolean followTheme;
        public boolean fillBackground;
        public boolean mirrorEnabled;
        public PorterDuff.Mode tintMode;

        /** Sets the tint colour and turns tinting on. */
        public void setColor(int color) {
            this.tintColor = color;
            this.tintEnabled = true;
        }

        /** Returns the drawable resource named by the params, 0 when none is. */
        int resource() {
            int[] ids = {drawableRes, iconRes, fallbackResId, fallbackRes, iconId};
            for (int id : ids) {
                if (id != 0 && id != -1) {
                    return id;
                }
            }
            return 0;
        }
    }

    private ColorTintUtils() {
    }

    /** Returns the shared instance. */
    public static ColorTintUtils getInstance() {
        return INSTANCE;
    }

    /** Returns the symbol font version; 0 without the vendor font. */
    public static int getSymbolVersion() {
        return 0;
    }

    /** Returns the symbol font version; 0 without the vendor font. */
    public static int getVersion() {
        return getSymbolVersion();
    }

    /** Returns the symbol font version; 0 without the vendor font. */
    public static int getFontVersion() {
        return getSymbolVersion();
    }

    /** Whether the symbol font can be used. */
    public static boolean isSymbolAvailable() {
        return getSymbolVersion() > 0 && getSymbolManagerClass() != null;
    }

    /** Returns the vendor symbol manager class, null when the ROM has none. */
    public static Class<?> getSymbolManagerClass() {
        try {
            return Class.forName("android.graphics.symbol.SymbolManager");
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * Makes the icon drawable of the params (the drawable, else its resource), tinted when asked with a colour; null
     * when they name none. Params that name a theme colour type but no colour keep the drawable's own colours.
     */
    public Object createIcon(Context context, IconParams params, boolean night, boolean fallback) {
        if (params == null) {
            return null;
        }
        Drawable d = params.drawable != null ? params.drawable : params.fallbackDrawable;
        if (d == null && context != null && params.resource() != 0) {
            d = context.getDrawable(params.resource());
        }
        if (d != null && params.tintEnabled && params.tintColor != 0) {
            d = d.mutate();
            d.setTint(params.tintColor);
            if (params.tintMode != null) {
                d.setTintMode(params.tintMode);
            }
        }
        return d;
    }

    /** Makes the icon drawable of the params. */
    public Object createIconDrawable(Context context, IconParams params, boolean night, boolean fallback) {
        return createIcon(context, params, night, fallback);
    }

    /** Makes the icon drawable of the params. */
    public Object getTintedDrawable(Context context, IconParams params, boolean night, boolean fallback) {
        return createIcon(context, params, night, fallback);
    }

    /** Makes the icon drawable of the params. */
    public Object getIcon(Context context, IconParams params, boolean night, boolean fallback) {
        return createIcon(context, params, night, fallback);
    }

    /** Makes the icon drawable of the params. */
    public Object getIconDrawable(Context context, IconParams params, boolean night, boolean fallback) {
        return createIcon(context, params, night, fallback);
    }

    /** Makes the icon drawable of the params. */
    public Object applyTint(Context context, IconParams params, boolean night, boolean fallback) {
        return createIcon(context, params, night, fallback);
    }

    /** Makes the icon drawable of the params. */
    public Object tintDrawable(Context context, IconParams params, boolean night, boolean fallback) {
        return createIcon(context, params, night, fallback);
    }

    /** Makes the icon drawable of the params for the view's context. */
    public Object getTintedIcon(View view, IconParams params, boolean night, boolean fallback) {
        return createIcon(view.getContext(), params, night, fallback);
    }

    /** Loads the icon into the image view; returns the icon. */
    public Object loadIcon(View view, IconParams params) {
        Object icon = createIcon(view.getContext(), params, false, true);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable((Drawable) icon);
        }
        return icon;
    }

    /** Shows the icon on the view: as its image, or as its background. */
    public void applyIconParams(View view, IconParams params) {
        Object icon = createIcon(view.getContext(), params, false, true);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable((Drawable) icon);
        } else {
            view.setBackground((Drawable) icon);
        }
    }

    /** Whether the icon is drawn from the symbol font; never without it. */
    public boolean isSymbolIcon(Object icon) {
        return false;
    }

    /** Whether there is no icon. */
    public boolean isNull(Object icon) {
        return icon == null;
    }

    /** Tints the icon (a drawable) with the colour; the mode is the part of a symbol icon (all of a drawable). */
    public void applyColor(int mode, int color, Object icon) {
        if (icon instanceof Drawable) {
            ((Drawable) icon).mutate().setTint(color);
        }
    }

    /** Tints the icon with the colour. */
    public void setColor(int mode, int color, Object icon) {
        applyColor(mode, color, icon);
    }

    /** Tints the icon with the colour. */
    public void setTintColor(int mode, int color, Object icon) {
        applyColor(mode, color, icon);
    }

    /** Tints the drawable with the colour. */
    public void tintDrawable(int mode, int color, Drawable drawable) {
        applyColor(mode, color, drawable);
    }

    /** Tints the drawable with the colours. */
    public static void tintDrawable(Drawable drawable, int mode, ColorStateList colors) {
        if (drawable != null) {
            drawable.mutate().setTintList(colors);
        }
    }
}
