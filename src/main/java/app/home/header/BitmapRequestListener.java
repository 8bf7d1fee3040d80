package app.home.header;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.GlideException;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.vivo.ic.BaseLib;

/**
 * Same handling for Bitmap loads: a failure in j calls AvatarPresenter.clearSettings2(), and m
 * does nothing further.
 */
public final class BitmapRequestListener implements com.bumptech.glide.request.d_2<Bitmap> {
    @Override
    public final void j(GlideException glideException, b9.i_2<Bitmap> target) {
        new AvatarPresenter(BaseLib.getContext()).clearSettings2();
    }

    @Override
    public final void m(Bitmap bitmap) {
        Bitmap loaded = bitmap;
    }
}
