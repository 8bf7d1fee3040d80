/*
 * Glide listener for avatar loads: a failed load builds an AvatarPresenter from the library
 * context and calls clearSettings2, while a successful load is left alone.
 */
package com.evmerel.account.feature.info.ui;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.GlideException;
import com.evmerel.account.base.helper.AvatarPresenter;
import com.vivo.ic.BaseLib;

import android.graphics.drawable.Drawable;

/**
 * 头像加载监听器
 */
public final class AvatarGlideRequestListener implements RequestListener<Drawable> {
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        AvatarPresenter avatarPresenter = new AvatarPresenter(BaseLib.getContext());
        avatarPresenter.clearSettings2();
        // Returning false lets Glide handle the failure as usual, so any error placeholder set on
        // the request still applies.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // 加载成功时无需处理
        return false;
    }
}
