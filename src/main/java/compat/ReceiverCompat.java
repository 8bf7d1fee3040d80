package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver registration for API 33 and above, where a runtime receiver must say whether other
 * apps may reach it.
 */
public final class ReceiverCompat {

    private ReceiverCompat() {
    }

    /** Registers the receiver as exported, as receivers registered before API 33 were. */
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
