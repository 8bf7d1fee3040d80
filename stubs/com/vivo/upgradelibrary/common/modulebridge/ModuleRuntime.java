// Stand-in for the upgrade SDK's module runtime (com.vivo.upgradelibrary.common.modulebridge.ModuleRuntime).
package com.vivo.upgradelibrary.common.modulebridge;

public final class ModuleRuntime {

    public static final ModuleRuntime INSTANCE = new ModuleRuntime();

    private ModuleRuntime() {
    }

    /** Readies the modules before an event goes out; no module is set up here, so nothing to do. */
    public void prepare() {
    }
}
