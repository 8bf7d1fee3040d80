/*
 * Picks typefaces for TextViews from ROM-level checks in FunctionUtils, whether a font symlink
 * points at a given target, and a global setting. Two caches avoid repeat loads. A HashMap keyed
 * by font name plus weight holds typefaces returned by a reflective call to a hidden static
 * Typeface method. A ConcurrentHashMap keyed by file path plus variation settings holds typefaces
 * built from system font files. applyVivoFont is the entry point: depending on ROM level it uses
 * the reflective path, a variable-weight font file, or Typeface.DEFAULT.
 */
package com.evmerel.account.base.utils;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.system.ErrnoException;
import android.text.TextUtils;
import android.widget.TextView;


import app.switchui.CommonUtils;

import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class FontFamilyUtils {
    public static final HashMap<String, Typeface> vivoTypefaceCache = new HashMap<>();

    public static final ConcurrentHashMap<String, Typeface> typefaceCache = new ConcurrentHashMap<>();

    static {
        if (!TextUtils.isEmpty(SystemUtils.getSystemProperties("persist.vivo.defaultsize", ""))) {
            int size = Integer.valueOf(SystemUtils.getSystemProperties("persist.vivo.defaultsize", ""));
        }
    }

    public FontFamilyUtils() {
    }

    /**
     * Above API 30 the link is read from /data/vfonts, otherwise from /data/fonts.
     */
    public static final String vivoFontPath = (Build.VERSION.SDK_INT > Build.VERSION_CODES.R)
            ? "/data/vfonts/VivoFont.ttf"
            : "/data/fonts/VivoFont.ttf";

    /**
     * Key is fontName followed by v, for example "default" with 50 gives "default50". fontName
     * affects only the key; the reflective call receives v alone. Only Typeface results are
     * cached, so a failure returns Typeface.DEFAULT uncached and the call is retried next time.
     */
    @SuppressLint({"NewApi"})
    public static Typeface getVivoTypeface(int v, String fontName) {
        String key = fontName + v;
        HashMap<String, Typeface> typefaceHashMap = vivoTypefaceCache;
        if (typefaceHashMap.containsKey(key)) {
            VLog.i("FontFamilyUtils", "mVivoTypefaces containsKey key:" + key + ", mVivoTypefaces size:" + typefaceHashMap.size());
            return typefaceHashMap.get(key);
        }
        try {
            Class<?> cls = Class.forName("android.graphics.Typeface");
            Method declaredMethod = cls.getDeclaredMethod("getVivoTypeface", Integer.TYPE);
            if (declaredMethod != null) {
                declaredMethod.setAccessible(true);
                // For a static method the receiver is ignored, so passing the Class object works.
                Object result = declaredMethod.invoke(cls, Integer.valueOf(v));
                if (result instanceof Typeface) {
                    Typeface typeface = (Typeface) result;
                    typefaceHashMap.put(key, typeface);
                    return typeface;
                }
            }
        } catch (Exception e) {
            VLog.e("FontFamilyUtils", "getVivoTypeface error :", e);
        }
        return Typeface.DEFAULT;
    }

    /**
     * An empty string selects one font file with no variation; any other value selects a second
     * file with those settings. null throws.
     */
    public static Typeface getTypefaceByName(String variationSettings) {
        return variationSettings.isEmpty()
                ? loadTypeface("system/fonts/HYLiLiangHeiJ.ttf", "")
                : loadTypeface("system/fonts/DroidSansFallbackMonster.ttf", variationSettings);
    }

    /**
     * Nothing happens on ROM 16 or above, below API 26, on ROM below 13, for a null view or for v
     * <= 0. ROM 14 and 15 take the reflective path or the default typeface. ROM 13 uses variable
     * weight: v = 50 gives "'wght' 500" if the font link is active, else Typeface.DEFAULT.
     */
    public static void applyVivoFont(TextView textView, int v) {
        if (FunctionUtils.isRom16OrAbove()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (FunctionUtils.isRom13OrAbove() && textView != null && v > 0) {
            if (FunctionUtils.isRom14OrAbove()) {
                if (isVivoFontActive()) {
                    textView.setTypeface(getVivoTypeface(v, "default"));
                } else {
                    // Reads 0 when the setting is absent, which leads to Typeface.DEFAULT.
                    int fontType = Settings.Global.getInt(BaseLib.getContext().getContentResolver(), "cur_old_def_font_type", 0);
                    if (fontType == 1) {
                        textView.setTypeface(getVivoTypeface(v, "vivoqihei"));
                    } else {
                        textView.setTypeface(Typeface.DEFAULT);
                    }
                }
                return;
            }
            String prefix = "'wght' ";
            if (isVivoFontActive()) {
                textView.setTypeface((v == 0) ? getTypefaceByName("") : getTypefaceByName(prefix + (v * 10)));
            } else {
                textView.setTypeface(Typeface.DEFAULT);
            }
        }
    }

    public static void applyDefaultTextStyle(TextView view) {
        FunctionUtils.setTextWeight(view, 70);
    }

    @SuppressLint({"NewApi"})
    public static Typeface loadTypeface(String path, String variationSettings) {
        String key = path + variationSettings;
        ConcurrentHashMap<String, Typeface> mp = typefaceCache;
        if (mp.containsKey(key)) {
            return mp.get(key);
        }
        Typeface typeface = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!variationSettings.isEmpty()) {
                    typeface = CompatUtils.createTypefaceBuilder(path).setFontVariationSettings(variationSettings).build();
                } else {
                    typeface = CompatUtils.createTypefaceBuilder(path).build();
                }
            } else {
                typeface = Typeface.createFromFile(path);
            }
            mp.put(key, typeface);
            return typeface;
        } catch (Exception e) {
            CommonUtils.logByMode("FontFamilyUtils", "getTypeface exception: " + e.getMessage());
            return null;
        }
    }

    /**
     * True only when the font path is a symlink whose target contains "DroidSansFallbackBBK". A
     * readlink error leaves "" and yields false, as does no answer (a host without the link).
     */
    public static boolean isVivoFontActive() {
        String fontPath = "";
        DeviceProperties.getInstance();
        try {
            fontPath = android.system.Os.readlink(vivoFontPath);
            CommonUtils.logByMode("FontFamilyUtils", "Font Path: " + fontPath);
        } catch (ErrnoException e) {
            VLog.e("FontFamilyUtils", "verifyDefaultFont error ", e);
        }
        return fontPath != null && fontPath.contains("DroidSansFallbackBBK");
    }
}
