// Stand-in for the crash collector SDK's theme helper (com.vivo.ic.crashcollector.vivostyledialog.common.ThemeUtils): whether the
// vendor ROM's FOS look is in use; read from its system property, absent here.
package com.vivo.ic.crashcollector.vivostyledialog.common;

public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static boolean isFos() {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            String v = (String) c.getMethod("get", String.class, String.class).invoke(null, "ro.vivo.os.name", "");
            return "FOS".equalsIgnoreCase(v) || "Funtouch".equalsIgnoreCase(v);
        } catch (Exception e) {
            return false;
        }
    }
}
