/*
 * Lists the class entries of one dex file and adds each name starting with
 * com.alibaba.android.arouter.routes to a shared set. A .zip path is opened through
 * DexFile.loadDex with an output file beside it, and any other path is opened as a dex file
 * directly. The latch is counted down whether or not the scan succeeds, so a caller waiting on a
 * latch sized to its file count is released even when a file fails.
 */
package account.login.helper;

import android.util.Log;

import dalvik.system.DexFile;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;

/**
 * Collects the ARouter route class names of one dex file and counts the latch down when done.
 */
public final class DexRouteScanner implements Runnable {

    public final String path;
    public final HashSet routes;
    public final CountDownLatch latch;

    public DexRouteScanner(String str, HashSet hashSet, CountDownLatch countDownLatch) {
        this.path = str;
        this.routes = hashSet;
        this.latch = countDownLatch;
    }

    @Override
    public final void run() {
        CountDownLatch latch = this.latch;
        String path = this.path;
        DexFile dexFile = null;
        try {
            // Opening a zip needs an output path for the optimized dex, so it is placed next to
            // the input, e.g. a.zip gives a.zip.tmp.
            if (path.endsWith(".zip")) {
                dexFile = DexFile.loadDex(path, path.concat(".tmp"), 0);
            } else {
                dexFile = new DexFile(path);
            }
            Enumeration<String> entries = dexFile.entries();
            while (entries.hasMoreElements()) {
                String className = entries.nextElement();
                if (className.startsWith("com.alibaba.android.arouter.routes")) {
                    this.routes.add(className);
                }
            }
        } catch (Throwable e) {
            // Any error, including a missing or unreadable file, is only logged, so that file adds
            // no names to the set.
            Log.e("ARouter", "Scan map file in dex files made error.", e);
        } finally {
            if (dexFile != null) {
                try {
                    dexFile.close();
                } catch (Throwable ignored) {
                }
            }
            latch.countDown();
        }
    }
}
