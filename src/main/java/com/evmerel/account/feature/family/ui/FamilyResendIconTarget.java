/*
 * Glide target that sets each loaded image as the icon of the activity's resend-invitation item.
 */
package com.evmerel.account.feature.family.ui;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class FamilyResendIconTarget extends CustomTarget<Object> {

    public final /* synthetic */ FamilyResendInvitationActivity activity;

    public FamilyResendIconTarget(FamilyResendInvitationActivity familyResendInvitationActivity) {
        this.activity = familyResendInvitationActivity;
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        // The cast expects the request to deliver a Drawable, so any other resource type throws
        // here.
        this.activity.memberResendItem.setIcon((Drawable) obj);
    }

    /**
     * Nothing is undone when the load is cleared, so the last icon stays shown.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }
}
