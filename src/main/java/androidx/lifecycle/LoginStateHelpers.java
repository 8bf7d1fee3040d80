package androidx.lifecycle;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.DeviceInfo;
import com.evmerel.account.feature.login.ui.FingerprintLoginGuideActivity;
import com.evmerel.account.feature.login.ui.UpFingerprintLoginGuideActivity;
import com.evmerel.account.feature.logout.ui.ZenroNexActivity;
import com.vivo.ic.BaseLib;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import notification.AccountNotificationManager;

/**
 * Outlined helpers and login flags of the app that sit in this package: network state, time
 * texts, the wallet transfer notification and the fingerprint guide.
 */
public final class LoginStateHelpers {

    /** Set when the account came from a SIM or one-key login answer. */
    public static boolean fromSimLogin;
    /** Set when the account was just registered. */
    public static boolean justRegistered;

    private LoginStateHelpers() {
    }

    /** Tells whether the device has a connected network. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Returns the time as "MM-dd HH:mm" within the current year and "yyyy-MM-dd HH:mm" otherwise;
     * "" for no time.
     */
    public static String formatTime(long time) {
        if (time <= 0) {
            return "";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean sameYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return formatTimeWith(time, sameYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /** Returns the foreground notification shown while wallet cards are transferred. */
    public static Notification walletTransferNotification() {
        Context context = BaseLib.getContext();
        Intent intent = new Intent(context, ZenroNexActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10004, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        return AccountNotificationManager.getInstance().buildNotification(
                context.getString(R.string.shift_wallet_notification_title),
                context.getString(R.string.shift_wallet_progress_title),
                pendingIntent, false, true, 0);
    }

    /**
     * Opens the fingerprint login guide for the login of loginPkgName: the under-screen sensor's
     * guide where the sensor is under the screen.
     */
    public static void openFingerprintGuide(String loginPkgName, String fromDetail) {
        Context context = BaseLib.getContext();
        Intent intent = new Intent(context, DeviceInfo.isUpScreenFingerprint2()
                ? UpFingerprintLoginGuideActivity.class : FingerprintLoginGuideActivity.class);
        intent.putExtra("loginpkgName", loginPkgName);
        intent.putExtra("fromDetail", fromDetail);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Formats time with pattern in the default locale. */
    public static String formatTimeWith(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }
}
