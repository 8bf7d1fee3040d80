/*
 * Implements CrashReporter with CrashReport and BuglyLog. init works on the application context:
 * it sets the device model, SDK extra data and user data, builds a UserStrategy with a
 * BuglyCallback, channel and package name, and starts crash reporting last, so the strategy is
 * complete when it is passed in. The two log methods forward tag and message unchanged to
 * BuglyLog.
 */
package crashreport;

import android.content.Context;

import com.tencent.bugly.idasc.crashreport.BuglyLog;
import com.tencent.bugly.idasc.crashreport.CrashReport;
import com.tencent.cloud.huiyansdkface.facelight.net.model.Param;

import dornelor.core.LiveCheckHelper;

public final class BuglyReporter implements CrashReporter {

    @Override
    public void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        CrashReport.setDeviceModel(applicationContext, Param.getDeviceModel());
        CrashReport.setSdkExtraData(applicationContext, "YOUR_BUGLY_APP_ID", LiveCheckHelper.getSdkVersion());
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy(applicationContext);
        userStrategy.setCrashHandleCallback(new BuglyCallback());
        userStrategy.setAppChannel("normalPro");
        userStrategy.setAppPackageName(context.getApplicationContext().getPackageName());
        userStrategy.setAppVersion(LiveCheckHelper.getSdkVersion());
        CrashReport.putUserData(applicationContext, "wb", "normalPro");
        // The same app ID string goes to setSdkExtraData and initCrashReport, and the SDK version
        // also serves as the app version.
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false, userStrategy);
    }

    @Override
    public void close() {
        // Native reporting is closed before the rest of the reporter.
        CrashReport.closeNativeReport();
        CrashReport.closeBugly();
    }

    @Override
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    @Override
    public void logDebug(String tag, String message) {
        BuglyLog.d(tag, message);
    }

    @Override
    public void logInfo(String tag, String message) {
        BuglyLog.i(tag, message);
    }
}
