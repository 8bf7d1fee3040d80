// Stand-in for the crash collector SDK's entry (com.vivo.ic.crashcollector.CrashCollector): the settings its crash handling reads.
// Nothing starts the SDK here, so there is no context, recrash and debug handling are off and no
// upload handler runs.
package com.vivo.ic.crashcollector;

import android.content.Context;
import android.os.Handler;

import com.vivo.ic.crashcollector.model.OverseaState;

public final class CrashCollector {

    private static final CrashCollector INSTANCE = new CrashCollector();

    private Context context;
    private OverseaState overSeaState;
    private boolean recrashEnabled;
    private boolean debugMode;
    private Handler sendHandler;

    private CrashCollector() {
    }

    public static CrashCollector getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public OverseaState getOverSeaState() {
        return overSeaState;
    }

    public boolean isRecrashEnbaled() {
        return recrashEnabled;
    }

    public Handler getSendHandler() {
        return sendHandler;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
