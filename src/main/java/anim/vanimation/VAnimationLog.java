/*
 * Logging gate whose flags are set once, in the static initializer, from the build type and two
 * system properties. Messages go to android.util.Log with tags prefixed "VAnimation-". Debug
 * output depends on debugEnabled, while error output is always written because errorEnabled is the
 * constant true.
 */
package anim.vanimation;

import android.os.Build;
import android.util.Log;


public final class VAnimationLog {
    public static final boolean errorEnabled = true;
    public static boolean debugEnabled;
    public static boolean logEnabled;

    static {
        // z stays true unless the build is neither eng nor branddebug and the log-control property
        // is not "yes".
        boolean z = true;
        boolean debug = false;
        String vivoLogControlVAnimationKey = "persist.debug.vanimtion";
        String vivoLogControlVAnimationValue = apk.zip.CommonUtils.getSystemProperty(vivoLogControlVAnimationKey, "false");
        if (vivoLogControlVAnimationValue.equals("true")) {
            debug = true;
        }
        String BUILD_TYPE = android.os.Build.TYPE;
        boolean isNotUser;
        isNotUser = BUILD_TYPE.equals("eng") || BUILD_TYPE.equals("branddebug");
        debugEnabled = false;
        logEnabled = false;
        try {
            String vivoLogControlKey = "persist.sys.log.ctrl";
            String vivoLogControlValue = apk.zip.CommonUtils.getSystemProperty(vivoLogControlKey, "no");
            boolean vivoLogCtrl = vivoLogControlValue.equals("yes");
            // Eng and branddebug builds always debug. Other builds need the log-control property
            // to be "yes" and the debug property to be "true". For example, a user build with
            // "yes" and "false" ends with logEnabled true and debugEnabled false.
            debugEnabled = isNotUser || (vivoLogCtrl && debug);
            if (!isNotUser && !vivoLogCtrl) {
                z = false;
            }
            logEnabled = z;
        } catch (Exception e) {
            // If reading the log-control property throws, both flags keep the false set just above
            // and the message is logged as an error.
            error("", e.getMessage());
        }
    }

    public static void debug(String tag, String msg) {
        if (debugEnabled) {
            Log.d("VAnimation-".concat(tag), msg);
        }
    }

    public static void error(String tag, String msg) {
        if (errorEnabled) {
            Log.e("VAnimation-".concat(tag), msg);
        }
    }
}
