/*
 * Creates the push notification channel on Android O and later, reusing one NotificationManager
 * fetched lazily from the first context passed in. A channel returned by the lookup helper is
 * removed when its name is one of the two push names this class uses. A new channel is then named
 * for the device language, passed through three setup helpers in a fixed order and registered. The
 * method is synchronized, so concurrent callers run one at a time against the shared manager.
 */
package app.store;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.widget.AccountListenerCalls;

import com.evmerel.account.base.utils.CompatUtils;
import com.bumptech.glide.load.resource.bitmap.PushChannelStepOne;
import com.bumptech.glide.load.resource.bitmap.PushChannelStepTwo;

import compat.NotificationChannelCleaner;
import compat.NotificationChannelLookup;
import compat.NotificationChannelSetup;

public final class NotificationChannels {
    public static NotificationManager notificationManager;

    public static synchronized void createChannel(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Below API 26 the method does nothing beyond fetching the manager, since notification
        // channels do not exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel existing = NotificationChannelLookup.find(notificationManager);
            if (existing != null) {
                CharSequence name = existing.getName();
                if ("推送通知".equals(name) || "PUSH".equals(name)) {
                    NotificationChannelCleaner.remove(notificationManager);
                }
            }
            // A language code ending in "zh", such as "zh", picks the Chinese name; any other
            // language, for example "en", gets "PUSH".
            String channelName = context.getResources().getConfiguration().locale.getLanguage().endsWith("zh") ? "推送通知" : "PUSH";
            CompatUtils.doNothing();
            NotificationChannel channel = AccountListenerCalls.newPushChannel(channelName);
            NotificationChannelSetup.apply(channel);
            PushChannelStepOne.setUp(channel);
            PushChannelStepTwo.setUp(channel);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
