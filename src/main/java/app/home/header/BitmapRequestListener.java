/*
 * Listens to Glide bitmap loads: a failed load calls clearSettings2 on a new AvatarPresenter built
 * on BaseLib's context. Both callbacks return false, so Glide still passes the failure or the
 * bitmap on to the target as usual.
 */
package app.home.header;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.GlideException;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.vivo.ic.BaseLib;

public final class BitmapRequestListener implements RequestListener<Bitmap> {
    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Bitmap> target, boolean isFirstResource) {
        new AvatarPresenter(BaseLib.getContext()).clearSettings2();
        return false;
    }

    @Override
    public final boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Bitmap loaded = bitmap;
        return false;
    }
}
