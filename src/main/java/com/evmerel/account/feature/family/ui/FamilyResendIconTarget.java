package com.evmerel.account.feature.family.ui;

import android.graphics.drawable.Drawable;

import image.ImageTarget;
import bratafen.RequestListener;

/**
 * Puts the loaded image on the resend item. The result must be a Drawable, or the cast throws.
 */
public final class FamilyResendIconTarget extends ImageTarget {

    public final /* synthetic */ FamilyResendInvitationActivity activity;

    public FamilyResendIconTarget(FamilyResendInvitationActivity familyResendInvitationActivity) {
        this.activity = familyResendInvitationActivity;
    }

    @Override
    public final void onResourceReady(Object obj, RequestListener transition) {
        this.activity.memberResendItem.setIcon((Drawable) obj);
    }

    /**
     * Clearing does nothing, so the last icon stays in place.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
