/*
 * Runs image effects on worker threads and delivers results only for the effect named in
 * currentPair. submitEffect records the listener's effect id, submits an ImageEffectEngineTask and
 * keeps its Future in pendingFutures under that id; the task removes the entry when it ends. The
 * engines are handed this manager. Its callback methods drop any effect that isStale reports, and
 * otherwise post SuccessNotifyTask, FailureNotifyTask or a cancel lambda to the main looper, which
 * re-check staleness before calling the listener.
 */
package app.imageeffect;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.evmerel.account.feature.info.bean.BaseImageEffect;
import com.evmerel.account.feature.info.presenter.BraroVoListener;
import com.vivo.ic.BaseLib;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.switchui.CommonUtils;

public final class FilterManager implements ImageEffectCallback {
    /**
     * Effect id paired with the listener that should hear about it. It is volatile because worker
     * threads and the main thread read it while submitEffect replaces it. Null means nothing is
     * delivered.
     */
    public volatile Pair<Integer, ImageEffectCallback> currentPair;
    /**
     * Maps an effect id to the Future of its task; a present key makes a second submit of the same
     * id report cancelled instead of running again.
     */
    public final ConcurrentHashMap<Integer, Future<?>> pendingFutures;
    public final Handler mainHandler;
    public final ThreadPoolExecutor executor;

    public FilterManager() {
       pendingFutures = new ConcurrentHashMap<>();
        mainHandler = new Handler(Looper.getMainLooper());
        // Core size 0 with a SynchronousQueue: each submit hands the task to an idle worker or
        // starts a new thread, and idle workers exit after 60 seconds.
        executor = new ThreadPoolExecutor(
                0,
                Integer.MAX_VALUE,
                60L,
                TimeUnit.SECONDS,
                new SynchronousQueue<>(),
                new ImageEffectThreadFactory());
    }


    /**
     * Builds the crop folder path under the external cache dir with a trailing separator, e.g.
     * <cache>/.crop/, or returns null when there is no external cache dir.
     */
    public static String getCropDirectory() {
        File externalCacheDir = BaseLib.getContext().getExternalCacheDir();
        if (externalCacheDir != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(externalCacheDir.getAbsolutePath());
            sb.append(File.separator);
            sb.append(".crop");
            sb.append(File.separator);
            return sb.toString();
        }
        return null;
    }

    /**
     * Holds the same lock as onSuccess, onFailure and onCancelled, so currentPair is not replaced
     * while one of them checks it. A null effect, or one with an empty name, is dropped without
     * any callback.
     */
    public final synchronized void submitEffect(BaseImageEffect effect, BraroVoListener listener, String tag, long startTime) {
        if (effect == null || TextUtils.isEmpty(effect.getImageEffectName())) {
            return;
        }
        // Type -1 needs no engine. currentPair is cleared, which makes every running effect stale,
        // and the listener gets onSuccess with a null bitmap at once on the caller's thread.
        if (listener != null && effect.getImageEffectType() == -1) {
            currentPair = null;
            listener.onSuccess(effect, null);
            return;
        }
        // With more than 60 futures pending, the request is dropped silently; with 61 already
        // pending, for example, the next effect gets no callback.
        if (pendingFutures.size() > 60) {
            return;
        }
        // Without a listener, only local effects run, and currentPair is left untouched, so their
        // results reach a listener only if it already waits on that id.
        if (listener != null || effect.isLocal()) {
            if (listener != null) {
                // A listener makes this effect the current one, so the results of effects
                // submitted earlier become stale.
                currentPair = new Pair<>(effect.getImageEffectId(), listener);
            }
            // The lookup by id catches a repeat submit while the first task is still pending; that
            // first task is not cancelled and keeps running.
            Future<?> f = pendingFutures.get(effect.getImageEffectId());
            if (f != null) {
                // already submitted: report it as cancelled
                onCancelled(effect);
                CommonUtils.logByMode("FilterManager", effect.getImageEffectName() + " has exist");
                return;
            }

            ImageEffectEngineTask task = new ImageEffectEngineTask(this, effect, startTime, listener, tag);
            CommonUtils.logByMode("FilterManager", effect.getImageEffectName() + " submit");
            f = executor.submit(task);
            // ImageEffectEngineTask removes this entry in its finally block.
            pendingFutures.put(effect.getImageEffectId(), f);
            CommonUtils.logByMode("FilterManager", " executor count is " + executor.getActiveCount());
        }
    }


    /**
     * Results of a stale effect are not delivered.
     *
     * @param effect
     * @return true if there is no current callback or the effect is no longer the current one
     */
    public final boolean isStale(BaseImageEffect effect) {
        // Example: with currentPair (7, listener), an effect with id 7 is not stale, while one
        // with id 8 is.
        return currentPair == null || (currentPair.first != effect.getImageEffectId() || currentPair.second == null);
    }

    @Override
    public final synchronized void onSuccess(BaseImageEffect effect, Bitmap bitmap) {
        if (isStale(effect)) {
            return;
        }
        // Bitmap delivery moves to the main looper, and SuccessNotifyTask checks staleness again
        // there.
        mainHandler.post(new SuccessNotifyTask(this, effect, bitmap));
    }

    @Override
    public final synchronized void onFailure(BaseImageEffect effect, int errorId, String detailErrorString) {
        if (isStale(effect)) {
            return;
        }
        mainHandler.post(new FailureNotifyTask(this, effect, errorId, detailErrorString));
    }

    @Override
    public final synchronized void onCancelled(BaseImageEffect effect) {
        if (isStale(effect)) {
            return;
        }
        // Checked again on the main thread: the effect may have gone stale since the post.
        mainHandler.post(() -> {
            if (!isStale(effect)) {
                currentPair.second.onCancelled(effect);
            }
        });
    }


    /**
     * Thread factory for the image effect pool.
     */
    public static final class ImageEffectThreadFactory implements ThreadFactory {
        /**
         * Static, so each new factory takes the next pool number: the first factory gets 1, the
         * second gets 2.
         */
        public static final AtomicInteger poolCount = new AtomicInteger(1);
        public final AtomicInteger threadCounter;
        public final ThreadGroup group;
        public final String namePrefix;


        public ImageEffectThreadFactory() {
            threadCounter = new AtomicInteger(1);
            SecurityManager s = System.getSecurityManager();
            // Threads join the security manager's group when one is installed, and otherwise the
            // creating thread's group.
            group = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "image-effect-pool-" + poolCount.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r) {
            String threadName = namePrefix + threadCounter.getAndIncrement();
            // A stack size of 0 asks for the platform's default stack size.
            Thread worker = new Thread(group, r, threadName, 0);
            // Workers are forced to be non-daemon, since a new thread inherits daemon status from
            // the thread that creates it.
            if (worker.isDaemon()) {
                worker.setDaemon(false);
            }
            int NORM_PRIORITY = 5;
            int threadPriority = worker.getPriority();
            // Integer division makes the target priority 5 / 2 = 2, below the normal priority of
            // 5.
            if (threadPriority != NORM_PRIORITY / 2) {
                worker.setPriority(NORM_PRIORITY / 2);
            }
            return worker;
        }
    }
}
