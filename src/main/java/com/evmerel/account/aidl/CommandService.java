/*
 * Bound service that exposes the command interface to other processes. doCommand builds a
 * presenter through CommandFactory and posts it to one background HandlerThread, so presenters
 * start in sequence off the binder thread. Register and unregister add or remove a client's result
 * callback in RemoteCallBackMap, but only when the supplied package name matches the one resolved
 * from the calling uid. Every call is logged through CallTraceLogger. The thread is started in
 * onCreate and quit in onDestroy.
 */
package com.evmerel.account.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.evmerel.account.base.trace.CallTraceLogger;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

/**
 * 跨进程服务
 *
 */
public class CommandService extends Service {

    private static final String TAG = "CommandService";
    /**
     * Handler for the background thread. It is handed to each presenter and is also used here to
     * post it.
     */
    Handler mBackgroundHandler;
    HandlerThread mHandlerThread;

    @Override
    public void onCreate() {
        super.onCreate();
        mHandlerThread = new HandlerThread("commandServiceHandler");
        mHandlerThread.start();
        mBackgroundHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public void onDestroy() {
        // quitSafely lets messages that are already due finish but drops delayed ones, so posted
        // commands that have not run yet may be discarded.
        mHandlerThread.quitSafely();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        VLog.d(TAG, "onBind");
        // Every client binds to this same binder instance.
        return mBinder;
    }

    /**
     * These methods run on binder threads, so each one moves work to mBackgroundHandler rather
     * than running commands inline.
     */
    CommandServiceAIDL.Stub mBinder = new CommandServiceAIDL.Stub() {
        /**
         * 执行某个指令
         */
        @Override
        public void doCommand(String packageName, Bundle parameters) throws RemoteException {
            VLog.i(TAG, "doCommand packageName: " + packageName);
            AbsCommandPresenter absCommandPresenter = null;
            String packageNameFormat = FunctionUtils.getFormattedPackageName(packageName);
            // Binder.getCallingUid is only meaningful inside the binder call, so the real package
            // must be resolved here, before any work is posted.
            String realPackageName = FunctionUtils.getRealPackageName(getApplicationContext(), Binder.getCallingUid(), packageNameFormat);
            VLog.i(TAG, "doCommand realPackageName: " + realPackageName);
            absCommandPresenter = CommandFactory.createCommand(mBackgroundHandler, packageName, realPackageName, parameters);

            // Stays empty when no presenter was created, so rejected requests are still traced,
            // with an empty command type.
            String commandType = "";
            if (absCommandPresenter != null) {
                commandType = absCommandPresenter.getCommandType();
                // The presenter runs as a Runnable on the background thread; doCommand returns
                // before the command finishes.
                mBackgroundHandler.post(absCommandPresenter);
            }

            CallTraceLogger.getInstance().logCall(CommandService.class.getSimpleName(), commandType, realPackageName, packageNameFormat);
        }

        /**
         * 注册命令返回的callback
         */
        @Override
        public void registerCommandCallBack(String packageName, CommandCallBack callBack) throws RemoteException {
            VLog.d(TAG, "registerCommandCallBack  packageName: " + packageName);

            String packageNameFormat = FunctionUtils.getFormattedPackageName(packageName);
            String realPackageName = FunctionUtils.getRealPackageName(getApplicationContext(), Binder.getCallingUid(), packageNameFormat);
            // 只接受调用方以自己的包名注册
            if (TextUtils.equals(packageNameFormat, realPackageName)) {
                // The callback is stored under the package name exactly as supplied. A mismatch is
                // dropped silently, and the caller gets no error.
                RemoteCallBackMap.getInstance().addRemoteCallBack(packageName, callBack);
            }
            VLog.i(TAG, "registerCommandCallBack realPackageName: " + realPackageName);
            CallTraceLogger.getInstance().logCall(CommandService.class.getSimpleName(), "registerCommandCallBack", realPackageName, packageNameFormat);
        }

        /**
         * 反注册命令返回callback
         */
        @Override
        public void unRegisterCommandCallBack(String packageName) throws RemoteException {
            VLog.d(TAG, "unRegisterCommandCallBack packageName:" + packageName);

            String packageNameFormat = FunctionUtils.getFormattedPackageName(packageName);
            String realPackageName = FunctionUtils.getRealPackageName(getApplicationContext(), Binder.getCallingUid(), packageNameFormat);
            // The same ownership check as registration, so one app cannot remove another app's
            // callback.
            if (TextUtils.equals(packageNameFormat, realPackageName)) {
                RemoteCallBackMap.getInstance().removeRemoteCallBack(packageName);
            }
            VLog.i(TAG, "unRegisterCommandCallBack realPackageName: " + realPackageName);
            CallTraceLogger.getInstance().logCall(CommandService.class.getSimpleName(), "unRegisterCommandCallBack", realPackageName, packageNameFormat);
        }
    };
}
