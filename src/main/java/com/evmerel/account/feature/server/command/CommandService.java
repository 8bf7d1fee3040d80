/*
 * Receives account commands from other apps over AIDL and runs each one on a single background
 * thread. doCommand works out the caller's package from the Binder calling UID. It then looks up
 * the CommandTask class registered in CommandRegistry for the bundle's commandType, fills a fresh
 * instance with the caller, command and handler details, and posts it to the handler created in
 * onCreate. registerCommandCallBack and unRegisterCommandCallBack maintain the shared
 * CallBackRegistry map, which is keyed by the package name string the caller sent, and tie each
 * entry to the death of the callback's binder. Each binder call normally ends by reporting itself
 * through SdkInfoAdapter.reportBackgroundStart.
 */
package com.evmerel.account.feature.server.command;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;
import androidx.viewpager2.adapter.LogHelpers;

import com.evmerel.account.aidl.CommandCallBack;
import com.evmerel.account.aidl.CommandServiceAIDL;
import com.evmerel.account.base.utils.FunctionUtils;
import com.vivo.ic.VLog;

import account.command.dispatch.CallBackRegistry;
import account.command.dispatch.CommandRegistry;
import account.command.dispatch.CommandTask;
import app.switchui.CommonUtils;
import dornelor.support.SdkInfoAdapter;

import java.util.HashMap;

/**
 * 处理账号AIDL请求Service
 */
public class CommandService extends Service {

    /**
     * Single looper thread started in onCreate and stopped in onDestroy. Tasks posted to handler
     * run on it one after another, in posting order.
     */
    public HandlerThread handlerThread;
    /**
     * Handler on handlerThread's looper. doCommand posts every task it builds here and also stores
     * this handler in the task's handler field.
     */
    public Handler handler;

    /**
     * Every bind gets the same binder instance. Android calls onCreate before onBind, so handler
     * already exists when any binder method runs.
     */
    @Override
    public final IBinder onBind(Intent intent) {
        CommonUtils.logByMode("CommandService", "onBind");
        return commandBinder;
    }

    /**
     * Binder methods run on the binder thread pool and may run concurrently. They only build,
     * register or unregister, and leave command work to handler. The shared callback map is
     * changed only while holding its own lock.
     */
    public final CommandServiceAIDL.Stub commandBinder = new CommandServiceAIDL.Stub() {

        /**
         * 所有需求都是在此方法加入
         */
        @Override
        public final void doCommand(String packageName, Bundle resultBundle) {
            VLog.i("CommandService", "doCommand packageName: " + packageName);
            String prefixPackageName = FunctionUtils.getPrefixBeforeColon(packageName);
            // Binder.getCallingUid is only meaningful while the incoming call is being handled on
            // the binder thread, so realPackageName has to be resolved here, before the work moves
            // to handler.
            String realPackageName = FunctionUtils.getCallingPackage(getApplicationContext(), Binder.getCallingUid(), prefixPackageName);
            LogHelpers.logValue("doCommand realPackageName: ", realPackageName, "CommandService");
            Handler commandHandler = handler;
            AuthInfoTextHelpers.logValue("createCommand  packageName : ", packageName, "CommandFactory");
            CommandTask command = null;
            if (resultBundle != null) {
                String type = resultBundle.getString("commandType");
                String commandId = resultBundle.getString("commandID");
                // A task is built only when commandType, commandID and packageName are all
                // non-empty. Otherwise command stays null and nothing is posted.
                if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(commandId) && !TextUtils.isEmpty(packageName)) {
                    try {
                        // 根据commandType查找已注册的命令类
                        Class commandClass;
                        HashMap<String, Class> commandMap;
                        // An unregistered commandType gives a null class, which also leaves
                        // command null.
                        if (!TextUtils.isEmpty(type) && (commandMap = CommandRegistry.COMMAND_CLASSES).containsKey(type)) {
                            commandClass = commandMap.get(type);
                        } else {
                            commandClass = null;
                        }
                        if (commandClass != null) {
                            // newInstance needs an accessible no-argument constructor. Its
                            // exceptions, and a ClassCastException when the registered class is
                            // not a CommandTask, are caught below and only logged.
                            CommandTask task = (CommandTask) commandClass.newInstance();
                            if (task != null) {
                                CommonUtils.logByMode("CommandFactory",
                                        "createCommand command packageName : " + packageName + ", commandID : " + commandId
                                                + ", commandType : " + type);
                                // A new instance is made for every call, so these fields belong to
                                // this one request. callerKey keeps the name as sent, and
                                // realPackageName keeps the one resolved from the UID.
                                task.callerKey = packageName;
                                task.commandId = commandId;
                                task.commandType = type;
                                task.resultBundle = resultBundle;
                                task.realPackageName = realPackageName;
                                task.handler = commandHandler;
                                command = task;
                            }
                        }
                    } catch (Exception e) {
                        VLog.e("CommandFactory", "create command error, e = ", e);
                    }
                }
            }
            // The report below runs even when no task was built; in that case commandType is
            // empty.
            String commandType = "";
            if (command != null) {
                commandType = command.commandType;
                // The task runs later on handlerThread, and doCommand returns to the caller
                // without waiting for it.
                handler.post(command);
            }
            SdkInfoAdapter.reportBackgroundStart("CommandService", commandType, realPackageName, prefixPackageName);
        }

