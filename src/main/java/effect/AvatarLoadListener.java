package effect;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evmerel.account.base.utils.ThreadPools;
import com.evmerel.account.feature.info.presenter.BitmapDecodeTask;
import com.evmerel.account.feature.info.ui.view.BraroVoView;

/**
 * Glide listener of the picked image on the effects page: once the image is loaded its size goes
 * to the effect view and its bitmap is prepared for the presenter off the main thread
 * (BitmapDecodeTask kind 0), which then requests the effects.
 */
public final class AvatarLoadListener implements RequestListener<Drawable> {
    public final BraroVoView view;
    public final Object callback;

    public AvatarLoadListener(BraroVoView view, Object callback) {
        this.view = view;
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        view.imageWidth = resource.getIntrinsicWidth();
        view.imageHeight = resource.getIntrinsicHeight();
        ThreadPools.getCachedExecutor().execute(new BitmapDecodeTask(0, view.presenter, resource));
        return false;
    }
}
