/*
 * Reads total physical memory from /proc/meminfo and reports it in whole gigabytes, rounded up.
 * The constructor parses the MemTotal line into megabytes, and getMemoryGb converts that and
 * caches it in a static field shared by all instances; FACTORY gives lazy one-time construction.
 */
package app.ui.util;

import datamatrix.VerifyHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.Reader;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceMemInfo {
    public static final LazySingleton<DeviceMemInfo> FACTORY = new LazySingleton<DeviceMemInfo>() {
        @Override
        public final DeviceMemInfo create() {
            return new DeviceMemInfo();
        }
    };
    private static final String LOG_TAG = "DeviceMemInfoManager";
    private static final String PROC_MEMINFO = "/proc/meminfo";
    /**
     * Zero until getMemoryGb first computes a positive value, which is then returned without
     * recomputing.
     */
    public static int cachedGb;
    // Total memory in MB, -1 until read
    public final AtomicInteger totalMemKb = new AtomicInteger(-1);

    public DeviceMemInfo() {
        Pattern pattern = Pattern.compile("^MemTotal:\\s+([0-9]+) kB$");
        int totalMb = 0;
        try (Reader reader = new FileReader(PROC_MEMINFO);
             BufferedReader bufferedReader = new BufferedReader(reader)) {
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    VerifyHelper.logWarn(LOG_TAG, "/proc/meminfo lacks a MemTotal entry?");
                    break;
                }
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    int totalKb = Integer.parseInt(matcher.group(1));
                    // Totals up to 1024 kB are rejected and leave the result at 0; a number too
                    // large for int makes parseInt throw, and the catch also maps that to 0.
                    if (totalKb <= 1024) {
                        VerifyHelper.logWarn(LOG_TAG, "Invalid /proc/meminfo total size in kB: " + matcher.group(1));
                    } else {
                        // Integer division truncates: 7812500 kB becomes 7629 MB.
                        totalMb = totalKb / 1024;
                    }
                    break;
                }
            }
        } catch (Exception e) {
            totalMb = 0;
            VerifyHelper.logErrorWithThrowable(LOG_TAG, "Cannot get total physical size from /proc/meminfo", e);
        }
        this.totalMemKb.set(totalMb);
        // Calling getMemoryGb here fills cachedGb during construction.
        VerifyHelper.logDebug(LOG_TAG, "device memory " + getMemoryGb() + "GB " + Thread.currentThread().getName());
    }

    public final int getMemoryGb() {
        int cached = cachedGb;
        if (cached > 0) {
            return cached;
        }
        int totalMb = this.totalMemKb.get();
        if (totalMb <= 0) {
            return 0;
        }
        // Continuing the example, 7629 / 1024 is about 7.45, and ceil gives 8.
        double d = totalMb / 1024.0f;
        int ceil = (int) Math.ceil(d);
        cachedGb = ceil;
        return ceil;
    }
}
