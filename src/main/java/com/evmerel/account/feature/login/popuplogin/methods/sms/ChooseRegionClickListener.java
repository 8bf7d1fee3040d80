/*
 * Opens the region picker through the fragment's activityResultLauncher when the privacy rules
 * allow it, and otherwise shows the privacy policy dialog. Nothing happens unless the host
 * activity is a BaseDialogActivity.
 */
package com.evmerel.account.feature.login.popuplogin.methods.sms;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evmerel.account.base.utils.PrivacyUtils;
import com.evmerel.account.function.web.ChoseRegionActivity;

import app.account.ui.BaseDialogActivity;

public final class ChooseRegionClickListener implements View.OnClickListener {

    public final PopupLoginSmsPhoneFragment fragment;

    public ChooseRegionClickListener(PopupLoginSmsPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        PopupLoginSmsPhoneFragment fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        BaseDialogActivity dialogActivity;
        if (activity instanceof BaseDialogActivity) {
            dialogActivity = (BaseDialogActivity) activity;
        } else {
            // A detached fragment has a null activity, which also fails the instanceof test and
            // ends up here, so the click is ignored.
            dialogActivity = null;
        }

        if (dialogActivity != null) {
            // && binds tighter than ||, so the picker opens when privacy is agreed and must be
            // checked, or when privacy need not be shown at all. For example, privacy agreed with
            // shouldCheckPrivacy false and shouldShowPrivacy true shows the dialog instead.
            if (PrivacyUtils.isPrivacyAgreed() && fragment.shouldCheckPrivacy() || !fragment.shouldShowPrivacy()) {
                Intent intent = new Intent(dialogActivity, ChoseRegionActivity.class);
                intent.putExtra("choseType", 1);
                fragment.activityResultLauncher.launch(intent);
                // Opens the region picker with the system's activity-open animation
                FragmentActivity currentActivity = fragment.getActivity();
                if (currentActivity != null) {
                    currentActivity.overridePendingTransition(currentActivity.getResources()
                            .getIdentifier("activity_open_enter", "anim", "android"), 0);
                }
            } else {
                fragment.showPrivacyPolicyDialog(false);
            }
        }

    }
}
