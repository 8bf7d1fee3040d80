/*
 * Extends CrashReport.CrashHandleCallback without overriding anything, so inherited behavior
 * applies.
 */
package crashreport;

import com.tencent.bugly.idasc.crashreport.CrashReport;

public final class BuglyCallback extends CrashReport.CrashHandleCallback {
}
