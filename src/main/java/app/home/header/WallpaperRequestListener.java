/*
 * Listens to Glide drawable loads the way BitmapRequestListener does for bitmaps: on failure it
 * calls clearSettings2 on a new AvatarPresenter over BaseLib's context, and both callbacks return
 * false so the target still receives the result.
 */
package app.home.header;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.vivo.ic.BaseLib;

public final class WallpaperRequestListener implements RequestListener<Drawable> {
    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        new AvatarPresenter(BaseLib.getContext()).clearSettings2();
        return false;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable loaded = resource;
        return false;
    }
}
