package app.nativelib;

import java.util.concurrent.atomic.AtomicBoolean;

public final class NativeLibLoader {
    public static final AtomicBoolean loading = new AtomicBoolean(false);

    public static synchronized void loadNativeLibrary() {
        // A caller arriving while another thread is loading waits until that load has finished.
        if (loading.compareAndSet(false, true)) {
            System.loadLibrary("pns-2.13.4-NologOnlineNouiCuumRelease_alijtca_plus");
            loading.set(false);
        }
    }
}
