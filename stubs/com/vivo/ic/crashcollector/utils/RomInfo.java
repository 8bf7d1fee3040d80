// Stand-in for the crash collector SDK's ROM facts (com.vivo.ic.crashcollector.utils.RomInfo): read from the vendor ROM's system
// properties; without them the device is not an overseas one and has no ROM region.
package com.vivo.ic.crashcollector.utils;

public final class RomInfo {

    public static final boolean overseas = "yes".equals(prop("ro.vivo.product.overseas"));
    public static final String region = prop("ro.product.customize.bbk");

    private RomInfo() {
    }

    private static String prop(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
