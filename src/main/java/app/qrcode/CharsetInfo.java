/*
 * Reads the JVM default charset name once at class load and flags whether it equals SJIS or
 * EUC_JP, ignoring case.
 */
package app.qrcode;

import java.nio.charset.Charset;

public final class CharsetInfo {

    public static final String defaultCharsetName = Charset.defaultCharset().name();

    public static final boolean isShiftJis = "SJIS".equalsIgnoreCase(defaultCharsetName)
            || "EUC_JP".equalsIgnoreCase(defaultCharsetName);

}
