/*
 * Runs one of five deferred actions on target, chosen by kind: 0 to 3 each have a case, and every
 * other value falls to the default face-verification step. target is cast to the type the chosen
 * case needs, so a mismatched pair fails with a ClassCastException only when run() executes, not
 * when the runnable is built.
 */
package app.switchui;

import android.view.View;

import app.face.verify.FaceVerifyFragment;
import app.log.DebugLog;
import app.ui.listeners.BlurCallbackHandler;
import com.evmerel.account.base.utils.BaseDiskCache;
import com.evmerel.account.feature.home.ui.ScanInviteErrorActivity;
import com.evmerel.account.feature.login.popuplogin.methods.pwd.PwdInputHelper;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.ic.VLog;
import dornelor.support.FaceReportManager;

import java.io.File;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                VLoadingMoveBoolButton.a((VLoadingMoveBoolButton) target);
                return;
            case 1:
                {
                    BaseDiskCache cache = (BaseDiskCache) target;
                    // The recount and trimming happen under the cache's monitor, so other code
                    // locking the same cache object cannot interleave with them.
                    synchronized (cache) {
                        try {
                            File[] files = new File(cache.cacheDir).listFiles();
                            // listFiles() gives null for a missing or unreadable directory; the
                            // previous fileCount is then kept and still trimmed against.
                            if (files != null) {
                                cache.fileCount.set(files.length);
                            }
                            // trim the cache until at most 30 files remain
                            while (cache.fileCount.get() > 30) {
                                CommonUtils.logByMode("BaseDiskCache", "before delete, current file num: " + cache.fileCount.get());
                                BaseDiskCache.trimCache(cache);
                            }
                            VLog.i("BaseDiskCache", "cachedFiles" + cache.fileCount.get());
                        } catch (Exception e) {
                            // Failures are logged and swallowed, so run() returns normally and the
                            // lock is released.
                            CommonUtils.logByModeWithThrowable("BaseDiskCache", "calculateCacheNumAndFillUsageMap failed, e: ", e);
                        }
                        return;
                    }
                }

            case 2:
                ((ScanInviteErrorActivity) target).blankView.startShowAnimation();
                return;
            // Hides the view and restores alpha to 1, so showing it again later makes it fully
            // opaque.
            case 3:
                {
                    ((View) target).setVisibility(View.GONE);
                    ((View) target).setAlpha(1.0F);
                    return;
                }

            default:
                DebugLog.logDebug("b", "onDelayCalc");
                FaceVerifyFragment outer = ((FaceVerifyFragment) ((BlurCallbackHandler) target).target);
                // Only state 1 may move to 2; then delayed detection starts and the event is
                // reported, while any other state is only logged.
                if (outer.curLightState == 1) {
                    outer.switchLightState(2);
                    ((FaceVerifyFragment) ((BlurCallbackHandler) target).target).startDelayDetect();
                    PwdInputHelper.reportEvent(
                            ((FaceVerifyFragment) ((BlurCallbackHandler) target).target),
                            FaceReportManager.getInstance(),
                            "facepage_reflect_delaycal",
                            null,
                            null
                    );
                } else {
                    DebugLog.logWarn("b", "curLightState：" + ((FaceVerifyFragment) ((BlurCallbackHandler) target).target).curLightState + ",cant switch to STATE_DETECT_DELAY");
                }
                return;
        }
    }
}
