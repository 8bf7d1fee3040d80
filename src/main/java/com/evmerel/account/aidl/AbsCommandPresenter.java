/*
 * Base for commands handled for remote callers. The caller fills in the package names, command
 * type, id and parameter bundle through the setters, then runs the presenter as a Runnable. run()
 * either calls doWork() directly or first asks CallerWhitelist to check the real calling package.
 * The whitelist answers through onCallingPkgResult, which moves doWork() onto the background
 * executor or sends an illegal-access reply. Subclasses put their work in doWork() and reply
 * through the callBackResult methods, which pass the stored package name, command id and type to
 * the shared RemoteCallBackMap.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.os.Handler;

import com.evmerel.account.base.manager.CallerWhitelist;
import com.evmerel.account.base.support.CallTraceLogger;
import com.evmerel.account.base.utils.BackgroundExecutor;
import com.vivo.ic.VLog;

public abstract class AbsCommandPresenter implements Runnable, CallerWhitelist.CallingPkgCallback {
    /**
     * Uses the runtime subclass's simple name, so log lines name the concrete command.
     */
    protected String mTag = getClass().getSimpleName();

    protected String mPackageName;
    /**
     * mRealPackageName is what the whitelist checks and the illegal-access report records; the
     * callback methods key on mPackageName.
     */
    protected String mRealPackageName;
    protected String mCommandType;
    protected String mCommandID;
    protected Bundle mParameters;

    protected Handler mExecuteBackgroundHandler;

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        this.mPackageName = packageName;
    }

    public String getCommandType() {
        return mCommandType;
    }

    public void setCommandType(String commandType) {
        this.mCommandType = commandType;
    }

    public String getCommandID() {
        return mCommandID;
    }

    public void setCommandID(String commandID) {
        this.mCommandID = commandID;
    }

    public Bundle getParameters() {
        return mParameters;
    }

    public void setParameters(Bundle parameters) {
        this.mParameters = parameters;
    }

    public String getRealPackageName() {
        return mRealPackageName;
    }

    public void setRealPackageName(String realPackageName) {
        this.mRealPackageName = realPackageName;
    }

    public void setExecuteBackgroundHandler(Handler executeBackgroundHandler) {
        this.mExecuteBackgroundHandler = executeBackgroundHandler;
    }

    /**
     * 对结果进行回调，广播给所有在RemoteCallBackMap缓存了的包名的客户端
     */
    public void callBackResultAllClient(Bundle bundle) {
        VLog.d(mTag, "callBackResultAllClient");
        RemoteCallBackMap.getInstance().callBackResultAllClient(mPackageName, mCommandID, mCommandType, bundle);
    }

    public void callBackResultAllListener(Bundle bundle) {
        VLog.d(mTag, "callBackResultAllListener");
        RemoteCallBackMap.getInstance().callBackResultAllListener(mPackageName, mCommandID, mCommandType, bundle);
    }

    /**
     * Replies through the single-client path of RemoteCallBackMap for the stored package, command
     * id and type.
     */
    public void callBackResultSingle(Bundle bundle) {
        VLog.d(mTag, "callBackResultSingle");
        RemoteCallBackMap.getInstance().callBackResultSingle(mPackageName, mCommandID, mCommandType, bundle);
    }

    /**
     * Package-private, so subclasses must live in this package. It runs on the background executor
     * after a passed check, or on run()'s own thread when interception is off.
     */
    abstract void doWork();

    /**
     * 是否需要校验调用方包名
     * true: 先校验包名，校验通过后再执行；false: 直接执行
     */
    protected boolean shouldInterceptPackageName() {
        return true;
    }

    public void interceptPackageName() {
        VLog.i(mTag, "interceptPackageName mRealPackageName :" + mRealPackageName);
        // Passes this object as the callback, so the verdict arrives in onCallingPkgResult.
        CallerWhitelist.getInstance().checkCallingPackage(mRealPackageName, this);
    }

    @Override
    public void onCallingPkgResult(String callingPkg, boolean isAllow) {
        VLog.i(mTag, "onCallingPkgResult callingPkg : " + callingPkg + ", isAllow:" + isAllow);
        // Allowed callers get doWork() submitted to the background executor rather than run on the
        // thread that delivered the verdict.
        if (isAllow) {
            BackgroundExecutor.getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    doWork();
                }
            });
        } else {
            callIllegalPackageName();
        }
    }


    @Override
    public void run() {
        // Defaults to true; a subclass that overrides it to false skips the whitelist entirely.
        if (shouldInterceptPackageName()) {
            interceptPackageName();
        } else {
            doWork();
        }
    }

    protected void callIllegalPackageName() {
        VLog.d(mTag, "callIllegalPackageName");
        // Logged under the CommandService name. The caller then receives stat 15 through the
        // single-client path only.
        CallTraceLogger.getInstance().reportIllegalAccess(CommandService.class.getSimpleName(), mCommandType, mRealPackageName);
        Bundle resultBundle = new Bundle();
        resultBundle.putInt("stat", 15);
        resultBundle.putString("msg", "非法客户端访问");
        callBackResultSingle(resultBundle);
    }
}
