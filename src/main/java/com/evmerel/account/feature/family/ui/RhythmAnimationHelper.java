package com.evmerel.account.feature.family.ui;

import java.util.Locale;
import java.util.Map;

import app.lighteffect.animation.LightAnimation;
import app.switchui.CommonUtils;

/**
 * Small shared helpers: logging a flag after a message, and filling the common web page
 * parameters. As an end listener of the endless rhythm animation it does nothing.
 */
public final class RhythmAnimationHelper implements LightAnimation.EndListener {

    /** The rhythm pattern repeats without end; nothing is done when it stops. */
    @Override
    public void onEnd() {
    }

    /** Appends the flag to the message and logs it under the tag. */
    public static void appendAndLog(StringBuilder sb, boolean flag, String tag) {
        sb.append(flag);
        CommonUtils.logByMode(tag, sb.toString());
    }

    /** Appends the flag to the message and logs it under the tag. */
    public static void logFlag(StringBuilder sb, boolean flag, String tag) {
        appendAndLog(sb, flag, tag);
    }

    /**
     * Puts the two key/value pairs into the page parameters and returns the language of the
     * device's locale (the value of the "lang" parameter).
     */
    public static String putRegionParams(Map map, String key1, String value1, String key2, String value2) {
        map.put(key1, value1);
        map.put(key2, value2);
        return Locale.getDefault().toString();
    }

    /** Same as putRegionParams. */
    public static String putParamsAndGetLanguage(Map map, String key1, String value1, String key2, String value2) {
        return putRegionParams(map, key1, value1, key2, value2);
    }

    /** Same as putRegionParams. */
    public static String putParamsAndGetLang(Map map, String key1, String value1, String key2, String value2) {
        return putRegionParams(map, key1, value1, key2, value2);
    }

    /** Same as putRegionParams. */
    public static String putPairAndBuildKey(Map map, String key1, String value1, String key2, String value2) {
        return putRegionParams(map, key1, value1, key2, value2);
    }
}
