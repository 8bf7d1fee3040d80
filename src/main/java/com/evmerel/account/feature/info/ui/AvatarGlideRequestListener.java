package com.evmerel.account.feature.info.ui;

import com.bumptech.glide.load.engine.GlideException;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.vivo.ic.BaseLib;

import gif.GifDrawableWrapper;
import target.ImageTarget;

/**
 * 头像加载监听器
 */
public final class AvatarGlideRequestListener implements com.bumptech.glide.request.d_2<GifDrawableWrapper> {
    /**
     * Every call builds a new AvatarPresenter on the BaseLib context and runs clearSettings2.
     */
    @Override
    public void j(final GlideException e, final ImageTarget target) {
        AvatarPresenter avatarPresenter = new AvatarPresenter(BaseLib.getContext());
        avatarPresenter.clearSettings2();
    }

    @Override
    public void m(final GifDrawableWrapper resource) {
        // 加载成功时无需处理
    }
}
