/*
 * Main-thread runnable posted by FilterManager.onSuccess that gives the produced bitmap to the
 * current callback. It checks isStale again before calling, because a newer submitEffect may have
 * replaced currentPair after the post; in that case the bitmap is dropped.
 */
package app.imageeffect;

import android.graphics.Bitmap;

import com.evmerel.account.feature.info.bean.BaseImageEffect;

public final class SuccessNotifyTask implements Runnable {
        public final FilterManager manager;
        public final BaseImageEffect effect;
        public final Bitmap bitmap;

        public SuccessNotifyTask(FilterManager manager, BaseImageEffect effect, Bitmap bitmap) {
            this.manager = manager;
            this.effect = effect;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {
            BaseImageEffect tag = effect;
            Bitmap source = bitmap;
            if (!manager.isStale(tag)) {
                manager.currentPair.second.onSuccess(tag, source);
            }
        }
    }
