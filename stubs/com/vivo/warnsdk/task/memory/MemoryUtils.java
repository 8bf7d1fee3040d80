// Stand-in for the monitoring SDK's memory helper (com.vivo.warnsdk.task.memory.MemoryUtils).
package com.vivo.warnsdk.task.memory;

public final class MemoryUtils {

    private MemoryUtils() {
    }

    /** Returns the Java heap in use as a percentage of the largest heap. */
    public static int getCurrentMemUsage() {
        Runtime runtime = Runtime.getRuntime();
        long used = runtime.totalMemory() - runtime.freeMemory();
        return (int) (used * 100 / runtime.maxMemory());
    }
}
