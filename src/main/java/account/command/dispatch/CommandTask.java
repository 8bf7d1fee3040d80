/*
 * Base for command handlers that run as a Runnable and answer a remote caller. Unless the subclass
 * opts out, run checks the calling package against a whitelist, and execute2 runs only if that
 * check allows it; a refused caller gets a bundle with stat 15 instead. Every reply, from either
 * path, leaves through callBackResult, which stamps the command id and type on it and sends it to
 * the callback stored in CallBackRegistry under callerKey. The fields must be set before run,
 * since both paths read them.
 */
package account.command.dispatch;

import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;

import app.switchui.CommonUtils;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.base.helper.CallingPkgWhiteListManager;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.server.command.presenter.OpenTokenPresenter;
import com.vivo.ic.VLog;

import dornelor.support.SdkInfoAdapter;

public abstract class CommandTask implements Runnable, CallingPkgWhiteListManager.WhiteListCallback {
    public final String logTag = getClass().getSimpleName();
    /**
     * Key into CallBackRegistry.callBacks; if no entry is stored under it, replies are dropped
     * without error.
     */
    public String callerKey;
    public String commandId;
    public String commandType;
    public Bundle resultBundle;
    public String realPackageName;
    public Handler handler;

    /**
     * Does the command's work and reports through callBackResult; after a passed check it runs on
     * a cached pool thread, and with no check it runs on the thread that called run.
     */
    public abstract void execute2();

    @Override
    public final void run() {
        if (shouldCheckPackage()) {
            String message = "interceptPackageName mRealPackageName :" + realPackageName;
            VLog.i(logTag, message);
            CallingPkgWhiteListManager manager = CallingPkgWhiteListManager.getInstance();
            String packageName = realPackageName;
            VLog.i("CheckIllegalAppManager", "isServiceStartedByAllowedApp packageName : " + packageName);
            // A null or empty package is rejected at once, a listed one allowed at once; otherwise
            // downloadCallingPkgList2 gets this task as its callback.
            if (TextUtils.isEmpty(packageName)) {
                onCallingPkgResult(packageName, false);
            } else if (manager.isAllowedApp2(packageName)) {
                onCallingPkgResult(packageName, true);
            } else {
                manager.downloadCallingPkgList2(packageName, this, false);
            }
        } else {
            execute2();
        }
    }

    /**
     * True for every subclass except OpenTokenPresenter; a subclass may override this to skip the
     * check.
     */
    public boolean shouldCheckPackage() {
        return !(this instanceof OpenTokenPresenter);
    }

    @Override
    public final void onCallingPkgResult(String callingPkg1, boolean isAllow) {
        String message = "onCallingPkgResult callingPkg : " + callingPkg1 + ", isAllow:" + isAllow;
        VLog.i(logTag, message);
        if (isAllow) {
            // Submitted to the pool so execute2 doesn't run on whichever thread delivered the
            // whitelist result.
            ThreadPools.getCachedExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    execute2();
                }
            });
        } else {
            CommonUtils.logByMode(logTag, "callIllegalPackageName");
            SdkInfoAdapter.reportForbidAccess("CommandService", commandType, realPackageName);
            final Bundle illegalResult = new Bundle();
            illegalResult.putInt("stat", 15);
            illegalResult.putString("msg", "非法客户端访问");
            callBackResult(illegalResult);
        }
    }

    public final void callBackResult(Bundle bundleResult) {
        CommonUtils.logByMode(logTag, "callBackResultSingle");
        CallBackRegistry registry = CallBackRegistry.getInstance();
        String callerKey = this.callerKey;
        String commandId = this.commandId;
        String commandType = this.commandType;
        // Lookup and binder-death removal share this lock; onResult is called while it is held, so
        // a slow remote call holds up every other user of the registry.
        synchronized (registry.callBacks) {
            // A null bundle is passed on as is, without command id or type.
            if (bundleResult != null) {
                bundleResult.putString("commandID", commandId);
                bundleResult.putString("commandType", commandType);
                bundleResult.putBoolean("commandNotifyAll", false);
            }
            CallBackRegistry.CallBackEntry entry = registry.callBacks.get(callerKey);
            if (entry != null) {
                CommandCallBack callBack = entry.callBack;
                if (callBack != null) {
                    try {
                        callBack.onResult(callerKey, bundleResult);
                    } catch (RemoteException e) {
                        VLog.e("RemoteCallBackMap", "callBackResultSingle error, e = ", e);
                    }
                }
            }
        }
    }
}
