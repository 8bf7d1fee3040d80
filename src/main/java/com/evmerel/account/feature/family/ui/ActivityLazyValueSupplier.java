/*
 * Computes one of four values from a host activity each time invoke is called, in the same way as
 * the provider class beside it. The selector chosen at construction picks the branch, and the
 * stored activity is cast to the type that branch needs. Branches either find a view by id or read
 * a launch intent extra, with fixed defaults when data is missing.
 */
package com.evmerel.account.feature.family.ui;

import android.app.Activity;
import android.content.Intent;

import com.evmerel.account.R;
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.torviria.widget.button.VButton;
import com.torviria.widget.listitem.VListContent;

import kotlin.jvm.functions.Function0;

public final class ActivityLazyValueSupplier implements Function0 {

    /**
     * Selects the branch: 0, 1 and 2 match explicit cases, and every other value runs the default
     * branch.
     */
    public final /* synthetic */ int selector;
    /**
     * Has to match the activity type cast by the selected branch, or invoke throws
     * ClassCastException.
     */
    public final /* synthetic */ Activity activity;

    public ActivityLazyValueSupplier(Activity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Activity activity = this.activity;
        switch (this.selector) {
            case 0:
                int defaultFlag = FamilyRecommendSettingActivity.DEFAULT_FLAG;
                return (VListContent) ((FamilyRecommendSettingActivity) activity).findViewById(R.id.create_shortcut);
            case 1:
                Intent intent = ((WechatInfoConfirmActivity) activity).getIntent();
                if (intent != null) {
                    String stringExtra = intent.getStringExtra("wechatAvatar");
                    // Returns the avatar extra only when both the intent and the extra exist.
                    if (stringExtra != null) {
                        return stringExtra;
                    }
                }
                // Either missing value gives an empty string rather than null.
                return "";
            case 2:
                int phoneTipFlag = AccountExitFindPhoneTipActivity.RESET_PHONE_FLAG;
                return (VButton) ((AccountExitFindPhoneTipActivity) activity).findViewById(R.id.keep_btn);
            default:
                int organizerCode = VerifyOrganizerDialogActivity.DEFAULT_CODE;
                // An absent isLogout extra is read as false.
                return ((VerifyOrganizerDialogActivity) activity).getIntent().getBooleanExtra("isLogout", false);
        }
    }
}
