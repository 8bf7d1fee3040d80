/*
 * Receives the outcome of a Glide bitmap load for an AI image effect and passes it on to the
 * engine. On either outcome it logs, records a new load state and message on the engine, and then
 * calls the engine's callback. On failure it also clears the Glide target on the main thread. Both
 * methods return false, which under Glide's contract lets the target be notified as usual.
 */
package app.image;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.Glide;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.evmerel.account.feature.info.bean.AiImageEffect;
import com.evmerel.account.feature.info.manager.engine.AiImageEffectEngine;
import com.evmerel.account.feature.info.manager.engine.BaseImageEffectEngine;
import com.bumptech.glide.load.engine.GlideException;
import com.vivo.ic.BaseLib;


/**
 * Glide callback for downloading an AI effect image. It updates the engine's status and forwards
 * the result to the engine's callback.
 */
public final class AiImageDownloadCallback implements RequestListener<Bitmap> {

    public final AiImageEffectEngine engine;

    public AiImageDownloadCallback(AiImageEffectEngine engine) {
        this.engine = engine;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        BaseImageEffectEngine engine = this.engine;
        logging.LogUtils.d("AiImageEffectEngine", ((AiImageEffect) engine.effect).toString() + " download image onLoadFailed ");
        // The state is updated before the callback, so the loadState and loadMessage read on the
        // next line are the values just set.
        engine.updateLoadState(8, "download ai image fail");
        engine.callback.onFailure(engine.effect, engine.loadState, engine.loadMessage);
        // The clear is posted to the main looper rather than run inside this callback, so it
        // happens after the failure has been reported.
        new Handler(Looper.getMainLooper()).post(() -> Glide.with(BaseLib.getContext()).clear(target));
        return false;
    }

    @Override
    public final boolean onResourceReady(Bitmap o, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = o;
        BaseImageEffectEngine engine = this.engine;
        logging.LogUtils.d("AiImageEffectEngine", ((AiImageEffect) engine.effect).toString() + " download image onResourceReady ");
        // State is recorded before onSuccess, in the same order as the failure path.
        engine.updateLoadState(7, "download ai image success");
        engine.callback.onSuccess(engine.effect, bitmap);
        return false;
    }
}
