package oj;

import app.util.DeviceIdInfo;

/**
 * The device identifiers DeviceIdHelper looked up once, kept for the next channel requests.
 */
public final class DeviceIdCache {
    public static boolean enabled;
    /** The identifiers looked up, or null before the first lookup. */
    public static DeviceIdInfo cachedInfo;

    private DeviceIdCache() {
    }
}
