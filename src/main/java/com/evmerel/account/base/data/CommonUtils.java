/*
 * Small helpers that append values to builders, log through the switchui CommonUtils.logByMode,
 * and fill raw HashMaps with string pairs.
 */
package com.evmerel.account.base.data;

import app.report.ReportSingleton;

import java.util.HashMap;


public final class CommonUtils {
    /**
     * Copies the builder's whole contents into buffer, not just the new part. For example, builder
     * "a=" with value true and suffix ";" appends "a=true;" to buffer. A new builder starting with
     * initial is then returned.
     */
    public static StringBuilder appendAndCreate(StringBuilder builder, boolean value, String suffix, StringBuffer buffer, String initial) {
        builder.append(value).append(suffix);
        buffer.append(builder.toString());
        return new StringBuilder(initial);
    }

    /**
     * If key1 equals key2, the second value overwrites the first and the map holds one entry.
     */
    public static HashMap newHashMap(String key1, String value1, String key2, String value2) {
        HashMap map = new HashMap();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    public static void logWithIndex(int value, String tag, StringBuilder builder) {
        builder.append(value);
        app.switchui.CommonUtils.logByMode(tag, builder.toString());
    }

    public static void putToMap(String key, String value, HashMap map) {
        map.put(key, value);
        // Only obtains the report singleton; its return value is not used.
        ReportSingleton.getInstance();
    }
}
