/*
 * Worker-thread job that builds the engine matching the effect's runtime type and runs it, with
 * FilterManager passed in. A LocalSDKImageEffect gets an engine told whether a listener exists,
 * and an AiImageEffect gets one given the tag. Any other effect type returns at once without
 * building an engine. Once an engine runs, the effect's pendingFutures entry is removed whatever
 * the outcome, so the same effect id can be submitted again.
 */
package app.imageeffect;

import com.evmerel.account.feature.info.bean.AiImageEffect;
import com.evmerel.account.feature.info.bean.BaseImageEffect;
import com.evmerel.account.feature.info.bean.LocalSDKImageEffect;
import com.evmerel.account.feature.info.manager.engine.AiImageEffectEngine;
import com.evmerel.account.feature.info.manager.engine.BaseImageEffectEngine;
import com.evmerel.account.feature.info.manager.engine.LocalSDKImageEffectEngine;
import com.evmerel.account.feature.info.presenter.BraroVoListener;

import app.switchui.CommonUtils;

public final class ImageEffectEngineTask implements Runnable {
        public final FilterManager manager;
        public final BaseImageEffect effect;
        public final long startTime;
        public final BraroVoListener listener;
        public final String tag;

        public ImageEffectEngineTask(FilterManager manager, BaseImageEffect effect, long startTime, BraroVoListener listener, String tag) {
            this.manager = manager;
            this.effect = effect;
            this.startTime = startTime;
            this.listener = listener;
            this.tag = tag;
        }

        @Override
        public void run() {
            BaseImageEffectEngine engine;
            if (effect instanceof LocalSDKImageEffect) {
                // listener != null tells the local engine whether a listener asked for this
                // effect; local effects submitted without one pass false.
                engine = new LocalSDKImageEffectEngine((LocalSDKImageEffect) effect, startTime, manager, listener != null);
            } else if (effect instanceof AiImageEffect) {
                engine = new AiImageEffectEngine((AiImageEffect) effect, startTime, tag, manager);
            } else {
                return;
            }
            // A CancelTaskException is logged and swallowed. Any other exception passes to the
            // Future returned by executor.submit, and the finally block runs in both cases.
            try {
                engine.execute();
            } catch (BaseImageEffectEngine.CancelTaskException e) {
                CommonUtils.logByMode("FilterManager", effect.toString() + " task is cancel ");
            } finally {
                // remove it from the data structure
                manager.pendingFutures.remove(effect.getImageEffectId());
            }
        }
    }
