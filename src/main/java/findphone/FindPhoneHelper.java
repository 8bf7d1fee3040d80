/*
 * Static helpers for the find-phone app. They get its label, check whether it is switched on
 * through a Settings.System flag, read which features its manifest meta-data advertises, build
 * intents that open its pages, and hook up listeners for its on/off state. A missing package or a
 * failed activity start is caught and turned into a default (false or a fallback string) or a
 * toast. State listening depends on the Android version: before R a content observer watches the
 * settings URI, and from R on a ResultReceiver is kept by FindPhoneStateManager.
 */
package findphone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.evmerel.account.R;
import com.evmerel.account.base.data.AccountDialogUtils;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public final class FindPhoneHelper {
    public static String getFindPhoneAppLabel(Context context) {
        PackageManager pm = context.getPackageManager();
        String label = null;
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo("com.vivo.findphone", PackageManager.GET_META_DATA);
            label = pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // When the app is not installed, the label falls back to the bundled title string.
            label = BaseLib.getContext().getString(R.string.find_device_title);
        }
        return label;
    }
    /**
     * source_id 来源区分
     * come_from 来源的界面
     * */
    public static Intent createFindPhoneIntent(int sourceId, String comeFrom) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.vivo.findphone", "com.vivo.findphone.PushActivity"));
        // The caller's package is always sent, whatever sourceId is.
        intent.putExtra("pkg", BaseLib.getContext().getPackageName());
        // The two extras are added together, and only when sourceId is non-zero and comeFrom is
        // non-empty; for example, (0, "x") or (3, "") sends neither.
        if (0 != sourceId && !TextUtils.isEmpty(comeFrom)) {
            intent.putExtra("source_id", sourceId);
            intent.putExtra("come_from", comeFrom);
        }
        return intent;
    }

    public static boolean isFindPhoneOpened2(Context ctx) {
        boolean isFindPhoneOpened = false;
        try {
            // getInt with no default throws when the key is absent, and the catch turns that into
            // closed. Only the value 1 counts as open, so 0 or 2 reads as closed.
            isFindPhoneOpened = 1 == Settings.System.getInt(ctx.getContentResolver(), "isFindPhoneOpened");
        } catch (Exception e) {
            VLog.e("FindPhoneHelper","error isFindPhoneOpened");
        }
        AccountDialogUtils.logInfoWithFlag("isFindPhoneOpened(), isOpened=", "FindPhoneHelper", isFindPhoneOpened);
        return isFindPhoneOpened;
    }

    public static void jumpToFindPage2(int sourceId, Activity activity, String comeFrom) {
        try {
            Intent intent = createFindPhoneIntent(sourceId, comeFrom);
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                // An activity started from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so
                // the flag is set only on this branch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                BaseLib.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            // The toast uses the activity when one is given, else the application context.
            Context toastContext = activity != null ? activity : BaseLib.getContext();
            Toast.makeText(toastContext, BaseLib.getContext().getResources().getString(R.string.app_not_exists), Toast.LENGTH_SHORT).show();
            VLog.e("FindPhoneHelper","jumpToFindPage()",e);
        }
    }

    public static boolean isSupportFindPhoneForNotCurrentDevice(Context context) {
        boolean mIsSupportFindPhoneForNotCurrentDevice = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
                    "com.vivo.findphone", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // A meta-data value of 1 or more means supported. A missing key reads as 0, and
                // any exception, including the app not being installed, leaves false.
                mIsSupportFindPhoneForNotCurrentDevice = applicationInfo.metaData
                        .getInt("com.vivo.findphone.support.jumpFromDeviceManager", 0) >= 1;
            }
        } catch (Exception e) {
            VLog.e("FindPhoneHelper","isSupportFindPhoneForNotCurrentDevice", e);
        }
        androidx.fragment.app.BuilderParamLogHelpers.logValue("isSupportFindPhoneForNotCurrentDevice isSupport =", "FindPhoneHelper", mIsSupportFindPhoneForNotCurrentDevice);
        return mIsSupportFindPhoneForNotCurrentDevice;
    }

    /**
     * 检测查找手机是否支持位置共享
     * @return true Support
     *         false Unsupport
     */
    public static boolean isSupportShareLocation(Context context) {
        boolean isSupportShareL = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(
                            "com.vivo.findphone", PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                // The same rule as the device-manager check: a value of 1 or more enables it, and
                // a missing key or an exception gives false.
                isSupportShareL = applicationInfo.metaData
                        .getInt("com.vivo.findphone.support.shareLocation", 0) >= 1;
            }
        } catch (Exception e) {
            VLog.e("FindPhoneHelper","isSupportShareL", e);
        }
        AccountDialogUtils.logInfoWithFlag("isSupportShareL isSupport =", "FindPhoneHelper", isSupportShareL);
        return isSupportShareL;
    }

    public static void jumpToShareLocation(Activity activity) {
        try {
            Intent intent = new Intent();
            // The page is resolved by action inside the find-phone package, not by an explicit
            // component.
            intent.setAction("com.vivo.findphone.action.SHARE_LOCATION_PAGE");
            intent.setPackage("com.vivo.findphone");
            activity.startActivity(intent);
        } catch (Exception e) {
            VLog.e("FindPhoneHelper","jumpToShareLocation", e);
            Toast.makeText(activity, activity.getResources().getString(R.string.app_not_exists),
                    Toast.LENGTH_SHORT).show();
        }
    }

    public static void registerFindPhoneObserver(Context ctx, ContentObserver observer, ResultReceiver resultReceiver) {
        // All three arguments must be non-null even though each branch uses only some of them.
        if (ctx == null || observer == null || resultReceiver == null)
            return;
        // Before R the settings URI is observed, descendants included. From R on, only the
        // receiver is registered and the observer goes unused.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Uri uri = Settings.System.getUriFor("isFindPhoneOpened");
            ctx.getContentResolver().registerContentObserver(uri, true, observer);
        } else {
            FindPhoneStateManager.getInstance().addResultReceiver(resultReceiver);
        }
    }

    public static void unregisterFindPhoneObserver(Context ctx, ContentObserver observer, ResultReceiver resultReceiver) {
        if (ctx == null || observer == null || resultReceiver == null)
            return;
        // This must take the same SDK branch as registration so that the object that was added is
        // the one removed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
            ctx.getContentResolver().unregisterContentObserver(observer);
        else
            FindPhoneStateManager.getInstance().receivers.remove(resultReceiver);
    }
}
