package androidx.appcompat.widget;

import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Outlined account listener and receiver registration of the app that sits in this package.
 */
public final class AccountListenerCalls {

    private AccountListenerCalls() {
    }

    /** Adds listener for the given account types, called at once with the current accounts. */
    public static void addAccountsListener(AccountManager accountManager, OnAccountsUpdateListener listener, String[] accountTypes) {
        accountManager.addOnAccountsUpdatedListener(listener, null, true, accountTypes);
    }

    /** Registers receiver for filter on context, visible to other apps as before Android 13. */
    public static Intent registerExportedReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    /**
     * A push notification channel with the given name (high importance, as the app's own
     * channel in NotificationUtils).
     */
    public static android.app.NotificationChannel newPushChannel(String name) {
        return new android.app.NotificationChannel(compat.NotificationChannelLookup.CHANNEL_ID, name,
                android.app.NotificationManager.IMPORTANCE_HIGH);
    }

    /** First colour of the flow gradient (opaque white, as its second stop). */
    public static int flowGradientStartColor() {
        return 0xFFFFFFFF;
    }
}
