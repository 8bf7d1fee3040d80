/*
 * Builds and posts account notifications through the system NotificationManager, which a lazily
 * created singleton obtains once. showNotification calls buildNotification, which returns null
 * when the manager is missing, the message is empty or the PendingIntent is null. Otherwise it
 * builds a channel-based notification on Android 8.0 and above, or a plain builder notification
 * below that, and a null result makes showNotification post nothing. cancelNotification is static
 * and looks up the service afresh instead of going through the singleton.
 */
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.RequestTextHelpers;
import androidx.core.view.Api26Calls;

import com.evmerel.account.R;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.evmerel.account.base.utils.FunctionUtils;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.base.utils.NotificationUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public final class AccountNotificationManager {
    /**
     * Declared volatile so that the double-checked locking in getInstance publishes a fully
     * constructed instance to other threads.
     */
    public static volatile AccountNotificationManager instance;
    public NotificationManager notificationManager;

    public AccountNotificationManager() {
        // A failure here is only logged. It leaves notificationManager null, so later build calls
        // return null and show calls do nothing.
        try {
            this.notificationManager = (NotificationManager)
                    BaseLib.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            VLog.e("AccountNotificationManager", "", e);
        }
    }

    /**
     * Cancelling an id that is not currently showing has no effect.
     */
    public static void cancelNotification(final int id) {
        NotificationManager nm = ((NotificationManager)
                BaseLib.getContext().getSystemService(Context.NOTIFICATION_SERVICE));
        nm.cancel(id);
    }

    public static AccountNotificationManager getInstance() {
        // Reading the volatile field into a local once keeps the fast path to a single volatile
        // read.
        AccountNotificationManager currentInstance = instance;
        if (currentInstance != null) {
            return currentInstance;
        }
        synchronized (AccountNotificationManager.class) {
            // Checked again under the lock, so that two threads racing past the first check still
            // create only one instance.
            if (instance == null) {
                instance = new AccountNotificationManager();
            }
            currentInstance = instance;
        }
        return currentInstance;
    }

    public Notification buildNotification(
        final String title,
        final String msg,
        final PendingIntent intent,
        final boolean enableCancel,
        final boolean isAliveNotification,
        final int logoId) {
        // The manager is read once into a local and used both for the null check and for the later
        // channel creation.
        NotificationManager nm = this.notificationManager;
        if (nm == null) {
            return null;
        }
        if (TextUtils.isEmpty(msg)) {
            return null;
        }
        if (intent == null) {
            return null;
        }
        Notification nfc = new Notification();
        int osVersionNumber = Build.VERSION.SDK_INT;
        VLog.i("AccountNotificationManager", "Build.VERSION=" + osVersionNumber);
        Bundle bundle = new Bundle();
        // Before 8.0 the icon is set on the raw Notification. From 8.0 on, the summary icon
        // resource travels in the bundle that is later passed to setExtras.
        final boolean isEightSdkVersion = osVersionNumber >= Build.VERSION_CODES.O;
        AccountDialogUtils.logInfoWithFlag("isEightSdkVersion=", "FunctionUtils", isEightSdkVersion);
        if (!isEightSdkVersion) {
            if (FunctionUtils.getRomVersion() >= 3.0f) {
                nfc.icon = R.drawable.notify_icon_drawable_rom3_0;
            } else {
                nfc.icon = R.drawable.notify_icon_drawable;
            }
        } else {
            bundle.putInt("vivo.summaryIconRes", R.drawable.vivo_push_ard1_notifyicon);
        }
        VLog.i(
            "AccountNotificationManager",
            RequestTextHelpers.builderOf3(osVersionNumber, "notificationandroid.os.Build.VERSION.SDK_INT", "RELEASE")
                .append(Build.VERSION.RELEASE)
                .append("android.os.Build.VERSION.SDK")
                .append(Build.VERSION.SDK)
                .toString());
        // Dismissible notifications cancel on tap, the others cannot be cleared
        nfc.flags = enableCancel ? Notification.FLAG_AUTO_CANCEL : Notification.FLAG_NO_CLEAR;
        nfc.tickerText = msg;
        androidx.constraintlayout.core.parser.AuthInfoTextHelpers.logValue("notify_msg=", msg, "AccountNotificationManager");
        // From 8.0 a channel is required, so it is created before building. Re-creating an
        // existing channel leaves its importance unchanged, so repeated calls do not reset it.
        if (osVersionNumber >= Build.VERSION_CODES.O) {
            VLog.i("AccountNotificationManager", "-------isAboveAndroid8--------");
            final String channelName = BaseLib.getContext().getResources().getString(R.string.app_name,
                            DeviceInfo.brand);
            nm.createNotificationChannel(NotificationUtils.createChannel(channelName));
            Notification.Builder builder = Api26Calls.newChannelNotificationBuilder(BaseLib.getContext());
            builder.setAutoCancel(enableCancel);
            builder.setSmallIcon(FunctionUtils.isRom15OrAbove() ? R.drawable.vivo_push_ard1_notifyicon : R.drawable.vivo_push_ard1_icon);
            builder.setContentTitle(title);
            builder.setContentText(msg);
            builder.setContentIntent(intent);
            // BigTextStyle lets a long message expand beyond the single collapsed line.
            Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle();
            bigTextStyle.bigText(msg);
            builder.setStyle(bigTextStyle);
            // A logoId of 0 means no large icon. If decoding fails, the error is logged and the
            // notification is still built without a large icon.
            if (logoId != 0) {
                try {
                    final Bitmap logo = BitmapFactory.decodeResource(
                        BaseLib.getContext().getResources(), logoId);
                    builder.setLargeIcon(logo);
                } catch (Exception e) {
                    VLog.e("AccountNotificationManager", "setLargeIcon error", e);
                }
            }
            builder.setExtras(bundle);
            builder.setShowWhen(true);
            builder.setWhen(System.currentTimeMillis());
            // isAliveNotification makes the notification ongoing, so the user cannot swipe it
            // away.
            builder.setOngoing(isAliveNotification);
            nfc = builder.build();
        } else {
            Context context = BaseLib.getContext();
            // The pre-8.0 path builds without a channel and picks the small icon by ROM version,
            // using 3.0 as the threshold.
            Notification.Builder builder = new Notification.Builder(context);
            builder
                .setAutoCancel(enableCancel)
                .setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(intent);
            if (FunctionUtils.getRomVersion() >= 3.0f) {
                VLog.i("AccountNotificationManager", "-------romversion>=3.0--------");
                builder.setSmallIcon(R.drawable.notify_icon_drawable_rom3_0);
            } else {
                VLog.i("AccountNotificationManager", "-------romversion<3.0--------");
                builder.setSmallIcon(R.drawable.notify_icon_drawable);
            }
            builder.setShowWhen(true);
            builder.setWhen(System.currentTimeMillis());
            builder.setOngoing(isAliveNotification);
            nfc = builder.getNotification();
        }
        return nfc;
    }

    public void showNotification(
        final String title,
        final String msg,
        final int notifyId,
        final PendingIntent intent,
        final boolean isAliveNotification,
        final int logoId) {

        // enableCancel is always true here, so notifications shown this way auto-cancel when
        // tapped.
        Notification nfc = this.buildNotification(
                        title, msg, intent, true, isAliveNotification, logoId);

        if (nfc != null) {
            NotificationManager nm = this.notificationManager;
            if (nm != null) {
                // Posting with an id that is already showing replaces that notification.
                nm.notify(notifyId, nfc);
            }
        }
    }
}
