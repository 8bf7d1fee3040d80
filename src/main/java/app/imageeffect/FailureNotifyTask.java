/*
 * Main-thread runnable that hands an effect's failure code and message to the current callback of
 * a FilterManager. FilterManager posts it after its own staleness check, and run checks again
 * because currentPair may have moved to another effect between the post and the run.
 */
package app.imageeffect;

import com.evmerel.account.feature.info.bean.BaseImageEffect;

public final class FailureNotifyTask implements Runnable {
        public final FilterManager manager;
        public final BaseImageEffect effect;
        public final int code;
        public final String message;

        public FailureNotifyTask(FilterManager manager, BaseImageEffect effect, int code, String message) {
            this.manager = manager;
            this.effect = effect;
            this.code = code;
            this.message = message;
        }

        @Override
        public void run() {
            BaseImageEffect tag = effect;
            int errorCode = code;
            String erroMessage = message;
            if (!manager.isStale(tag)) {
                manager.currentPair.second.onFailure(tag, errorCode, erroMessage);
            }
        }
    }
