/*
 * Receives a Glide-loaded avatar bitmap and passes it, with the QR bitmap given at construction,
 * to QrCodeGenerator.drawQrWithLogo. That method draws the avatar as a round center logo and shows
 * the result in the image view. If the loaded bitmap is already recycled, the account_avatar
 * drawable is used instead.
 */
package com.evmerel.account.base.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.MyScanCardActivity;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class AvatarImageTarget extends CustomTarget<Bitmap> {
    public final Bitmap bitmap;
    public final ImageView imageView;
    public final MyScanCardActivity activity;

    public AvatarImageTarget(Bitmap bitmap, ImageView imageView, MyScanCardActivity activity) {
        this.bitmap = bitmap;
        this.imageView = imageView;
        this.activity = activity;
    }

    /**
     * Failures and clears do nothing, so the image view keeps whatever it last showed. The view
     * never holds the Glide bitmap, because drawQrWithLogo draws into a copy.
     */
    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Bitmap bd = resource;
        if (!bd.isRecycled()) {
            QrCodeGenerator.drawQrWithLogo(this.bitmap, bd, this.imageView);
            return;
        }

        // The loaded bitmap is recycled, fall back to the default avatar
        Resources rs = this.activity.getResources();
        Drawable drawable = rs.getDrawable(R.drawable.account_avatar);
        // Only a BitmapDrawable yields a bitmap here; any other drawable type leaves the view
        // unchanged.
        if (drawable instanceof BitmapDrawable) {
            QrCodeGenerator.drawQrWithLogo(this.bitmap, ((BitmapDrawable) drawable).getBitmap(), this.imageView);
        }
    }
}
