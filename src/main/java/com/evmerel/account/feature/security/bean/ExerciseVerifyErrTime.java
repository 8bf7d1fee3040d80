/*
 * Keeps one timestamp in a static field that every caller shares for the life of the process;
 * resetLastTime sets it back to zero.
 */
package com.evmerel.account.feature.security.bean;

public class ExerciseVerifyErrTime {
    private static long sLastTime = 0;

    public static void resetLastTime() {
        sLastTime = 0;
    }

    public static long getLastTime() {
        return sLastTime;
    }

    public static void setLastTime(long lastTime) {
        sLastTime = lastTime;
    }
}
