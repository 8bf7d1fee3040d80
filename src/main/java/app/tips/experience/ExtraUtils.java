package app.tips.experience;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;


/**
 * Intent helpers of the tips jumps: extras that can't break on a bad parcel, checks that a target
 * exists, and starting an activity without throwing.
 */
public final class ExtraUtils {

    private ExtraUtils() {
    }

    /** Returns the int extra, or the default when it is missing or the extras can't be read. */
    public static int getIntExtra(Intent intent, String key, int def) {
        try {
            return intent == null ? def : intent.getIntExtra(key, def);
        } catch (RuntimeException e) {
            Log.e("ExtraUtils", "", e);
            return def;
        }
    }

    /** Returns the string extra, or the default when it is missing or the extras can't be read. */
    public static String getStringExtra(Intent intent, String key, String def) {
        try {
            String value = intent == null ? null : intent.getStringExtra(key);
            return value == null ? def : value;
        } catch (RuntimeException e) {
            Log.e("ExtraUtils", "", e);
            return def;
        }
    }

    /** Tells whether an activity answers the intent. */
    public static boolean isActivityAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }

    /** Tells whether a service answers the intent. */
    public static boolean isServiceAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }

    /** Tells whether a receiver answers the intent. */
    public static boolean isReceiverAvailable(Context context, Intent intent) {
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    /** Starts the activity of the intent; returns false instead of throwing when it can't. */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.e("ExtraUtils", "", e);
            return false;
        }
    }
}
