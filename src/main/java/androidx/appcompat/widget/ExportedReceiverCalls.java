package androidx.appcompat.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Outlined receiver registration of the app that sits in this package.
 */
public final class ExportedReceiverCalls {

    private ExportedReceiverCalls() {
    }

    /** Registers receiver for filter on context, visible to other apps as before Android 13. */
    public static Intent registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    /** Colour of the outer-grow blur strokes, drawn at alpha 0 first (opaque white). */
    public static int outerGrowStrokeColor() {
        return 0xFFFFFFFF;
    }
}
