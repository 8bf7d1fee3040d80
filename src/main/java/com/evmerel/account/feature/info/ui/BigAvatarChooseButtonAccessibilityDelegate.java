/*
 * Makes the avatar-library choice on the big-avatar page read as a button to screen readers, and
 * sets its spoken label whenever node info for the host view is built.
 */
package com.evmerel.account.feature.info.ui;

import android.view.View;
import android.widget.Button;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.evmerel.account.R;

public final class BigAvatarChooseButtonAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final BigAvatarActivity activity;

    public BigAvatarChooseButtonAccessibilityDelegate(BigAvatarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        BigAvatarActivity x = this.activity;
        // The description goes on the activity's avatarItem view, not on info; since super has
        // already filled info, the new text is only picked up the next time node info is built for
        // that view.
        x.avatarItem.setContentDescription(x.getString(R.string.choose_from_avatar_library));
        info.setClassName(Button.class.getName());
    }
}
