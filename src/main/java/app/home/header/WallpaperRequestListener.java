package app.home.header;

import com.bumptech.glide.load.engine.GlideException;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.vivo.ic.BaseLib;

/**
 * A failed load in j resets settings through AvatarPresenter.clearSettings2(); m has no side
 * effect.
 */
public final class WallpaperRequestListener implements com.bumptech.glide.request.d_2<w8.c_2> {
    @Override
    public final void j(GlideException glideException, b9.i_2<w8.c_2> target) {
        new AvatarPresenter(BaseLib.getContext()).clearSettings2();
    }

    @Override
    public final void m(w8.c_2 resource) {
        w8.c_2 loaded = resource;
    }
}
