/*
 * Sets what screen readers announce for the personal-info avatar each time its node info is built.
 */
package com.evmerel.account.feature.info.ui;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.evmerel.account.R;

/** 个人中心：头像的无障碍信息，描述为头像，角色为图片。 */
public final class PersonalInfoAccessibilityDelegate extends View.AccessibilityDelegate {
    public final PersonalInfoActivityOld activity;

    public PersonalInfoAccessibilityDelegate(PersonalInfoActivityOld activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);
        PersonalInfoActivityOld a = this.activity;
        info.setContentDescription(a.getString(R.string.avatar));
        // Marking the node focusable lets accessibility services treat the avatar as an element
        // they can focus.
        info.setFocusable(true);
        String imageString = a.getString(R.string.image);
        Bundle extras = info.getExtras();
        // AndroidX reads this extras key as the role description, so the avatar is announced with
        // the image string as its role instead of the view's class.
        extras.putCharSequence("AccessibilityNodeInfo.roleDescription", imageString);
    }
}
