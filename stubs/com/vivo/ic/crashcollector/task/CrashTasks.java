// Stand-in for the crash collector SDK's task holder (com.vivo.ic.crashcollector.task.CrashTasks): the record being collected now.
package com.vivo.ic.crashcollector.task;

import com.vivo.ic.crashcollector.model.CollectorInfo;

public final class CrashTasks {
    public static final CrashTasks instance = new CrashTasks();

    public volatile CollectorInfo collectorInfo;

    private CrashTasks() {
    }
}
