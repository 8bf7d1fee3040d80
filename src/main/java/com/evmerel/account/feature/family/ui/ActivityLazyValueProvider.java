/*
 * Computes one of five values from a host activity each time invoke is called, as a Kotlin
 * Function0. The selector fixed at construction picks the branch, and that branch casts the stored
 * activity to the concrete type it expects. Two branches look up views by id, two read launch
 * intent extras, and the default branch reads the calling package. Absent intents, extras or
 * packages are replaced by fixed defaults.
 */
package com.evmerel.account.feature.family.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.evmerel.account.R;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.feature.home.ui.EmergencyScheduleListActivity;
import com.evmerel.account.feature.info.ui.WechatInfoConfirmActivity;
import com.evmerel.account.feature.logout.ui.AccountExitFindPhoneTipActivity;
import com.evmerel.account.feature.logout.ui.VerifyOrganizerDialogActivity;
import com.torviria.widget.recyclerview.VRecyclerView;

import kotlin.jvm.functions.Function0;

public final class ActivityLazyValueProvider implements Function0 {

    /**
     * Chooses the branch in invoke: 0 to 3 match the explicit cases, and any other value runs the
     * default branch.
     */
    public final /* synthetic */ int selector;
    /**
     * Must be an instance of the class that the selected branch casts to, or invoke throws
     * ClassCastException.
     */
    public final /* synthetic */ Activity activity;

    public ActivityLazyValueProvider(Activity activity, int selector) {
        this.selector = selector;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Activity activity = this.activity;
        boolean z = true;
        switch (this.selector) {
            case 0:
                int defaultFlag = FamilyRecommendSettingActivity.DEFAULT_FLAG;
                return (TextView) ((FamilyRecommendSettingActivity) activity).findViewById(R.id.create_shortcut_title);
            case 1:
                int scheduleFlag = EmergencyScheduleListActivity.defaultFlag;
                return (VRecyclerView) ((EmergencyScheduleListActivity) activity).findViewById(R.id.recycle_view_emergency_schedule);
            case 2:
                Intent intent = ((WechatInfoConfirmActivity) activity).getIntent();
                // Yields true both when the activity has no intent and when the extra is absent,
                // because true is also the default passed to getBooleanExtra.
                return intent != null ? intent.getBooleanExtra("nicknameState", true) : z;
            case 3:
                int phoneTipFlag = AccountExitFindPhoneTipActivity.RESET_PHONE_FLAG;
                // When the pageType extra is absent this returns 1, boxed as an Integer.
                return Integer.valueOf(((AccountExitFindPhoneTipActivity) activity).getIntent().getIntExtra("pageType", 1));
            default:
                int organizerCode = VerifyOrganizerDialogActivity.DEFAULT_CODE;
                String callingPackage = ActivityUtils.getCallingPackage((VerifyOrganizerDialogActivity) activity);
                // A null calling package becomes an empty string, so this branch never returns
                // null.
                return callingPackage == null ? "" : callingPackage;
        }
    }
}
