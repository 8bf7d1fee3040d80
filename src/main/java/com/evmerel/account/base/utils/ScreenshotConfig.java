package com.evmerel.account.base.utils;

/**
 * Whether the account screens may be captured; they are kept secure unless allowScreenshot is set.
 */
public final class ScreenshotConfig {

    private static volatile ScreenshotConfig instance;

    public boolean allowScreenshot;

    /** The single config of this process. */
    public static ScreenshotConfig getInstance() {
        if (instance == null) {
            synchronized (ScreenshotConfig.class) {
                if (instance == null) {
                    instance = new ScreenshotConfig();
                }
            }
        }
        return instance;
    }
}