        @Override
        public final void registerCommandCallBack(String packageName, CommandCallBack mCommandCallBack) throws RemoteException {
            CommonUtils.logByMode("CommandService", "registerCommandCallBack " + " packageName: " + packageName);
            String prefixPackageName = FunctionUtils.getPrefixBeforeColon(packageName);
            String realPackageName = FunctionUtils.getCallingPackage(getApplicationContext(), Binder.getCallingUid(), prefixPackageName);
            CallBackRegistry registry = CallBackRegistry.getInstance();
            // 只接受调用方以自己的包名注册
            synchronized (registry.callBacks) {
                // A mismatch is dropped with no error returned to the caller; the log and report
                // after the lock still run.
                if (TextUtils.equals(prefixPackageName, realPackageName)) {
                    CallBackRegistry.CallBackEntry recipient = registry.new CallBackEntry(mCommandCallBack, packageName);
                    // linkToDeath runs before the map is updated. If the callback binder is
                    // already dead, the RemoteException leaves the map unchanged and goes back to
                    // the caller.
                    mCommandCallBack.asBinder().linkToDeath(recipient, 0);
                    // Entries are keyed by the full packageName as sent, not by its prefix. On
                    // re-registration the old entry's death link is removed first, so only the
                    // newest entry stays linked, and then put replaces it.
                    CallBackRegistry.CallBackEntry previous = registry.callBacks.get(packageName);
                    if (previous != null && previous.callBack != null) {
                        previous.callBack.asBinder().unlinkToDeath(previous, 0);
                    }
                    registry.callBacks.put(packageName, recipient);
                }
            }
            LogHelpers.logValue("registerCommandCallBack realPackageName: ", realPackageName, "CommandService");
            SdkInfoAdapter.reportBackgroundStart("CommandService", "registerCommandCallBack", realPackageName, prefixPackageName);
        }

        @Override
        public final void unRegisterCommandCallBack(String packageName) {
            CommonUtils.logByMode("CommandService", "unRegisterCommandCallBack packageName:" + packageName);
            String prefixPackageName = FunctionUtils.getPrefixBeforeColon(packageName);
            String realPackageName = FunctionUtils.getCallingPackage(getApplicationContext(), Binder.getCallingUid(), prefixPackageName);
            CallBackRegistry registry = CallBackRegistry.getInstance();
            synchronized (registry.callBacks) {
                // Same caller check as registration. The key must be the same full packageName
                // that was used to register.
                if (TextUtils.equals(prefixPackageName, realPackageName) && registry.callBacks.containsKey(packageName)) {
                    CallBackRegistry.CallBackEntry recipient = registry.callBacks.get(packageName);
                    if (recipient != null) {
                        IInterface callBack = recipient.callBack;
                        if (callBack != null) {
                            // Unlinking before removal means the old entry no longer gets a death
                            // notification once it has left the map.
                            callBack.asBinder().unlinkToDeath(recipient, 0);
                        }
                    }
                    registry.callBacks.remove(packageName);
                }
            }
            LogHelpers.logValue("unRegisterCommandCallBack realPackageName: ", realPackageName, "CommandService");
            SdkInfoAdapter.reportBackgroundStart("CommandService", "unRegisterCommandCallBack", realPackageName, prefixPackageName);
        }
    };

    @Override
    public final void onCreate() {
        super.onCreate();
        // start() has to come before getLooper(), which waits until the thread's looper is ready;
        // only then can the Handler be built on it.
        handlerThread = new HandlerThread("commandServiceHandler");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    @Override
    public final void onDestroy() {
        // quitSafely lets messages that are already due finish and drops later ones. Tasks posted
        // after this point are not run.
        handlerThread.quitSafely();
        super.onDestroy();
    }

}
