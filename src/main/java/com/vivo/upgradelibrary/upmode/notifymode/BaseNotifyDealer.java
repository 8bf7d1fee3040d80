package com.vivo.upgradelibrary.upmode.notifymode;

import compat.BitmapProvider;
import compat.FontLoader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.evmerel.account.base.utils.CompatUtils;
import com.torviria.core.utils.UpgradeChannelCalls;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.log.AppLog;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.FormatUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils2;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Abstract base for notification dealers. createNotification always delegates to
 * createUpdateNotification, which subclasses supply.
 */
public abstract class BaseNotifyDealer implements NotifyDealer {

    private static final String TAG = "BaseNotifyDealer";

    private static final String ROM_SUBFIX = "rom_";

    /**
     * Read once when the instance is built, so later changes in UpgradeModleBuilder do not reach
     * an existing dealer.
     */
    protected int mNotifyProgressGap = UpgradeModleBuilder.getsNotifyProgressGap();

    @Override
    public Notification createNotification(int progress, long totalSize) {
        return createUpdateNotification(progress, totalSize);
    }

    /**
     *
     * Recreates the upgrade notification channel and its group when the channel already exists
     *
     * @param context Context
     **/
    @Override
    public void createNotificationChannel(Context context) {
        AppLog.log(TAG, "create createNotificationChannel.");
        try {
            if (SystemUtils2.isNotificationChannelSupported()) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                List<NotificationChannel> notificationChannelList = notificationManager.getNotificationChannels();
                // Nothing is created when the list is null or empty. The channel is only rebuilt
                // if one with the upgrade id is already registered.
                if (notificationChannelList != null && !notificationChannelList.isEmpty()) {
                    AppLog.log(TAG,"createNotificationChannel notificationChannelList.size()=" + notificationChannelList.size());
                    for (NotificationChannel channel : notificationChannelList) {
                        // Null entries and channels with any other id are skipped.
                        if (null == channel || !"vivo_upgrade_channel_id".equals(channel.getId())) {
                            continue;
                        }

                        String groupName = context.getString(R.string.vivo_upgrade_notification_channel_category);
                        BitmapProvider.prepare();
                        NotificationChannelGroup notificationChannelGroup = CompatUtils.createNotificationChannelGroup(groupName);
                        String channelName = context.getString(R.string.vivo_upgrade_notification_channel_name);
                        CompatUtils.doNothing();
                        NotificationChannel notificationChannel = FontLoader.createChannel(channelName);
                        UpgradeChannelCalls.putInUpgradeGroup(notificationChannel);

                        // The group is registered before the channel so that it exists if the
                        // channel refers to it.
                        notificationManager.createNotificationChannelGroup(notificationChannelGroup);
                        notificationManager.createNotificationChannel(notificationChannel);
                        AppLog.log(TAG, "createNotificationChannel notificationManager.createNotificationChannel(channel);");
                        // Stops after the first matching channel, so duplicates are not processed
                        // twice.
                        return;
                    }
                } else {
                    AppLog.log(TAG, "createNotificationChannel notificationChannelList.isEmpty()");
                }
            }
        } catch (Exception e) {
            AppLog.log(TAG, "createNotificationChannel notificationChannelList error", e);
        }
    }

    /**
     * Return the proper parameter by integrating the files that have been completed and total files
     *
     * @param progress The progress of downloading. The value is an integer from 0 to 100, which is a percentage value.
     * @param totalSize Total length
     * @return Completed length/Total length
     */
    public String getCreateUpdateNotificationProgress(int progress, long totalSize) {
        if (DeviceUtils.isShowDownloadSize()) {
            // Integer division truncates toward zero, for example 33 * 10 / 100 = 3, and 50 * 2000
            // / 100 = 1000. The product is a long because totalSize is a long.
            long alreadyDownloadSize = progress * totalSize / 100;
            return FormatUtils.formatSize(alreadyDownloadSize)
                    + "/" + FormatUtils.formatSize(totalSize);
        } else {
            // When size display is off, callers get an empty string, never null.
            return "";
        }
    }

    /**
     *
     * Reflect functions
     *
     *  @param clazz Class declaring the method
     *  @param name Reflect functions names
     *  @param paramTypes the parameter types of the method
     * @return Callable method
     */
    public static Method getObjectMethod(Class<?> clazz, String name, Class<?>... paramTypes)throws NoSuchMethodException {
        // getDeclaredMethod finds only methods declared on clazz itself, not inherited ones, and
        // throws NoSuchMethodException otherwise. setAccessible lets private methods be invoked.
        final Method method = clazz.getDeclaredMethod(name, paramTypes);
        method.setAccessible(true);
        return method;
    }

    /**
     * Return app's name
     * @param context Context
     * @return Returns the label of the app.
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;

        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),0 );
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String)packageManager.getApplicationLabel(applicationInfo);
    }

    /**
     * Return the number percent for progressbar
     *
     * @return The value
     */
    @Override
    public int getNotifyProgressGap() {
        return this.mNotifyProgressGap;
    }
}
