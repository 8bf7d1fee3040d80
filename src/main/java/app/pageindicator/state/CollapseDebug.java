/*
 * Reads a collapse debug switch once at class load; it is true only when the property equals 1.
 */
package app.pageindicator.state;

import com.torviria.core.utils.VSystemPropertiesUtils;

public final class CollapseDebug {
    public static final boolean debugEnabled = VSystemPropertiesUtils.get("com.torviria.debug.collapse", 0) == 1;
}
