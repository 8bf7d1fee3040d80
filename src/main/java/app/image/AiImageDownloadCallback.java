package app.image;

import android.graphics.Bitmap;

import com.evmerel.account.feature.info.bean.AiImageEffect;
import com.evmerel.account.feature.info.manager.engine.AiImageEffectEngine;
import com.evmerel.account.feature.info.manager.engine.BaseImageEffectEngine;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.d_2;
import com.vivo.ic.BaseLib;

import log.Logger;
import target.ImageTarget;

/**
 * Glide callback for downloading an AI effect image. It updates the engine's status and forwards
 * the result to the engine's listener.
 */
public final class AiImageDownloadCallback implements d_2<Bitmap> {

    public final AiImageEffectEngine engine;

    public AiImageDownloadCallback(AiImageEffectEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void j(GlideException e, ImageTarget target) {
        BaseImageEffectEngine engine = this.engine;
        // This assumes the engine's effect is an AiImageEffect.
        Logger.d("AiImageEffectEngine", ((AiImageEffect) engine.effect).toString() + " download image onLoadFailed ");
        // Status 8 marks a failed download, paired with 7 on success.
        engine.updateStatus(8, "download ai image fail");
        engine.listener.onEffectFailed(engine.effect, engine.sourceImage, engine.options);
        com.bumptech.glide.b_2.d(BaseLib.getContext()).p(target);
    }

    @Override
    public final void m(Object o) {
        Bitmap bitmap = (Bitmap) o;
        BaseImageEffectEngine engine = this.engine;
        Logger.d("AiImageEffectEngine", ((AiImageEffect) engine.effect).toString() + " download image onResourceReady ");
        // The success status is set before the listener receives the bitmap.
        engine.updateStatus(7, "download ai image success");
        engine.listener.onEffectImageReady(engine.effect, bitmap);
    }
}
