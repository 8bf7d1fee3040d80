/*
 * Turns an incoming request Bundle into a ready-to-run command presenter. It reads the command
 * type and id, looks up the handler class in CommandType, instantiates it reflectively and injects
 * every field the presenter needs before CommandService posts it.
 */
package com.evmerel.account.aidl;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.ic.VLog;

public class CommandFactory {

    private static final String TAG = "CommandFactory";

    /**
     * Returns null when parameters are null, when type, id or package is empty, when the type is
     * unknown, or when reflection throws. The service then posts nothing.
     */
    public static AbsCommandPresenter createCommand(Handler handler, String packageName, String reaPackageName, Bundle parameters) {
        VLog.d(TAG, "createCommand  packageName : " + packageName);
        if (parameters == null) {
            return null;
        }

        String commandType = parameters.getString(CommandConstants.COMMAND_TYPE);
        String commandId = parameters.getString(CommandConstants.COMMAND_ID);

        if (TextUtils.isEmpty(commandType) || TextUtils.isEmpty(commandId) || TextUtils.isEmpty(packageName)) {
            return null;
        }

        try {
            Class commandClass = CommandType.getCommand(commandType);
            if (commandClass == null) {
                return null;
            }
            // Requires the registered class to have an accessible no-arg constructor and to extend
            // AbsCommandPresenter. Any failure is caught below and turns into null.
            AbsCommandPresenter absCommandPresenter = (AbsCommandPresenter) commandClass.newInstance();
            if (absCommandPresenter != null) {
                VLog.d(TAG, "createCommand command packageName : " + packageName + ", commandID : " + commandId + ", commandType : " + commandType);
                // All setters run before the presenter is returned, because doWork reads these
                // fields, such as mParameters and mRealPackageName, once it is posted.
                absCommandPresenter.setPackageName(packageName);
                absCommandPresenter.setCommandID(commandId);
                absCommandPresenter.setCommandType(commandType);
                absCommandPresenter.setParameters(parameters);
                // The real package name is the one resolved from the calling uid, while
                // packageName is the value the caller supplied.
                absCommandPresenter.setRealPackageName(reaPackageName);
                absCommandPresenter.setExecuteBackgroundHandler(handler);

                return absCommandPresenter;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
