/*
 * Gives the photo-or-album choice on the big-avatar page a button role for screen readers and a
 * spoken label built from two strings.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.evmerel.account.R;

public final class BigAvatarPhotoAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final BigAvatarActivity activity;

    public BigAvatarPhotoAccessibilityDelegate(BigAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        BigAvatarActivity x = this.activity;
        // The two strings are joined with a bare comma, so "A" and "B" give "A,B"; the text is
        // written to the activity's photoItem view after super has already filled info.
        x.photoItem.setContentDescription(x.getString(R.string.photo_or_album_selection) + ","
                + x.getString(R.string.fun_beautiful_play));
        info.setClassName(Button.class.getName());
    }
}
